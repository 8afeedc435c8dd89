/*
 * Preference screen for one notification source's LED settings: enable switch, color, flash rate,
 * custom color and a per-contact list. onCreate loads the preferences, adds a banner ad and, on
 * API 18 and above, a warning shown while notification-listener access is off. The contact list is
 * stored as a JSON preference through LightManagerService. refreshContactList rebuilds it in
 * onCreate, onResume and after a contact pick, and each entry opens NotificationContactActivity.
 * onDestroy and onUserLeaveHint clear the lights in the same way, chosen by operating mode.
 */
package com.dramevel.lightmanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.Contacts;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class ChompSMSActivity extends PreferenceActivity {
	/**
	 * Set to this activity in onCreate; onCreate and onResume pass it to the notification-listener
	 * check.
	 */
	Context context = null;
	CheckBoxPreference enablePreference;
	/**
	 * Static and reassigned on every onCreate; read later for the operating mode and the toast
	 * switch.
	 */
	private static SharedPreferences preferences;
	private ListPreference colorPreference;
	private ListPreference flashRatePreference;
	/**
	 * Static so that setCustomColorEnabled works without an instance; it is set in onCreate and
	 * cleared in onDestroy, so that call is only valid while this screen exists.
	 */
	private static CustomColorPickerPreference customColorPreference;
    private PreferenceCategory contactCategory = null;
    /**
     * Created only on API 18 and above; onResume touches it only behind the same version check.
     */
    private TextView accessWarningView = null;
	
	private AdView adView;
	private static AdRequest adRequest = null;
	
	/**
	 * Precondition: onCreate has run and onDestroy has not, or customColorPreference is null.
	 */
	public static void setCustomColorEnabled(boolean enabled) {
		customColorPreference.setEnabled(enabled);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.layout.chompsms);
		context = this;
		preferences = PreferenceManager.getDefaultSharedPreferences(ChompSMSActivity.this);

		// ADMOB 
		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId("YOUR_AD_UNIT_ID");
		// The request allows the emulator as a test device for ad loading.
		adRequest = new AdRequest.Builder()
		.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
		.build();
		adView.loadAd(adRequest);
		adView.setVisibility(View.VISIBLE);

		LinearLayout.LayoutParams adParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		adView.setLayoutParams(adParams);

		LinearLayout.LayoutParams adLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		LinearLayout adLayout = new LinearLayout(this);
		adLayout.addView(adView);
		adLayout.setGravity(Gravity.BOTTOM);
		// addContentView lays this full-size layer over the preference list, and bottom gravity
		// keeps the banner at the screen's lower edge.
		addContentView(adLayout, adLayoutParams);

	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
		{
			accessWarningView = new TextView(this);
			accessWarningView.setText(getString(R.string.notification_access_required));
			accessWarningView.setTextColor(Color.WHITE);
			accessWarningView.setPadding(3, 3, 3, 3);
			accessWarningView.setBackgroundColor(Color.RED);

			LinearLayout accessWarningLayout = new LinearLayout(this);
			accessWarningLayout.addView(accessWarningView);
			accessWarningLayout.setGravity(Gravity.RIGHT|Gravity.TOP);
			addContentView(accessWarningLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));

			// Visibility is set here and set again in onResume after the user may have changed
			// access in system settings.
			if (LightManagerService.isNotificationListenerEnabled(context))
			{
				accessWarningView.setVisibility(View.INVISIBLE);
			}
			else
			{
				accessWarningView.setVisibility(View.VISIBLE);
			}
		}
	
		
		enablePreference = (CheckBoxPreference) findPreference(getString(R.string.chompsms_enable_key));
		// The stored state comes from MainActivity.preferences, which must already be set; a
		// missing key reads as false.
		boolean enableValue = MainActivity.preferences.getBoolean(getString(R.string.chompsms_enable_key), false);
		
		enablePreference.setChecked(enableValue);
		enablePreference.setOnPreferenceClickListener(new EnableClickListener(this));
		
		colorPreference = (ListPreference) findPreference(getString(R.string.chompsms_color_key));
		// The summary shows the label of the selected entry rather than its stored value.
		colorPreference.setSummary(colorPreference.getEntry());
		
		flashRatePreference = (ListPreference) findPreference(getString(R.string.chompsms_flashrate_key));
		flashRatePreference.setSummary(flashRatePreference.getEntry());
		
		customColorPreference = (CustomColorPickerPreference) findPreference(getString(R.string.chompsms_custom_color_key));
		customColorPreference.setOnPreferenceChangeListener(new CustomColorChangeListener(this));
		
		// The summary changes only when the stored code differs from the orange default, ignoring
		// case; for example "ff00aa" is shown as "FF00AA".
		String strColorCode = preferences.getString(getString(R.string.chompsms_custom_color_key), getString(R.string.color_map_orange_default));
	    if(!strColorCode.equalsIgnoreCase(getString(R.string.color_map_orange_default)))
	    	customColorPreference.setSummary(strColorCode.toUpperCase());
	    
		// Value 9 is the custom-color entry, the same index the LED test reads as custom; any
		// other value disables the picker.
		if(Integer.parseInt(colorPreference.getValue()) == 9)
			setCustomColorEnabled(true);
		else
			setCustomColorEnabled(false);
		
		contactCategory = (PreferenceCategory) findPreference(getString(R.string.chompsms_by_contact_key));
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
	    	refreshContactList();
    	else // For OS less than 4.3, disable notification listener by LED function
    	{
    		// Below API 18 the whole per-contact section is removed, and onResume skips its
    		// refresh under the same check.
    		getPreferenceScreen().removePreference(contactCategory);
    	}
	}

    private void refreshContactList()
    {
    	// Clearing first lets repeated calls rebuild the list instead of appending duplicates; the
    	// add entry is always put back at the top.
    	contactCategory.removeAll();
	
		Preference addContactPreference = new Preference(this);
		addContactPreference.setTitle(getString(R.string.add_contact_title));
		addContactPreference.setSummary(getString(R.string.add_contact_summary));
		addContactPreference.setOnPreferenceClickListener(new AddContactClickListener(this));
		contactCategory.addPreference(addContactPreference);
		
		// Null when nothing is stored; then only the add entry is shown.
		JSONObject contactsList = LightManagerService.getJsonPreference(ChompSMSActivity.this, getString(R.string.pref_chompsms_by_contact));
		if(contactsList != null)
		{
		    // Keys are copied into a TreeMap only to sort them in case-sensitive natural order;
		    // for example "Zoe", "Adam", "bob" come out as Adam, Zoe, bob.
		    SortedMap<String, String> sortedContactsMap = new TreeMap<String, String>();
		    
		    Iterator<?> iterator = contactsList.keys();
		    while(iterator.hasNext())
		    {
		        String key = iterator.next().toString(); 
		        sortedContactsMap.put(key, key);
		    }
		    
		    List<String> sortedContactsList = new LinkedList<String>(sortedContactsMap.values());
		    
		    Iterator<?> itr = sortedContactsList.iterator();
		    
			while(itr.hasNext())
			{
				String contactName = (String) itr.next();
				
				CustomPreferenceScreen newPreferenceScreen = new CustomPreferenceScreen(ChompSMSActivity.this);
				newPreferenceScreen.setTitle(contactName);
				// Every contact screen gets the same key; contacts are told apart only by the
				// intent extra below.
				newPreferenceScreen.setKey(getString(R.string.chompsms_by_contact_ps_key));
		
				Intent newIntent = new Intent(ChompSMSActivity.this, NotificationContactActivity.class);
				newIntent.putExtra("EXTRA_CONTACT_NAME", contactName);
				// NotificationContactActivity reads these two extras to pick the stored entry to
				// edit.
				newIntent.putExtra("NOTIFICATION_TYPE", 33); // For CHOMPSMS
				
				newPreferenceScreen.setIntent(newIntent);
				contactCategory.addPreference(newPreferenceScreen);
			}
		}
    }	
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
     super.onActivityResult(requestCode, resultCode, data);

     // Only request code 88 is handled; results for other codes are ignored.
     switch(requestCode) 
     { 
      case (88) : 
       if (resultCode == Activity.RESULT_OK) 
       { 
           Uri contactData = data.getData();
           Cursor cursor =  getContentResolver().query(contactData, null, null, null, null);
           if (cursor.moveToFirst()) 
           {
                try	
                { 
                    String contactName = cursor.getString(cursor.getColumnIndex(Contacts.DISPLAY_NAME));
                    
                    try 
                    {
            			JSONObject contactsList = LightManagerService.getJsonPreference(ChompSMSActivity.this, getString(R.string.pref_chompsms_by_contact));
            			// getJSONObject throws when the name is absent, and so does a null list,
            			// so the catch block below is the insert path and reaching the toast means
            			// a duplicate.
            			contactsList.getJSONObject(contactName);  
            			Toast.makeText(ChompSMSActivity.this, getString(R.string.contact_existed), Toast.LENGTH_LONG).show();
            			
                    }
                    catch(Exception e) 
                    {
                    	// Insert the new contact's data
                        JSONObject contactInfo = new JSONObject();
                        
						// The new entry gets the defaults for enable, flash rate, color and hex
						// code. Any exception thrown before setJsonPrefEntry goes to the outer
						// catch, so nothing is saved.
						contactInfo.put(getString(R.string.json_phone_number), cursor.getString(cursor.getColumnIndex(CommonDataKinds.Phone.NUMBER)));
                        contactInfo.put(getString(R.string.json_enable), "1");
                        contactInfo.put(getString(R.string.json_flash_rate), getString(R.string.chompsms_flashrate_defaultvalue));
                        contactInfo.put(getString(R.string.json_color), getString(R.string.chompsms_color_defaultvalue));
                        contactInfo.put(getString(R.string.json_hex_code), getString(R.string.color_map_orange_default));
                        
                        // Saved before the editor starts so NotificationContactActivity finds the
                        // entry.
                        LightManagerService.setJsonPrefEntry(ChompSMSActivity.this, getString(R.string.pref_chompsms_by_contact), contactName, contactInfo);
                        
                		Intent newIntent = new Intent(ChompSMSActivity.this, NotificationContactActivity.class);
                		newIntent.putExtra("EXTRA_CONTACT_NAME", contactName);
                		newIntent.putExtra("NOTIFICATION_TYPE", 33); // For CHOMPSMS
                		
                		startActivity(newIntent);                  
                    } 
                } 
                catch (Exception ex) 
                { 
                  if(preferences.getBoolean(getString(R.string.show_toast_key), true))
                	  Toast.makeText(ChompSMSActivity.this, "ChompSMSActivity onActivityResult() - " + ex.getMessage(), Toast.LENGTH_LONG).show();
                }
	       		
       		// Runs after both the duplicate and the insert path, and also after a caught error.
       		refreshContactList();
           }
           else
           	Toast.makeText(this, getString(R.string.cannot_add_contact), Toast.LENGTH_LONG).show(); 
           // Closed whether or not the cursor had a row.
           cursor.close();
       } 
       break; 
     } 
    }	
	
	@Override
	protected void onDestroy() 
	{
		// Mode 1 hands the lights back to LightManagerService; other modes just clear every posted
		// notification.
		if(Integer.parseInt(preferences.getString(getString(R.string.operating_mode_key), getString(R.string.operating_mode_defaultvalue))) == 1)
		{
			LightManagerService.stopLights();
			LightManagerService.refreshNotifications();
		}
		else
		{
			if(LightManagerService.notificationManager != null)
			{
				LightManagerService.notificationManager.cancelAll();
			}
		}
		
		// Cleared here and in onUserLeaveHint on every exit from this screen.
		LightManagerService.keepAlarms = false;
		
		if (adView != null) adView.destroy();
		
		// The static fields are released so they keep no closed screen.
		customColorPreference = null;
		super.onDestroy();
	}
	
	
	@Override
	protected void onPause() 
	{
		if (adView != null) adView.pause();
		
		super.onPause();
	}
	
	@Override
	protected void onResume() 
	{
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
		{
			if (LightManagerService.isNotificationListenerEnabled(context))
			{
				accessWarningView.setVisibility(View.INVISIBLE);
			}
			else
			{
				accessWarningView.setVisibility(View.VISIBLE);
			}

			// The list is rebuilt on each resume so changes made in NotificationContactActivity
			// appear.
			refreshContactList();
		}		
		
		super.onResume();
		// The ad resumes after super.onResume, while onPause and onStop pause it before calling
		// super.
		if (adView != null) adView.resume();
	}
	
	@Override
	protected void onStop() 
	{
		if (adView != null) adView.pause();

		super.onStop();
	}

	@Override
	protected void onUserLeaveHint()
	{
		// The same teardown as onDestroy, run when the user leaves with the home key or a similar
		// action.
		if(Integer.parseInt(preferences.getString(getString(R.string.operating_mode_key), getString(R.string.operating_mode_defaultvalue))) == 1)
		{
			LightManagerService.stopLights();
			LightManagerService.refreshNotifications();
		}
		else
		{
			if(LightManagerService.notificationManager != null)
			{
				LightManagerService.notificationManager.cancelAll();
			}
		}
		
		LightManagerService.keepAlarms = false;
		
		super.onUserLeaveHint();
	}
}
