/*
 * Lists the device's Google accounts so the user can pick one to get its own notification light
 * settings. onCreate collects the names of every account of type "com.google" and shows them in a
 * list. If there are none, it shows a toast and closes. A tap goes to AccountClickListener, which
 * stores a default entry under that name in the pref_gmail_by_account JSON preference, opens
 * NotificationContactActivity for it and closes the list. The static sharedPreferences is set in
 * onCreate and read by the listener, so onCreate must run before any click is handled.
 */
package com.dramevel.lightmanager;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONObject;

public class AddAccountActivity extends Activity{
	private ListView listView;
	Context context = null;
	/**
	 * Static so the nested listener can read it; it decides whether error toasts are shown.
	 */
	static SharedPreferences sharedPreferences;
	
	@Override 
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.gmail_account_list);
		context = this;
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		listView = (ListView)findViewById(R.id.lvGmailAccount);
		
		ArrayList<String> dataList = new ArrayList<String>();
		AccountManager am = AccountManager.get(this); 
		// Only accounts of type "com.google" are listed; each account name is both the row label
		// and the JSON key stored later.
		Account[] accounts = am.getAccountsByType("com.google");
		for (Account account : accounts) {  
			dataList.add(account.name); 
		}
		
		if (dataList.isEmpty()) {
			Toast.makeText(this, getString(R.string.no_gmail_account), Toast.LENGTH_LONG).show();
			// With nothing to pick, the screen closes at once instead of showing an empty list.
			finish();
		} 
		else {
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.account_info, dataList);
			listView.setAdapter(adapter);
			// The listener gets the same list object the adapter shows, so a clicked position
			// indexes straight into it.
			listView.setOnItemClickListener(new AccountClickListener(this, dataList));
		}
	}

	/**
	 * Adds the picked account to pref_gmail_by_account with the Gmail defaults, unless it is there
	 * already, then opens its editor and closes this list.
	 */
	static class AccountClickListener implements AdapterView.OnItemClickListener {
		private Context context;
		private ArrayList<String> accounts;

		AccountClickListener(Context context, ArrayList<String> accounts) {
			this.context = context;
			this.accounts = accounts;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Position 0 is the first account returned by getAccountsByType, because dataList was
			// filled in that order and backs the adapter.
			String account = accounts.get(position);
			try {
				JSONObject stored = LightManagerService.getJsonPreference(context, context.getString(R.string.pref_gmail_by_account));
				// A null result means nothing is stored yet. An account that already has an entry
				// keeps its settings: only a toast is shown, and the list stays open for another
				// pick.
				if (stored != null && stored.has(account)) {
					Toast.makeText(context, context.getString(R.string.contact_existed), Toast.LENGTH_LONG).show();
					return;
				}
				JSONObject accountActivation = new JSONObject();
				// Each value is stored as a string, "1" included, with the Gmail default flash
				// rate, color and the pink colour-map default code.
				accountActivation.put(context.getString(R.string.json_enable), "1");
				accountActivation.put(context.getString(R.string.json_flash_rate), context.getString(R.string.gmail_flashrate_defaultvalue));
				accountActivation.put(context.getString(R.string.json_color), context.getString(R.string.gmail_color_defaultvalue));
				accountActivation.put(context.getString(R.string.json_hex_code), context.getString(R.string.color_map_pink_default));
				LightManagerService.setJsonPrefEntry(context, context.getString(R.string.pref_gmail_by_account), account, accountActivation);
				MainActivity.notifyBackupDataChanged(context);

				Intent notificationIntent = new Intent(context, NotificationContactActivity.class);
				// The editor receives the account name, the same key the entry was stored under,
				// so it can find that entry.
				notificationIntent.putExtra("EXTRA_CONTACT_NAME", account);
				notificationIntent.putExtra("NOTIFICATION_TYPE", 0);
				context.startActivity(notificationIntent);
				((Activity) context).finish();
			} catch (Exception e) {
				// Any failure leaves the list open. The message is only shown when show_toast_key
				// is true, which is also its default when the key is unset.
				if (sharedPreferences.getBoolean(context.getString(R.string.show_toast_key), true))
					Toast.makeText(context, "AddAccountActivity onItemClick() - " + e.getMessage(), Toast.LENGTH_LONG).show();
			}
		}
	}
}
