/*
 * Builds the Verizon Messages light settings screen from its preference layout, overlaying an ad
 * banner at the bottom and, on API 18 and later, a top-right warning while notification-listener
 * access is off. onCreate fills in the preferences. The custom color picker is turned on only for
 * color value 9, and the icon location entry is removed unless listener access is on with
 * operating mode 3. The per-contact category is redrawn from a stored JSON object on every resume.
 * A contact chosen in onActivityResult gets a default entry and opens NotificationContactActivity
 * with type 54. Pausing for Home or destroying the screen stops the preview light or cancels
 * notifications, and resets LightManagerService.keepAlarms.
 */
package com.dramevel.lightmanager;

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
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONObject;

public class VerizonMessagesActivity extends PreferenceActivity
{
	// AdMob
	private AdView adView;
	/**
	 * Static; each onCreate overwrites it with a new request.
	 */
	private static AdRequest adRequest = null;
	
	/**
	 * Shared with onActivityResult for the toast switch and with onDestroy and onUserLeaveHint for
	 * the operating mode.
	 */
	private static SharedPreferences prefs;
	private PreferenceCategory settingsCategory;
	/**
	 * Null until onCreate finds it; refreshContactList writes into it only on API 18 and later.
	 */
	private PreferenceCategory contactCategory = null;
	CheckBoxPreference enablePref;
	private ListPreference colorPref;
	private ListPreference flashRatePref;
	/**
	 * Static so the static setCustomColorEnabled can use it; it refers to the picker from the
	 * latest onCreate and becomes null in onDestroy.
	 */
	private static CustomColorPickerPreference customColorPicker;
	private ListPreference iconLocationPref;
	
	Context context = null;
	/**
	 * Only created on API 18 and later; onResume reads it under the same version check, so it is
	 * never used while null.
	 */
	private TextView accessWarningView = null;
	
	/**
	 * Works on the picker stored by the latest onCreate; onCreate enables it only for color value
	 * 9.
	 */
	public static void setCustomColorEnabled( boolean bEnable )
	{
		customColorPicker.setEnabled( bEnable );
	}
	
	/**
	 * Clears the category, adds the add-contact row first, then adds one row per name stored in
	 * the JSON preference, sorted; with no stored object only the add row is shown.
	 */
	private void refreshContactList()
	{
		contactCategory.removeAll();
		
		Preference newContactPref = new Preference( this );
		newContactPref.setTitle( getString( R.string.add_contact_title ) );
		newContactPref.setSummary( getString( R.string.add_contact_summary ) );
		newContactPref.setOnPreferenceClickListener( new AddContactClickListener(this) );
		contactCategory.addPreference( newContactPref );
		
		JSONObject json = LightManagerService.getJsonPreference( this, getString(R.string.pref_verizonmessages_by_contact) );
		
		if( json != null )
		{
			/* Sort the Keys - Start */
			SortedMap<String, String> sortedMap = new TreeMap<String, String>();
			
			// Names go through a TreeMap, so they sort with case-sensitive String order: "dan",
			// "Bea", "Ann" become "Ann", "Bea", "dan".
			Iterator<?> iter = json.keys();
			while( iter.hasNext() )
			{
				String contactName = iter.next().toString();
				sortedMap.put( contactName, contactName );
			}
			
			LinkedList<Object> sortedKeyList = new LinkedList<Object>( sortedMap.values() );
			/* Sort the Keys - End */
			
			for( Object key : sortedKeyList )
			{
				CustomPreferenceScreen pref = new CustomPreferenceScreen(this);
				pref.setTitle((String) key );
				// All contact rows share this key; title and intent are what set them apart.
				pref.setKey( getString(R.string.verizonmessages_by_contact_ps_key) );
				
				Intent intent = new Intent( this, NotificationContactActivity.class );
				intent.putExtra( "EXTRA_CONTACT_NAME", (String) key );
				// Type 54 matches the value sent for newly added contacts below, so both paths
				// open the same editor kind.
				intent.putExtra( "NOTIFICATION_TYPE", 54 );
				pref.setIntent(intent);
				
				contactCategory.addPreference(pref);
			}
		}
	}
	
	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data )
	{	
		super.onActivityResult( requestCode, resultCode, data );
		
		// 88 matches the contact-picker request started by AddContactClickListener.
		switch ( requestCode )
		{
			// Contact picked for a new per-contact entry
			case 88:
				// Any result other than RESULT_OK, such as a cancelled pick, does nothing here.
				if( resultCode == android.app.Activity.RESULT_OK )
				{
					// Get the URI that points to the selected contact.
					Uri contactUri = data.getData();
					
					// Perform the query on the selected contact
					Cursor cursor = getContentResolver().query( contactUri, null, null, null, null );
					
					// If the cursor returned is valid, get the contact
					if( cursor.moveToFirst() )
					{
						// Failures in reading the name or in building the entry end here; a toast
						// appears unless show_toast is false (default true), and the list is
						// refreshed anyway.
						try
						{
							int column = cursor.getColumnIndex( ContactsContract.Data.DISPLAY_NAME );
							String strContactName = cursor.getString( column );
							
							try
							{
								// getJSONObject throws when the name is absent, and a null stored
								// object throws as well; in both cases control moves to the catch
								// that adds the contact.
								JSONObject json = LightManagerService.getJsonPreference( this, getString(R.string.pref_verizonmessages_by_contact) );
								json.getJSONObject( strContactName );
									
								// Existing contact: no write, only this toast.
								Toast.makeText( this, getString(R.string.contact_existed), Toast.LENGTH_LONG ).show();
							}
							catch ( Exception e )
							{
								// Defaults for a new contact: enable "1", the Verizon Messages
								// default flash rate and color, the orange default hex code, and
								// the phone number from the picked row.
								JSONObject jsonNewObject = new JSONObject();
	
								column = cursor.getColumnIndex( Phone.NUMBER );
								String phoneNumber = cursor.getString( column );
								
								jsonNewObject.put( getString(R.string.json_phone_number), phoneNumber );
								jsonNewObject.put( getString(R.string.json_enable), "1" );
								jsonNewObject.put( getString(R.string.json_flash_rate), getString(R.string.verizonmessages_flashrate_defaultvalue) );
								jsonNewObject.put( getString(R.string.json_color), getString(R.string.verizonmessages_color_defaultvalue) );
								jsonNewObject.put( getString(R.string.json_hex_code), getString(R.string.color_map_orange_default) );
								
								// Keyed by display name, so contacts with equal names share one
								// entry.
								LightManagerService.setJsonPrefEntry( this, getString(R.string.pref_verizonmessages_by_contact), strContactName, jsonNewObject );
								
								Intent intent = new Intent( this, NotificationContactActivity.class );
								intent.putExtra( "EXTRA_CONTACT_NAME", strContactName );
								intent.putExtra( "NOTIFICATION_TYPE", 54 );
								// Opens the editor right away to adjust the stored defaults.
								startActivity(intent);
							}
						}						
						catch ( Exception e )
						{
							if( prefs.getBoolean( getString(R.string.show_toast_key), true ) )
								Toast.makeText( this, "VerizonMessagesActivity onActivityResult() - " + e.getMessage(), Toast.LENGTH_LONG ).show();
						}
						
						// Called on all three outcomes, so the rows reflect what is now stored.
						refreshContactList();
					}
					else
						Toast.makeText( this, getString(R.string.cannot_add_contact), Toast.LENGTH_LONG ).show();
					// Covers both the found and not-found paths of the RESULT_OK branch.
					cursor.close();
				}
				break;
		}
	}
	
	/**
	 * The layout is loaded first so findPreference can see it, and prefs is set before the reads
	 * of custom color and operating mode below.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		
		addPreferencesFromResource( R.layout.verizonmessages );
		
		context = this;
		prefs = PreferenceManager.getDefaultSharedPreferences( this );
        
		/* AdMob - Start */
		// Create the adView.
		adView = new AdView( this );
		adView.setAdSize( AdSize.SMART_BANNER );
		adView.setAdUnitId( "YOUR_AD_UNIT_ID" );

		// Create an ad request.
		adRequest = new AdRequest.Builder()
			.addTestDevice( AdRequest.DEVICE_ID_EMULATOR )
			.addTestDevice( "YOUR_TEST_DEVICE_ID" )
			.build();

		// Start loading the ad.
    	adView.loadAd( adRequest );
		
		adView.setVisibility( View.VISIBLE );
		
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT );
		adView.setLayoutParams(layoutParams);
		
		LinearLayout linearLayout = new LinearLayout(this);        
		linearLayout.addView(adView);
		linearLayout.setGravity(Gravity.BOTTOM);
		// The banner's full-screen bottom-gravity container lies on top of the preference list.
		addContentView(linearLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		/* AdMob - End */
		
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 )
		{
			/* Warning for Notification Access Required - Start */
			accessWarningView = new TextView(this);
			accessWarningView.setText(getString(R.string.notification_access_required));
			accessWarningView.setTextColor( Color.WHITE );
			accessWarningView.setPadding( 3, 3, 3, 3 );
			accessWarningView.setBackgroundColor(Color.RED);
			
			LinearLayout topLayout = new LinearLayout(this);
			topLayout.addView(accessWarningView);
			topLayout.setGravity(Gravity.TOP | Gravity.RIGHT);
			// A second full-screen layer with top-right gravity holds the red warning above the
			// list.
			addContentView( topLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT) );
			
			if( LightManagerService.isNotificationListenerEnabled(context) )
				accessWarningView.setVisibility(View.INVISIBLE);
			else
				accessWarningView.setVisibility(View.VISIBLE);
			/* Warning for Notification Access Required - End */
		}
		
		enablePref = (CheckBoxPreference) findPreference( getString(R.string.verizonmessages_enable_key) );
		// The checkbox state comes from MainActivity.preferences rather than prefs, so that static
		// must be set before this screen opens.
		boolean bEnable = MainActivity.preferences.getBoolean( getString(R.string.verizonmessages_enable_key), false );
		enablePref.setChecked( bEnable );
		enablePref.setOnPreferenceClickListener(new EnableClickListener(this));
		
		colorPref = (ListPreference) findPreference( getString(R.string.verizonmessages_color_key) );
		colorPref.setSummary( colorPref.getEntry() );
		
		flashRatePref = (ListPreference) findPreference( getString(R.string.verizonmessages_flashrate_key) );
		flashRatePref.setSummary( flashRatePref.getEntry() );
		
		customColorPicker = (CustomColorPickerPreference) findPreference( getString(R.string.verizonmessages_custom_color_key) );
		customColorPicker.setOnPreferenceChangeListener( new CustomColorChangeListener(this) );
		String strColorCode = prefs.getString( getString(R.string.verizonmessages_custom_color_key), getString(R.string.color_map_orange_default) );
		// Only a stored code that differs from the orange default, compared ignoring case,
		// replaces the summary, shown upper-cased.
		if( !strColorCode.equalsIgnoreCase(getString(R.string.color_map_orange_default)) )
			customColorPicker.setSummary( strColorCode.toUpperCase() );
		
		int iCheckedSolidColor = Integer.parseInt( colorPref.getValue() );
		// Color value "9" turns the picker on; any other value, such as "2", turns it off.
		if( iCheckedSolidColor == 9 )
			setCustomColorEnabled( true );
		else
			setCustomColorEnabled( false );
		
		iconLocationPref = (ListPreference) findPreference( getString(R.string.verizonmessages_iconloc_key) );
		iconLocationPref.setSummary( iconLocationPref.getEntry() );
		settingsCategory = (PreferenceCategory) findPreference( getString(R.string.verizonmessages_pc_key) );
        // Removed when listener access is off or the operating mode is not 3; mode "3" with access
        // off still removes it.
        if( ( !LightManagerService.isNotificationListenerEnabled(this) ) || ( Integer.parseInt(prefs.getString( getString(R.string.operating_mode_key), getString(R.string.operating_mode_defaultvalue) )) != 3 ) )
        {
        	settingsCategory.removePreference( iconLocationPref );
        }
        
        contactCategory = (PreferenceCategory) findPreference( getString(R.string.verizonmessages_by_contact_key) );
        // Below API 18 the per-contact category is removed entirely, as is the warning view.
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 )
        	refreshContactList();
        else
        {
        	getPreferenceScreen().removePreference(contactCategory);
        }
	}
	
	@Override
	protected void onDestroy()
	{
		// Operating mode 1 clears the preview light; other modes cancel posted notifications.
		// keepAlarms is then reset in both cases.
		if( Integer.parseInt(prefs.getString( getString(R.string.operating_mode_key), getString(R.string.operating_mode_defaultvalue) )) == 1 )
		{
			LightManagerService.stopLights();
			LightManagerService.refreshNotifications();
		}
		else
		{
			if( LightManagerService.notificationManager != null )
				LightManagerService.notificationManager.cancelAll();
		}

		LightManagerService.keepAlarms = false;
		
		// The ad view is destroyed only here; the other lifecycle methods pause it.
		if( adView != null )
			adView.destroy();
		
		// The static fields are released so they keep no closed screen.
		customColorPicker = null;
		super.onDestroy();
	}
	
	@Override
	protected void onPause()
	{
		/* AdMob - Start */
		if( adView != null )
			adView.pause();
		/* AdMob - End */
		
		super.onPause();
	}
	
	@Override
	protected void onResume()
	{
		// Done before super.onResume so the warning and rows are current after returning from the
		// contact editor or the access settings.
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 )
		{
			if( LightManagerService.isNotificationListenerEnabled(context) )
				accessWarningView.setVisibility(View.INVISIBLE);
			else
				accessWarningView.setVisibility(View.VISIBLE);
			refreshContactList();
		}
		
		super.onResume();
		/* AdMob - Start */
		if( adView != null )
			adView.resume();
		/* AdMob - End */
	}
	
	@Override
	protected void onStop()
	{
		/* AdMob - Start */
		if( adView != null )
			adView.pause();
		/* AdMob - End */
		
		super.onStop();
	}
	
	@Override
	protected void onUserLeaveHint()
	{
		// Mirrors onDestroy's cleanup when the user leaves with Home or a similar action, so no
		// preview light or notification stays after the screen is hidden.
		if( Integer.parseInt(prefs.getString( getString(R.string.operating_mode_key), getString(R.string.operating_mode_defaultvalue) )) == 1 )
		{
			LightManagerService.stopLights();
			LightManagerService.refreshNotifications();
		}
		else
		{
			if( LightManagerService.notificationManager != null )
				LightManagerService.notificationManager.cancelAll();
		}
		
		LightManagerService.keepAlarms = false;
		
		if( adView != null )
			adView.pause();
		
		super.onUserLeaveHint();
	}
}
