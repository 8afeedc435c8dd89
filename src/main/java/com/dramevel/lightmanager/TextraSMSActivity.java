/*
 * Builds the Textra SMS light settings screen from a preference layout, with a bottom ad banner
 * and, on API 18 and later, a top-right warning shown while notification-listener access is off.
 * onCreate wires the preferences. It enables the custom color picker only when the color list
 * holds value 9, and hides the icon location entry unless listener access is on and the operating
 * mode is 3. A per-contact list is rebuilt from a JSON preference on each resume. Picking a
 * contact through onActivityResult stores a default entry for that name and opens
 * NotificationContactActivity with type 53. Leaving or destroying the screen stops the light
 * preview or cancels notifications, and clears LightManagerService.keepAlarms.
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

public class TextraSMSActivity extends PreferenceActivity
{
	// AdMob
	private AdView adView;
	/**
	 * Static, so the request built by the latest onCreate replaces any earlier one.
	 */
	private static AdRequest adRequest = null;
	
	/**
	 * Default shared preferences, also read by onActivityResult for the toast switch and by
	 * onDestroy and onUserLeaveHint for the operating mode.
	 */
	private static SharedPreferences prefs;
	private PreferenceCategory settingsCategory;
	/**
	 * Stays null until onCreate looks it up; refreshContactList fills it and is only called on API
	 * 18 and later.
	 */
	private PreferenceCategory contactCategory = null;
	CheckBoxPreference enablePref;
	private ListPreference colorPref;
	private ListPreference flashRatePref;
	/**
	 * Static so setCustomColorEnabled can reach it without an instance; it holds the picker from
	 * the most recent onCreate and is set to null in onDestroy.
	 */
	private static CustomColorPickerPreference customColorPicker;
	private ListPreference iconLocationPref;
	
	Context context = null;
	/**
	 * Created only on API 18 and later, so it remains null on older devices; onResume touches it
	 * behind the same version check.
	 */
	private TextView accessWarningView = null;
	
	/**
	 * Acts on the picker set by the latest onCreate; onCreate passes true only when the color list
	 * value is 9.
	 */
	public static void setCustomColorEnabled( boolean bEnable )
	{
		customColorPicker.setEnabled( bEnable );
	}
	
	/**
	 * Rebuilds the contact category from scratch: removeAll drops old rows, the add-contact row
	 * goes first, then one row per key of the stored JSON object in sorted order. With no stored
	 * object, only the add row remains.
	 */
	private void refreshContactList()
	{
		contactCategory.removeAll();
		
		Preference newContactPref = new Preference( this );
		newContactPref.setTitle( getString( R.string.add_contact_title ) );
		newContactPref.setSummary( getString( R.string.add_contact_summary ) );
		newContactPref.setOnPreferenceClickListener( new AddContactClickListener( this ) );
		contactCategory.addPreference( newContactPref );
		
		JSONObject json = LightManagerService.getJsonPreference( this, getString(R.string.pref_textrasms_by_contact) );
		
		if( json != null )
		{
			/* Sort the Keys - Start */
			SortedMap<String, String> sortedMap = new TreeMap<String, String>();
			
			// The TreeMap orders names by String.compareTo, which is case-sensitive: keys "bob",
			// "Alice", "Carl" come out as "Alice", "Carl", "bob".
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
				// Every contact row gets this same key; rows differ only by title and intent.
				pref.setKey( getString(R.string.textrasms_by_contact_ps_key) );
				
				Intent intent = new Intent( this, NotificationContactActivity.class );
				intent.putExtra( "EXTRA_CONTACT_NAME", (String) key );
				// Type 53 is sent both from these rows and from new entries in onActivityResult,
				// so both open the same kind of contact editor.
				intent.putExtra( "NOTIFICATION_TYPE", 53 );
				pref.setIntent(intent);
				
				contactCategory.addPreference(pref);
			}
		}
	}
	
	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data )
	{	
		super.onActivityResult( requestCode, resultCode, data );
		
		// Only request code 88 is handled; any other code gets just the superclass call.
		switch ( requestCode )
		{
			// Contact picked for a new per-contact entry
			case 88:
				// A cancelled pick, or any result other than RESULT_OK, leaves the list and cursor
				// untouched.
				if( resultCode == android.app.Activity.RESULT_OK )
				{
					// Get the URI that points to the selected contact.
					Uri contactUri = data.getData();
					
					// Perform the query on the selected contact
					Cursor cursor = getContentResolver().query( contactUri, null, null, null, null );
					
					// If the cursor returned is valid, get the contact
					if( cursor.moveToFirst() )
					{
						// Any failure in reading the name or creating the entry is shown as a
						// toast unless the show_toast preference is false (default true), and the
						// list is still refreshed afterwards.
						try
						{
							int column = cursor.getColumnIndex( ContactsContract.Data.DISPLAY_NAME );
							String strContactName = cursor.getString( column );
							
							try
							{
								// The lookup doubles as an existence test: getJSONObject throws
								// when the name is not a key, and a null stored object throws too,
								// so both cases reach the catch that creates the entry.
								JSONObject json = LightManagerService.getJsonPreference( this, getString(R.string.pref_textrasms_by_contact) );
								json.getJSONObject( strContactName );
									
								// The contact already has an entry, so nothing is written.
								Toast.makeText( this, getString(R.string.contact_existed), Toast.LENGTH_LONG ).show();
							}
							catch ( Exception e )
							{
								// New entries get enable "1", the Textra default flash rate and
								// color, and the orange default hex code; the phone number comes
								// from the same cursor row.
								JSONObject jsonNewObject = new JSONObject();
	
								column = cursor.getColumnIndex( Phone.NUMBER );
								String phoneNumber = cursor.getString( column );
								
								jsonNewObject.put( getString(R.string.json_phone_number), phoneNumber );
								jsonNewObject.put( getString(R.string.json_enable), "1" );
								jsonNewObject.put( getString(R.string.json_flash_rate), getString(R.string.textrasms_flashrate_defaultvalue) );
								jsonNewObject.put( getString(R.string.json_color), getString(R.string.textrasms_color_defaultvalue) );
								jsonNewObject.put( getString(R.string.json_hex_code), getString(R.string.color_map_orange_default) );
								
								// Stored under the display name, so two contacts sharing a name
								// map to one entry.
								LightManagerService.setJsonPrefEntry( this, getString(R.string.pref_textrasms_by_contact), strContactName, jsonNewObject );
								
								Intent intent = new Intent( this, NotificationContactActivity.class );
								intent.putExtra( "EXTRA_CONTACT_NAME", strContactName );
								intent.putExtra( "NOTIFICATION_TYPE", 53 );
								// Opens the editor at once so the defaults just stored can be
								// changed.
								startActivity(intent);
							}
						}						
						catch ( Exception e )
						{
							if( prefs.getBoolean( getString(R.string.show_toast_key), true ) )
								Toast.makeText( this, "TextraSMSActivity onActivityResult() - " + e.getMessage(), Toast.LENGTH_LONG ).show();
						}
						
						// Runs whether the entry was added, already existed or failed, so the rows
						// match the stored JSON.
						refreshContactList();
					}
					else
						Toast.makeText( this, getString(R.string.cannot_add_contact), Toast.LENGTH_LONG ).show();
					// Reached on both the found and not-found paths of the RESULT_OK branch.
					cursor.close();
				}
				break;
		}
	}
	
	/**
	 * The preference layout must be loaded before the findPreference calls, and prefs must be set
	 * before the custom color and operating mode reads below.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		
		addPreferencesFromResource( R.layout.textrasms );
		
		// prefs is static and is overwritten by each new instance. onResume and the
		// static helpers read context and prefs from here.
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
		// The banner sits in a full-screen LinearLayout with bottom gravity, layered over the
		// preference list rather than placed under it.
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
			// A second full-screen overlay, with top-right gravity, so the red warning floats
			// above the list.
			addContentView( topLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT) );
			
			if( LightManagerService.isNotificationListenerEnabled(context) )
				accessWarningView.setVisibility(View.INVISIBLE);
			else
				accessWarningView.setVisibility(View.VISIBLE);
			/* Warning for Notification Access Required - End */
		}
		
		enablePref = (CheckBoxPreference) findPreference( getString(R.string.textrasms_enable_key) );
		// The checked state is read from MainActivity.preferences, not from prefs, so that static
		// is expected to be set before this screen opens.
		boolean bEnable = MainActivity.preferences.getBoolean( getString(R.string.textrasms_enable_key), false );
		enablePref.setChecked( bEnable );
		enablePref.setOnPreferenceClickListener(new EnableClickListener(this));
		
		colorPref = (ListPreference) findPreference( getString(R.string.textrasms_color_key) );
		colorPref.setSummary( colorPref.getEntry() );
		
		flashRatePref = (ListPreference) findPreference( getString(R.string.textrasms_flashrate_key) );
		flashRatePref.setSummary( flashRatePref.getEntry() );
		
		customColorPicker = (CustomColorPickerPreference) findPreference( getString(R.string.textrasms_custom_color_key) );
		customColorPicker.setOnPreferenceChangeListener( new CustomColorChangeListener(this) );
		String strColorCode = prefs.getString( getString(R.string.textrasms_custom_color_key), getString(R.string.color_map_orange_default) );
		// The summary shows the stored hex code in upper case only when it differs from the orange
		// default, ignoring case; otherwise the layout's own summary stays.
		if( !strColorCode.equalsIgnoreCase(getString(R.string.color_map_orange_default)) )
			customColorPicker.setSummary( strColorCode.toUpperCase() );
		
		int iCheckedSolidColor = Integer.parseInt( colorPref.getValue() );
		// Value 9 selects the custom color: for example, "9" enables the picker and "3" disables
		// it.
		if( iCheckedSolidColor == 9 )
			setCustomColorEnabled( true );
		else
			setCustomColorEnabled( false );
		
		iconLocationPref = (ListPreference) findPreference( getString(R.string.textrasms_iconloc_key) );
		iconLocationPref.setSummary( iconLocationPref.getEntry() );
		settingsCategory = (PreferenceCategory) findPreference( getString(R.string.textrasms_pc_key) );
        // The icon location entry stays only when listener access is on and the operating mode
        // parses to 3; mode "1" with access on still removes it.
        if( ( !LightManagerService.isNotificationListenerEnabled(this) ) || ( Integer.parseInt(prefs.getString( getString(R.string.operating_mode_key), getString(R.string.operating_mode_defaultvalue) )) != 3 ) )
        {
        	settingsCategory.removePreference( iconLocationPref );
        }
        
        contactCategory = (PreferenceCategory) findPreference( getString(R.string.textrasms_by_contact_key) );
        // Below API 18 the whole per-contact category is dropped, matching the absent warning
        // view.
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
		// In operating mode 1 the light preview is stopped and cleared; in other modes any posted
		// notifications are cancelled instead. In both cases keepAlarms is reset so no preview
		// survives the screen.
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
		
		// The ad view is destroyed only here; onPause, onStop and onUserLeaveHint just pause it.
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
		// Runs before super.onResume, so returning from the contact editor or the system access
		// settings shows the current warning state and rows.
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
		// Applies the same light cleanup as onDestroy when the user leaves with Home or a similar
		// action, so the preview does not outlive the visible screen.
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
