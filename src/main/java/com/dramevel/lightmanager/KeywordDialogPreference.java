package com.dramevel.lightmanager;

import android.content.Context;
import android.content.Intent;
import android.preference.EditTextPreference;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for a WhatsApp keyword and adds it to pref_whatsapp_by_keyword with the WhatsApp
 * defaults, then opens the new entry, as a contact pick does for contacts.
 */
public class KeywordDialogPreference extends EditTextPreference {

	/**
	 * Only this constructor exists, so the preference is built in code rather than inflated from
	 * XML.
	 */
	public KeywordDialogPreference(Context context) {
		super(context);
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		// The typed text is not kept: super would store it, and the next dialog would start with it
		if (!positiveResult)
			return;
		// The keyword is trimmed, so " hi " and "hi" are the same key. A blank keyword adds
		// nothing.
		String keyword = getEditText().getText().toString().trim();
		if (keyword.length() == 0)
			return;
		Context context = getContext();
		JSONObject keywords = LightManagerService.getJsonPreference(context, context.getString(R.string.pref_whatsapp_by_keyword));
		// A null result means nothing is stored yet. Keys compare case-sensitively, so "Hi" and
		// "hi" are separate entries.
		if (keywords != null && keywords.has(keyword)) {
			Toast.makeText(context, context.getString(R.string.contact_existed), Toast.LENGTH_LONG).show();
			return;
		}
		try {
			JSONObject jsonObject = new JSONObject();
			// The enable flag is stored as the string "1", like the other fields.
			jsonObject.put(context.getString(R.string.json_enable), "1");
			jsonObject.put(context.getString(R.string.json_flash_rate), context.getString(R.string.whatsapp_flashrate_defaultvalue));
			jsonObject.put(context.getString(R.string.json_color), context.getString(R.string.whatsapp_color_defaultvalue));
			jsonObject.put(context.getString(R.string.json_hex_code), context.getString(R.string.whatsapp_custom_color_code));
			LightManagerService.setJsonPrefEntry(context, context.getString(R.string.pref_whatsapp_by_keyword), keyword, jsonObject);
			// The backup is told only after the entry is saved.
			MainActivity.notifyBackupDataChanged(context);

			// Type 14 is the WhatsApp keyword type of NotificationContactActivity
			Intent intent = new Intent(context, NotificationContactActivity.class);
			// The new keyword is passed as the entry name, so the screen opens the entry just
			// written.
			intent.putExtra("EXTRA_CONTACT_NAME", keyword);
			intent.putExtra("NOTIFICATION_TYPE", 14);
			context.startActivity(intent);
		} catch (JSONException e) {
			Toast.makeText(context, "KeywordDialogPreference onDialogClosed() - " + e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
}
