/*
 * Lets the user pick an installed app to give its own notification light settings, under a bottom
 * ad banner. onCreate closes the screen once 20 apps are stored. Otherwise it lists every
 * non-system app plus a fixed set of system packages, sorted by label, with this app's own entry
 * appended last. AppListAdapter draws each row as the app's icon and label. AppClickListener
 * stores a default entry keyed by package name in pref_added_application and opens
 * ApplicationActivity for that package. The lifecycle methods pass pause, resume and destroy on to
 * the ad view, and leaving the app via the home action closes the screen.
 */
package com.dramevel.lightmanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class AddApplicationActivity extends Activity {
	private ListView appListView;
	Context context = null;
	/**
	 * Static so AppClickListener can read show_toast_key in its error path; set in onCreate before
	 * any click can arrive.
	 */
	static SharedPreferences sharedPreferences;
	private static AdRequest adRequest = null;
	private AdView adView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_info_list);

		// Stays an empty ApplicationInfo unless the loop meets this app's own package. Whichever
		// it ends as is appended after the sort.
		ApplicationInfo self = new ApplicationInfo();
		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		// The request marks the emulator as a test device.
		adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
		adView.loadAd(adRequest);
		adView.setVisibility(View.VISIBLE);		
		LinearLayout.LayoutParams adViewParams = new LinearLayout.LayoutParams (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		adView.setLayoutParams(adViewParams);		
		LinearLayout adLayout = new LinearLayout(this);
		adLayout.addView(adView);
		adLayout.setGravity(Gravity.BOTTOM);
		// The ad layout is added full-screen on top of the list layout, and its bottom gravity
		// puts the banner at the lower edge.
		this.addContentView(adLayout, new LinearLayout.LayoutParams (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		
		context = this;
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		JSONObject addedApps = LightManagerService.getJsonPreference(context, context.getString(R.string.pref_added_application));
		
		// A null JSON object (nothing stored yet) counts as under the limit. For example, 20
		// stored apps give length 20 >= 20, so the screen closes. finish() only schedules the
		// close, so the rest of onCreate still runs.
		if (addedApps == null ? false : addedApps.length() >= 20) {
			Toast.makeText(context, getString(R.string.application_limit_reached), Toast.LENGTH_LONG).show();
			finish();
		}
		appListView = (ListView) findViewById(R.id.lvApps);

		List<ApplicationInfo> installedApps = new ArrayList<ApplicationInfo>();
		List<ApplicationInfo> packages = getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
		for (ApplicationInfo packageInfo : packages) {

			// This app's own package is held back so it can be placed after the sorted apps
			// instead of among them.
			if (packageInfo.packageName.equals(getPackageName())) {
				self = packageInfo;
			} 
			else if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
				installedApps.add(packageInfo);
			} 
			// System apps are only listed when they are one of these known messaging apps
			else if (packageInfo.packageName.equals("com.google.android.apps.plus")
					|| packageInfo.packageName.equals("com.google.android.talk") 
					|| packageInfo.packageName.equals("com.sec.chaton") 
					|| packageInfo.packageName.equals("com.android.email")
					|| packageInfo.packageName.equals("com.coremobility.app.vnotes")
					|| packageInfo.packageName.equals("com.google.android.keep") 
					|| packageInfo.packageName.equals("com.google.android.email")
					|| packageInfo.packageName.equals("com.google.android.apps.googlevoice")
					|| packageInfo.packageName.equals("com.google.android.googlequicksearchbox") 
					|| packageInfo.packageName.equals("com.android.vending")
					|| packageInfo.packageName.equals("com.google.android.youtube")
					|| packageInfo.packageName.equals("com.google.android.gm")
					|| packageInfo.packageName.equals("com.att.android.mobile.attmessages")) {
				installedApps.add(packageInfo);
			}
		}

		// Sorting before self is appended keeps this app's row last, whatever its label.
		Collections.sort(installedApps, new ApplicationInfo.DisplayNameComparator(getPackageManager()));
		installedApps.add(self);

		AppListAdapter listAdapter = new AppListAdapter(this, installedApps, getPackageManager());
		appListView.setAdapter(listAdapter);

		// The listener reads items from the adapter view, so it needs no copy of installedApps.
		appListView.setOnItemClickListener(new AppClickListener(this));
	}

	@Override
	protected void onUserLeaveHint() {
		// Leaving the app via the home action closes this picker rather than leaving it in the
		// back stack.
		finish();
		super.onUserLeaveHint();
	}
	
	@Override
	protected void onPause() {
		
		// The banner is paused along with the screen and resumed in onResume.
		if (adView != null) {
			adView.pause();
		}
		
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}
	
	@Override
	protected void onStop() {
		
		// onStop pauses the banner again, so it stays paused even if onPause was not reached
		// first.
		if (adView != null) {
			adView.pause();
		}
		
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		
		// The banner is destroyed before the activity so it releases its resources.
		if (adView != null) {
			adView.destroy();
		}
		
		super.onDestroy();
	}

	/**
	 * One row per app: its label with its icon in front.
	 */
	static class AppListAdapter extends ArrayAdapter<ApplicationInfo> {
		private PackageManager packageManager;

		AppListAdapter(Context context, List<ApplicationInfo> apps, PackageManager packageManager) {
			super(context, android.R.layout.simple_list_item_1, apps);
			this.packageManager = packageManager;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The base adapter inflates or reuses simple_list_item_1, which is a single TextView,
			// so the cast holds. Its default text is replaced with the app label.
			TextView row = (TextView) super.getView(position, convertView, parent);
			ApplicationInfo app = getItem(position);
			row.setText(app.loadLabel(packageManager));
			// The icon is drawn at its intrinsic size to the left of the label, with a gap of 16
			// pixels.
			row.setCompoundDrawablesWithIntrinsicBounds(app.loadIcon(packageManager), null, null, null);
			row.setCompoundDrawablePadding(16);
			return row;
		}
	}

	/**
	 * Adds the picked app to pref_added_application (at most 20 apps) and opens its settings. An
	 * app already in the list just opens.
	 */
	static class AppClickListener implements AdapterView.OnItemClickListener {
		private AddApplicationActivity activity;

		AppClickListener(AddApplicationActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Returns the ApplicationInfo the adapter shows at that row, including this app's own
			// entry in the last row.
			ApplicationInfo app = (ApplicationInfo) parent.getItemAtPosition(position);
			try {
				JSONObject added = LightManagerService.getJsonPreference(activity, activity.getString(R.string.pref_added_application));
				// Only a package with no stored entry is added. A package already stored skips the
				// limit check and storage, and just opens its settings.
				if (added == null || !added.has(app.packageName)) {
					// The limit is checked again here because apps may have been added since
					// onCreate ran. At 20 entries the screen closes without opening anything.
					if (added != null && added.length() >= 20) {
						Toast.makeText(activity, activity.getString(R.string.application_limit_reached), Toast.LENGTH_LONG).show();
						activity.finish();
						return;
					}
					JSONObject appActivation = new JSONObject();
					appActivation.put(activity.getString(R.string.json_app_name), app.loadLabel(activity.getPackageManager()).toString());
					// Stores the time of adding as epoch milliseconds, as a decimal string.
					appActivation.put(activity.getString(R.string.json_added_time), String.valueOf(System.currentTimeMillis()));
					appActivation.put(activity.getString(R.string.json_enable), "1");
					appActivation.put(activity.getString(R.string.json_flash_rate), activity.getString(R.string.application_flashrate_defaultvalue));
					appActivation.put(activity.getString(R.string.json_color), activity.getString(R.string.application_color_defaultvalue));
					appActivation.put(activity.getString(R.string.json_hex_code), activity.getString(R.string.application_custom_color_code));
					// The package name is the key, so adding the same package again would replace
					// this entry; the check above prevents that.
					LightManagerService.setJsonPrefEntry(activity, activity.getString(R.string.pref_added_application), app.packageName, appActivation);
					MainActivity.notifyBackupDataChanged(activity);
				}
				// Both new and existing apps reach this point and open ApplicationActivity with
				// the package name.
				Intent appIntent = new Intent(activity, ApplicationActivity.class);
				appIntent.putExtra("PACKAGE_NAME", app.packageName);
				activity.startActivity(appIntent);
				activity.finish();
			} catch (Exception e) {
				// Failures keep the picker open. The message is shown only when show_toast_key is
				// true or unset.
				if (sharedPreferences.getBoolean(activity.getString(R.string.show_toast_key), true))
					Toast.makeText(activity, "AddApplicationActivity onItemClick() - " + e.getMessage(), Toast.LENGTH_LONG).show();
			}
		}
	}
}
