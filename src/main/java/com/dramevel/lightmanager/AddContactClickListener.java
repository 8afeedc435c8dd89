package com.dramevel.lightmanager;

import android.app.Activity;
import android.content.Intent;
import android.preference.Preference;
import android.provider.ContactsContract;

/**
 * Picks a contact from the phone rows, so the result carries DISPLAY_NAME and Phone.NUMBER;
 * onActivityResult takes it under request code 88.
 */
public class AddContactClickListener implements Preference.OnPreferenceClickListener {
	private Activity activity;

	AddContactClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// The request code is the only link to the result handler, so change both together.
		activity.startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI), 88);
		// True marks the click as handled.
		return true;
	}
}
