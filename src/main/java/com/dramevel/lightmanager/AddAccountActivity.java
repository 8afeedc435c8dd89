package com.dramevel.lightmanager;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Lists the device's Google accounts so the user can pick one; closes itself when there are none.
 */
public class AddAccountActivity extends Activity{
	private ListView listView;
	static Context context = null;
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
		Account[] accounts = am.getAccountsByType("com.google");
		for (Account account : accounts) {  
			dataList.add(account.name); 
		}
		
		// With no Google account there is nothing to choose, so a toast explains why and the
		// activity finishes at once.
		if (dataList.isEmpty()) {
			Toast.makeText(this, getString(R.string.no_gmail_account), Toast.LENGTH_LONG).show();
			finish();
		} 
		else {
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.account_info, dataList);
			listView.setAdapter(adapter);
			// The listener gets the same list the adapter shows, so a clicked position maps to the
			// matching account name.
			listView.setOnItemClickListener(new AccountClickListener(this, dataList));
		}
	}
}
