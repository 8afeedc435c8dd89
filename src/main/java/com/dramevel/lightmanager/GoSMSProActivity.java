/*
 * Settings screen for one messaging app's light notification. It is built from a preference XML
 * plus two overlay views: an ad banner at the bottom and, on Jelly Bean MR2 and later, a red label
 * shown while notification-listener access is off. onCreate wires up the enable checkbox, the
 * color and flash-rate lists and a custom color picker, then builds a per-contact list from a JSON
 * preference; onResume refreshes both the label and that list. A picked contact comes back through
 * onActivityResult, which stores a default JSON entry under the name and opens
 * NotificationContactActivity for it. Leaving or closing the screen stops or clears lights through
 * LightManagerService static members and clears its keepAlarms flag.
 */
package com.dramevel.lightmanager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONObject;

public class GoSMSProActivity extends PreferenceActivity {
	
	private ListPreference colorPreference;
	private ListPreference flashRatePreference;	
	/**
	 * Static so that the static setCustomColorEnabled can reach it without an instance; it holds
	 * the picker of whichever instance last ran onCreate, and onDestroy sets it to null.
	 */
	private static CustomColorPickerPreference customColorPreference;
	/**
	 * Static and assigned in onCreate; onActivityResult, onDestroy and onUserLeaveHint all read
	 * it, so they rely on onCreate having run first.
	 */
	private static SharedPreferences preferences;
	private com.google.android.gms.ads.AdView adView;
	private static AdRequest adRequest = null;
    private PreferenceCategory contactCategory = null;
    CheckBoxPreference enablePreference;
    Context context = null;
    private TextView accessWarningView = null;
	
	/**
	 * Enables or greys out the custom color picker; onCreate passes true only when the color list
	 * value is 9. It requires the picker to have been set by onCreate.
	 */
	public static void setCustomColorEnabled(boolean bEnabled) {
		customColorPreference.setEnabled(bEnabled);
	}
    
    /**
     * Rebuilds the contact category from scratch, with an add-contact entry first and then one
     * entry per contact name stored as a key of the JSON preference. It runs from onCreate and
     * again from every onResume, so a fresh start builds the list twice; calling removeAll first
     * keeps rows from doubling.
     */
    private void loadContactPreferences() {
    	contactCategory.removeAll();
    	
    	Preference addPref = new Preference(this);
    	addPref.setTitle(getString(R.string.add_contact_title));
    	addPref.setSummary(getString(R.string.add_contact_summary));
    	
        // Set an OnPreferenceClickListener
    	addPref.setOnPreferenceClickListener(new AddContactClickListener(this));
    	
    	contactCategory.addPreference(addPref);
    	
    	// Each top-level key of this JSON object is a contact name; a null result leaves only the
    	// add entry.
    	JSONObject jsonData = LightManagerService.getJsonPreference(this, getString(R.string.pref_gosmspro_by_contact));
        if (jsonData != null) {
        	// The TreeMap maps each name to itself only to sort the names in String natural order,
        	// which is case-sensitive: keys "bob", "Alice" and "Carl" list as Alice, Carl, bob.
        	SortedMap<String, String> map = new TreeMap<String, String>();
        	
        	Iterator<?> contacts = jsonData.keys();
        	while( contacts.hasNext() ) {
        		String key = contacts.next().toString();
        		map.put(key, key);
        	}
        	
        	List<String> arrContacts = new LinkedList<String>(map.values());

        	for (String contact : arrContacts) {
        		CustomPreferenceScreen contactPref = new CustomPreferenceScreen(this);
	        	contactPref.setTitle(contact);
	        	contactPref.setKey(getString(R.string.gosmspro_by_contact_ps_key));
	        	
	        	// Create Intent object
	        	Intent intent = new Intent(this, NotificationContactActivity.class);
	        	// The intent attached to the row carries this contact's name and the type value 16
	        	// used by this screen.
	        	intent.putExtra("EXTRA_CONTACT_NAME", contact);
	        	intent.putExtra("NOTIFICATION_TYPE", 16);
	        	contactPref.setIntent(intent);
	        	
	        	contactCategory.addPreference(contactPref);
        	}
        }
    }
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 88 is handled; any other result reaches just the superclass.
        switch (requestCode) {        	
            case 88:
                if (resultCode == RESULT_OK) {  
                    Uri contactData = data.getData();  
                    // Reads the first row behind the picked contact's URI; the display name
                    // becomes the JSON key and the number is stored inside the entry.
                    Cursor cursor =  getContentResolver().query(contactData, null, null, null, null);  
                    if (cursor.moveToFirst()) {
                        try {
                            String contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                            
                            // Check if this contact is already added.
                            try {
                            	// org.json's getJSONObject throws when the name is missing, and a
                            	// null preference throws NullPointerException, so both cases fall
                            	// into the catch below and add the contact; reaching the toast
                            	// means an entry already exists.
                            	LightManagerService.getJsonPreference(this, getString(R.string.pref_gosmspro_by_contact)).getJSONObject(contactName);
                            	
	                            Toast.makeText(this, getString(R.string.contact_existed), Toast.LENGTH_LONG).show();
                            }
                            catch (Exception e2) {
		                        // This contact doesn't exist yet
		                    	JSONObject jsonContact = new JSONObject();
	                        	// A new contact starts enabled ("1"), with this screen's default
	                        	// flash rate, its default color and the orange default hex code.
	                        	jsonContact.put(getString(R.string.json_phone_number), cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
	                        	jsonContact.put(getString(R.string.json_enable), "1");
	                        	jsonContact.put(getString(R.string.json_flash_rate), getString(R.string.gosmspro_flashrate_defaultvalue));
	                        	jsonContact.put(getString(R.string.json_color), getString(R.string.gosmspro_color_defaultvalue));
	                        	jsonContact.put(getString(R.string.json_hex_code), getString(R.string.color_map_orange_default));
	                        	
	                        	LightManagerService.setJsonPrefEntry(this, getString(R.string.pref_gosmspro_by_contact), contactName, jsonContact);
	                        	
	                            // Create Intent object
	                        	Intent intent = new Intent(this, NotificationContactActivity.class);
	                        	intent.putExtra("EXTRA_CONTACT_NAME", contactName);
	                        	intent.putExtra("NOTIFICATION_TYPE", 16);
	                        	// Opens the new contact's own settings right away so the user can
	                        	// change the defaults.
	                        	startActivity(intent);
		                    }
                        }
                        catch (Exception e) {
                        	// A failure, for example a missing column that makes getColumnIndex
                        	// return -1, is reported only when the show-toast setting is on, which
                        	// it is when unset.
                        	if (preferences.getBoolean(getString(R.string.show_toast_key), true)) {
                    			Toast.makeText(this, "GoSMSProActivity onActivityResult() - " + e.getMessage(), Toast.LENGTH_LONG).show();
                    		}
                        }
                        
                        // Rebuilds the list so that a newly stored contact shows up; this runs
                        // after a failure too.
                        loadContactPreferences();
                    } 
                    else {
                        Toast.makeText(this, getString(R.string.cannot_add_contact), Toast.LENGTH_LONG).show();
                    }      
                    // Reached whether or not a row was found, because the exceptions above are
                    // caught inside.
                    cursor.close();
                }
                break;
        }        
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The preference XML must be loaded before the findPreference calls below, which would
        // otherwise return null.
        addPreferencesFromResource(R.layout.gosmspro);
        
        context = this;
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        
        // Create the ad view
	    adView = new com.google.android.gms.ads.AdView(this);
	    adView.setAdSize(AdSize.SMART_BANNER);
	    adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
	    
		// Create an ad request.
	    adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
	    adView.loadAd(adRequest);
		adView.setVisibility(View.VISIBLE);
        
        LinearLayout.LayoutParams adParams = new LinearLayout.LayoutParams ( LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT );
        adView.setLayoutParams( adParams );
        
        LinearLayout layout = new LinearLayout(this);
        // The banner sits in its own full-screen LinearLayout with bottom gravity, laid over the
        // preference list by addContentView rather than replacing it.
        layout.addView(adView);
        layout.setGravity( Gravity.BOTTOM );
        
        addContentView ( layout, new LinearLayout.LayoutParams ( LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT ) );

        // The warning label exists only from Jelly Bean MR2 on; onResume tests the same version,
        // so it never touches a null label.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
	        accessWarningView = new TextView(this);
	        accessWarningView.setText(getString(R.string.notification_access_required));
	        accessWarningView.setTextColor(Color.WHITE);
	        accessWarningView.setPadding(3, 3, 3, 3);
	        accessWarningView.setBackgroundColor(Color.RED);
	        
	        LinearLayout layout2 = new LinearLayout(this);
	        layout2.addView(accessWarningView);
	        // A second full-screen overlay pins the label to the top-right corner.
	        layout2.setGravity( Gravity.RIGHT|Gravity.TOP );
	        
	        addContentView ( layout2, new LinearLayout.LayoutParams ( LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT ) );
	        
	        // INVISIBLE hides the label but keeps its space; the label shows while
	        // LightManagerService reports notification access as off.
	        if (LightManagerService.isNotificationListenerEnabled(context))
	        	accessWarningView.setVisibility(View.INVISIBLE);
	        else
	        	accessWarningView.setVisibility(View.VISIBLE);
        }
        
        enablePreference = (CheckBoxPreference) findPreference(getString(R.string.gosmspro_enable_key));
        // The checkbox state comes from MainActivity.preferences and defaults to unchecked when no
        // value is stored.
        boolean bEnableStatus = MainActivity.preferences.getBoolean(getString(R.string.gosmspro_enable_key), false);
        enablePreference.setChecked(bEnableStatus);
        enablePreference.setOnPreferenceClickListener(new EnableClickListener(this));
        
        colorPreference = (ListPreference) findPreference(getString(R.string.gosmspro_color_key));
        // Each list shows the label of its current choice as its summary.
        colorPreference.setSummary(colorPreference.getEntry());
        flashRatePreference = (ListPreference) findPreference(getString(R.string.gosmspro_flashrate_key));
        flashRatePreference.setSummary(flashRatePreference.getEntry());
        customColorPreference = (CustomColorPickerPreference) findPreference(getString(R.string.gosmspro_custom_color_key)); 
        customColorPreference.setOnPreferenceChangeListener(new CustomColorChangeListener(this));
        // The stored custom color appears in upper case only when it differs, ignoring case, from
        // the orange default; a stored "#00ff00" would read "#00FF00", while the default leaves
        // the XML summary in place.
        String strCustomColor = preferences.getString(getString(R.string.gosmspro_custom_color_key), getString(R.string.color_map_orange_default));
        if (!strCustomColor.equalsIgnoreCase(getString(R.string.color_map_orange_default))) {
            customColorPreference.setSummary(strCustomColor.toUpperCase());
        }
	    // The color value must be a decimal string; otherwise parseInt throws
	    // NumberFormatException and onCreate ends there.
	    if (Integer.parseInt(colorPreference.getValue()) == 9)
	    	setCustomColorEnabled(true);
	    else
	    	setCustomColorEnabled(false);
	    
	    contactCategory = (PreferenceCategory) findPreference(getString(R.string.gosmspro_by_contact_key));
	    // Below Jelly Bean MR2 the per-contact category is removed from the screen, and
	    // loadContactPreferences is never called.
	    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) 
			loadContactPreferences();
		else {
			getPreferenceScreen().removePreference(contactCategory);
		}
    }
    
    @Override
    protected void onDestroy() {
        // The operating mode is stored as a string and parsed here; a non-numeric value throws.
        int operationMode = Integer.parseInt(preferences.getString(getString(R.string.operating_mode_key), getString(R.string.operating_mode_defaultvalue)));
        // Mode 1 stops the lights and refreshes notifications through the service; any other mode
        // cancels all of the service's notifications when its manager exists.
        if (operationMode == 1)
        {
        	LightManagerService.stopLights();
        	LightManagerService.refreshNotifications();
        }
        else
        {
        	if (LightManagerService.notificationManager != null)
        		LightManagerService.notificationManager.cancelAll();
        }
    	
        // Cleared here and in onUserLeaveHint, so either way of leaving the screen turns the
        // service's flag off.
        LightManagerService.keepAlarms = false;
        
        // Destroy the AdView.
        if (adView != null) {
            adView.destroy();
        }
        
        // The static fields are released so they keep no closed screen.
        customColorPreference = null;
        super.onDestroy();
    }
    
    @Override
    protected void onPause() {
        // Pause the AdView.
        if (adView != null) {
            // The banner is paused here and again in onStop; onResume resumes it.
            adView.pause();
        }

        super.onPause();
    }

    @Override
    protected void onResume() {
    	// Runs before super.onResume, so the label and the contact list are current each time the
    	// screen returns, including after notification access changes in system settings.
    	if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
	        // Check if notification access granted to this app
	    	if (LightManagerService.isNotificationListenerEnabled(context))
	        	accessWarningView.setVisibility(View.INVISIBLE);
	        else
	        	accessWarningView.setVisibility(View.VISIBLE);
    	
	     // This loads contact preferences
	        loadContactPreferences();
    	}
    	
        // The ad resumes only after the superclass has resumed.
        super.onResume();
        // Resume the AdView.
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    protected void onStop() {
        // Pause the AdView.
        if (adView != null) {
            adView.pause();
        }
        
        super.onStop();
    }
    
    @Override
    protected void onUserLeaveHint() {
        // Applies the same light shutdown as onDestroy when the user leaves by Home or a similar
        // action, without the screen being closed.
        int operationMode = Integer.parseInt(preferences.getString(getString(R.string.operating_mode_key), getString(R.string.operating_mode_defaultvalue)));
        if (operationMode == 1)
        {
        	LightManagerService.stopLights();
        	LightManagerService.refreshNotifications();
        }
        else
        {
        	if (LightManagerService.notificationManager != null)
        		LightManagerService.notificationManager.cancelAll();
        }
        
        LightManagerService.keepAlarms = false;
        
        super.onUserLeaveHint();
    }
}
