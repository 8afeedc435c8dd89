/*
 * Lets the user pick how the app icon is shown, mirroring the stored show-app-icon preference in
 * three radio buttons. onCreate loads the static preferences that both click handlers use
 * afterward, so they rely on it having run. Each pick is saved as the string "0", "1" or "2",
 * marks the icon as configured and restarts LightManagerService. OK only marks it configured and
 * returns to MainActivity.
 */
package com.dramevel.lightmanager;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RadioButton;

public class RemoveNotificationActivity extends Activity {
	private static SharedPreferences preferences;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {    	
        super.onCreate(savedInstanceState);
        //load the preferences
    	preferences = PreferenceManager.getDefaultSharedPreferences(this); 
        
        setContentView(R.layout.remove_notification);   
        
        //get options
        RadioButton option1 = (RadioButton) findViewById(R.id.option1);
        RadioButton option2 = (RadioButton) findViewById(R.id.option2);
        RadioButton option3 = (RadioButton) findViewById(R.id.option3);
        
        // On API 17 and below only two choices exist, so the labels come from the shorter array
        // and the third button is hidden.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
	        String[] options = getResources().getStringArray(R.array.show_app_icon_old_entries);
	        
	        option1.setText(options[0]);
	        option2.setText(options[1]);
	        option3.setVisibility(View.GONE);
        } else {
	        String[] options = getResources().getStringArray(R.array.show_app_icon_entries);
	        
	        option1.setText(options[0]);
	        option2.setText(options[1]);
	        option3.setText(options[2]);
        }
        
        // The stored value is a string index; a value outside 0 to 2 leaves no button checked.
        switch (Integer.parseInt(preferences.getString(getString(R.string.show_app_icon_key), getString(R.string.show_app_icon_defaultvalue)))) {
	        case 0:
	        	option1.setChecked(true);
	        	break;
	        case 1:
	        	option2.setChecked(true);
	        	break;
	        case 2:
	        	option3.setChecked(true);
	        	break;
        }
	}
	
	public void onOKClicked(View view) {	
    	//mark the app icon as configured
    	preferences.edit().putBoolean(getString(R.string.app_icon_configured_pref_tag), true).commit();
    	Intent mainIntent = new Intent(this, MainActivity.class);
		// CLEAR_TOP brings back the MainActivity already in the task and closes the activities
		// above it, this one included.
		mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		this.startActivity(mainIntent);
	}
	
	/**
	 * Each checked button writes its own index. Whatever is written, the icon is then marked
	 * configured and the service restarted.
	 */
	public void onRadioButtonClicked(View view) {
		// Is the button now checked?
	    boolean checked = ((RadioButton) view).isChecked();
	    
	    // Check which radio button was clicked
	    switch(view.getId()) {
	        case R.id.option1:
	            if (checked)
	            	preferences.edit().putString(getString(R.string.show_app_icon_key), "0").commit();
	            break;
	        case R.id.option2:
	            if (checked)
	            	preferences.edit().putString(getString(R.string.show_app_icon_key), "1").commit();
	            break;
	        case R.id.option3:
	            if (checked)
	            	preferences.edit().putString(getString(R.string.show_app_icon_key), "2").commit();
	            break;	            
	    }
	    
    	//mark the app icon as configured
    	preferences.edit().putBoolean(getString(R.string.app_icon_configured_pref_tag), true).commit();
    	//restart the service
		if (LightManagerService.lastIntent != null)
			this.stopService(LightManagerService.lastIntent);
		// Stopping the previous intent before starting a new one makes this a restart rather than
		// leaving the old instance running.
		LightManagerService.lastIntent = new Intent(this, LightManagerService.class);
		this.startService(LightManagerService.lastIntent);
	}
}
