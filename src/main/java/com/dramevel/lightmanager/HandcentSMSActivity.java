/*
 * Settings screen for one messaging app's light notification. It is built from a preference XML
 * plus overlays: an ad banner at the bottom and, from Jelly Bean MR2 on, a red label that shows
 * while notification-listener access is off. onCreate wires up the enable checkbox, color and
 * flash-rate lists, a custom color picker and a per-contact list read from a JSON preference;
 * onResume refreshes the label and the list. A contact picked by the user returns through
 * onActivityResult, which saves a default JSON entry for the name and opens
 * NotificationContactActivity for it. Leaving or closing the screen stops or clears lights through
 * LightManagerService static members and sets its keepAlarms flag to false.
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

public class HandcentSMSActivity extends PreferenceActivity {
	
	private ListPreference colorPreference;
	private ListPreference flashRatePreference;	
	/**
	 * Static so that the static setCustomColorEnabled needs no instance; it refers to the picker
	 * of the instance whose onCreate ran last, and onDestroy clears it.
	 */
	private static CustomColorPickerPreference customColorPreference;
	/**
	 * Shared static and set in onCreate; onActivityResult, onDestroy and onUserLeaveHint read it,
	 * so they need onCreate to have run.
	 */
	private static SharedPreferences preferences;
	private com.google.android.gms.ads.AdView adView;
	private static AdRequest adRequest = null;
    private PreferenceCategory contactCategory = null;
    CheckBoxPreference enablePreference;
    Context context = null;
    private TextView accessWarningView = null;
	
	/**
	 * Turns the custom color picker on or off; onCreate turns it on only when the color list value
	 * is 9. It needs the picker that onCreate sets.
	 */
	public static void setCustomColorEnabled(boolean bEnabled) {
		customColorPreference.setEnabled(bEnabled);
	}

    /**
     * Clears the contact category and refills it with an add-contact entry followed by one entry
     * per contact name stored as a key of the JSON preference. Both onCreate and every onResume
     * call it, so removeAll is what stops the two calls on a fresh start from duplicating rows.
     */
    private void loadContactPreferences() {
    	contactCategory.removeAll();
    	
    	Preference addPref = new Preference(this);
    	addPref.setTitle(getString(R.string.add_contact_title));
    	addPref.setSummary(getString(R.string.add_contact_summary));
    	
        // Set an OnPreferenceClickListener
    	addPref.setOnPreferenceClickListener(new AddContactClickListener(this));
    	
    	contactCategory.addPreference(addPref);
    	
    	// Each top-level key of this object is a contact name; a null result leaves only the add
    	// entry.
    	JSONObject jsonData = LightManagerService.getJsonPreference(this, getString(R.string.pref_handcent_by_contact));
        if (jsonData != null) {
        	// Putting each name into a TreeMap as its own value sorts the names in case-sensitive
        	// String order: "bob", "Alice" and "Carl" come out as Alice, Carl, bob.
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
	        	contactPref.setKey(getString(R.string.handcent_by_contact_ps_key));
	        	
	        	// Create Intent object
	        	Intent intent = new Intent(this, NotificationContactActivity.class);
	        	intent.putExtra("EXTRA_CONTACT_NAME", contact);
	        	// The row's intent names this contact and carries the type value 17 used by this
	        	// screen.
	        	intent.putExtra("NOTIFICATION_TYPE", 17);
	        	contactPref.setIntent(intent);
	        	
	        	contactCategory.addPreference(contactPref);
        	}
        }
    }
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 88 is acted on; other results go only to the superclass.
        switch (requestCode) {
        	
            case 88:
                if (resultCode == RESULT_OK) {  
                    Uri contactData = data.getData();  
                    // Uses the first row of the returned contact URI; the display name becomes the
                    // JSON key and the number goes inside the entry.
                    Cursor cursor =  getContentResolver().query(contactData, null, null, null, null);  
                    if (cursor.moveToFirst()) {
                        try {
                            String contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                            
                            // Check if this contact is already added.
                            try {
                            	// getJSONObject from org.json throws for a missing name, and a
                            	// null preference throws NullPointerException, so either case
                            	// leads to the catch below, which adds the contact; only an
                            	// existing entry reaches the toast.
                            	LightManagerService.getJsonPreference(this, getString(R.string.pref_handcent_by_contact)).getJSONObject(contactName);
                            	
	                            Toast.makeText(this, getString(R.string.contact_existed), Toast.LENGTH_LONG).show();
                            }
                            catch (Exception e2) {
		                        // This contact doesn't exist yet
		                    	JSONObject jsonContact = new JSONObject();
	                        	// A new contact starts enabled ("1"), with this screen's default
	                        	// flash rate and color and the orange default hex code.
	                        	jsonContact.put(getString(R.string.json_phone_number), cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
	                        	jsonContact.put(getString(R.string.json_enable), "1");
	                        	jsonContact.put(getString(R.string.json_flash_rate), getString(R.string.handcentsms_flashrate_defaultvalue));
	                        	jsonContact.put(getString(R.string.json_color), getString(R.string.handcentsms_color_defaultvalue));
	                        	jsonContact.put(getString(R.string.json_hex_code), getString(R.string.color_map_orange_default));
	                        	
	                        	LightManagerService.setJsonPrefEntry(this, getString(R.string.pref_handcent_by_contact), contactName, jsonContact);
	                        	
	                            // Create Intent object
	                        	Intent intent = new Intent(this, NotificationContactActivity.class);
	                        	intent.putExtra("EXTRA_CONTACT_NAME", contactName);
	                        	intent.putExtra("NOTIFICATION_TYPE", 17);
	                        	// Goes straight to the new contact's settings so its defaults can
	                        	// be changed.
	                        	startActivity(intent);
		                    }
                        }
                        catch (Exception e) {
                        	// Errors such as a missing column, where getColumnIndex returns -1,
                        	// are shown only if the show-toast setting is on, which is the default
                        	// when unset.
                        	if (preferences.getBoolean(getString(R.string.show_toast_key), true)) {
                    			Toast.makeText(this, "HandcentSMSActivity onActivityResult() - " + e.getMessage(), Toast.LENGTH_LONG).show();
                    		}
                        }
                        
                        // Refreshes the list so a just-saved contact is listed; it also runs after
                        // an error.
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
        // Loading the XML first is required; findPreference below returns null for anything not
        // yet in the hierarchy.
        addPreferencesFromResource(R.layout.handcentsms);
        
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
        // The banner is placed in its own full-screen, bottom-aligned LinearLayout and laid over
        // the preference list through addContentView.
        layout.addView(adView);
        layout.setGravity( Gravity.BOTTOM );
        
        addContentView ( layout, new LinearLayout.LayoutParams ( LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT ) );

        // The label is created only from Jelly Bean MR2 on, matching the version test in onResume,
        // so onResume never touches a null label.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
	        accessWarningView = new TextView(this);
	        accessWarningView.setText(getString(R.string.notification_access_required));
	        accessWarningView.setTextColor(Color.WHITE);
	        accessWarningView.setPadding(3, 3, 3, 3);
	        accessWarningView.setBackgroundColor(Color.RED);
	        
	        LinearLayout layout2 = new LinearLayout(this);
	        layout2.addView(accessWarningView);
	        // A second full-screen overlay keeps the label in the top-right corner.
	        layout2.setGravity( Gravity.RIGHT|Gravity.TOP );
	        
	        addContentView ( layout2, new LinearLayout.LayoutParams ( LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT ) );
	        
	        // The label is hidden with INVISIBLE, keeping its space, when LightManagerService
	        // reports notification access; otherwise it shows.
	        if (LightManagerService.isNotificationListenerEnabled(context))
	        	accessWarningView.setVisibility(View.INVISIBLE);
	        else
	        	accessWarningView.setVisibility(View.VISIBLE);
        }
        
        enablePreference = (CheckBoxPreference) findPreference(getString(R.string.handcentsms_enable_key));
        // The checkbox is set from MainActivity.preferences and is unchecked when nothing is
        // stored.
        boolean bEnableStatus = MainActivity.preferences.getBoolean(getString(R.string.handcentsms_enable_key), false);
        enablePreference.setChecked(bEnableStatus);
        enablePreference.setOnPreferenceClickListener(new EnableClickListener(this));
        
        colorPreference = (ListPreference) findPreference(getString(R.string.handcentsms_color_key));
        // Each list's summary shows the label of its current value.
        colorPreference.setSummary(colorPreference.getEntry());
        flashRatePreference = (ListPreference) findPreference(getString(R.string.handcentsms_flashrate_key));
        flashRatePreference.setSummary(flashRatePreference.getEntry());
        customColorPreference = (CustomColorPickerPreference) findPreference(getString(R.string.handcentsms_custom_color_key)); 
        customColorPreference.setOnPreferenceChangeListener(new CustomColorChangeListener(this));
        // The summary shows the stored color in upper case only when it differs, case ignored,
        // from the orange default; a stored "#00ff00" becomes "#00FF00".
        String strCustomColor = preferences.getString(getString(R.string.handcentsms_custom_color_key), getString(R.string.color_map_orange_default));
        if (!strCustomColor.equalsIgnoreCase(getString(R.string.color_map_orange_default))) {
            customColorPreference.setSummary(strCustomColor.toUpperCase());
        }
	    // The color value must parse as a decimal integer; otherwise parseInt throws
	    // NumberFormatException and onCreate stops there.
	    if (Integer.parseInt(colorPreference.getValue()) == 9)
	    	setCustomColorEnabled(true);
	    else
	    	setCustomColorEnabled(false);
	    
	    contactCategory = (PreferenceCategory) findPreference(getString(R.string.handcent_by_contact_key));
	    // On versions before Jelly Bean MR2 the contact category is removed and never filled.
	    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) 
			loadContactPreferences();
		else {
			getPreferenceScreen().removePreference(contactCategory);
		}
   }
    
    @Override
    protected void onDestroy() {
        // The operating mode is kept as a string and parsed here, so a non-numeric value throws.
        int operationMode = Integer.parseInt(preferences.getString(getString(R.string.operating_mode_key), getString(R.string.operating_mode_defaultvalue)));
        // Mode 1 stops the lights and refreshes notifications through the service; other modes
        // cancel all of the service's notifications if its manager exists.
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
    	
        // Set to false both here and in onUserLeaveHint, so either way of leaving the screen
        // clears the service's flag.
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
            // The banner is paused here and again in onStop, and resumed in onResume.
            adView.pause();
        }

        super.onPause();
    }

    @Override
    protected void onResume() {
    	// Runs before super.onResume, so returning from system settings or a contact screen shows
    	// the current access state and contact list.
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
        // Repeats the light shutdown from onDestroy when the user leaves by Home or a similar
        // action while the screen stays alive.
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
