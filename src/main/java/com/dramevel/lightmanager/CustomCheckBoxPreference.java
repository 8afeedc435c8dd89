/*
 * Checkbox preference whose click runs an LED test. When the test switch is on, executeLedTesting
 * builds a Notification from the stored test color, flash rate and on-time choices and posts it
 * through LightManagerService's notification manager; when the switch is off, it clears the test
 * light. The method is static and uses the static context left by the most recently constructed
 * instance, so an instance must exist before CustomListPreference calls it. Operating mode 1 goes
 * through LightManagerService's own light calls, and other modes post and cancel directly.
 */
package com.dramevel.lightmanager;

import android.app.AlertDialog;
import android.app.Notification;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.widget.Toast;

public class CustomCheckBoxPreference extends CheckBoxPreference {
	/**
	 * Shared by all instances and overwritten by each constructor, so the last one built wins.
	 */
	private static Context context;
	private static SharedPreferences preferences;
	
	public CustomCheckBoxPreference(Context context) {
		super(context);
		CustomCheckBoxPreference.context = context;	
	}
	
	public CustomCheckBoxPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		CustomCheckBoxPreference.context = context;
	}
	
	public CustomCheckBoxPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		CustomCheckBoxPreference.context = context;
	}
	
    @Override
    protected void onClick() {
        // super.onClick toggles and saves the checkbox first, so the test reads the new state.
        super.onClick();

        executeLedTesting(true);
    }
    
	public static void executeLedTesting(boolean showAlert)
	{
		try
		{
			preferences = PreferenceManager.getDefaultSharedPreferences(context);

			// When the test switch is off, the else branch turns the test light off.
			if(preferences.getBoolean(context.getString(R.string.test_enable_key), false))
			{
				if(showAlert)
				{
					AlertDialog alertDialog = new AlertDialog.Builder(context).create();
					alertDialog.setMessage(context.getString(R.string.test_alert_message));
					alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(android.R.string.ok), new DialogOkListener());
					alertDialog.show();
				}
				
				Notification notification = new Notification();
				
				// Indexes 0 to 8 pick a named color and 9 the custom one; any other value leaves
				// ledARGB at 0.
				switch(Integer.parseInt(preferences.getString(context.getString(R.string.test_color_key), context.getString(R.string.test_color_defaultvalue))))
				{
					case 0:
						String redHexCode = preferences.getString(context.getString(R.string.color_map_red_key), context.getString(R.string.color_map_red_default));
						// For a six-digit code, parseColor yields alpha 0xFF and subtracting
						// 16777216 (0x01000000) lowers the alpha byte by one: "FF6000" gives
						// 0xFFFF6000, then 0xFEFF6000. An invalid code uses the fixed fallback
						// color without the subtraction.
						if(LightManagerService.isHexColor(redHexCode))
							notification.ledARGB = Color.parseColor("#" + redHexCode) - 16777216;
						else
							notification.ledARGB = Color.RED;
						break;
					case 1:
						String orangeHexCode = preferences.getString(context.getString(R.string.color_map_orange_key), context.getString(R.string.color_map_orange_default));
						if(LightManagerService.isHexColor(orangeHexCode))
							notification.ledARGB = Color.parseColor("#" + orangeHexCode) - 16777216;
						else
							notification.ledARGB = 0xFFFF6000;
						break;
					case 2:
						String yellowHexCode = preferences.getString(context.getString(R.string.color_map_yellow_key), context.getString(R.string.color_map_yellow_default));
						if(LightManagerService.isHexColor(yellowHexCode))
							notification.ledARGB = Color.parseColor("#" + yellowHexCode) - 16777216;
						else
							notification.ledARGB = Color.YELLOW;
						break;
					case 3:
						String greenHexCode = preferences.getString(context.getString(R.string.color_map_green_key), context.getString(R.string.color_map_green_default));
						if(LightManagerService.isHexColor(greenHexCode))
							notification.ledARGB = Color.parseColor("#" + greenHexCode) - 16777216;
						else
							notification.ledARGB = Color.GREEN;
						break;
					case 4:
						String blueHexCode = preferences.getString(context.getString(R.string.color_map_blue_key), context.getString(R.string.color_map_blue_default));
						if(LightManagerService.isHexColor(blueHexCode))
							notification.ledARGB = Color.parseColor("#" + blueHexCode) - 16777216;
						else
							notification.ledARGB = Color.BLUE;
						break;
					case 5:
						String pinkHexCode = preferences.getString(context.getString(R.string.color_map_pink_key), context.getString(R.string.color_map_pink_default));
						if(LightManagerService.isHexColor(pinkHexCode))
							notification.ledARGB = Color.parseColor("#" + pinkHexCode) - 16777216;
						else
							notification.ledARGB = Color.MAGENTA;
						break;
					case 6:
						String purpleHexCode = preferences.getString(context.getString(R.string.color_map_purple_key), context.getString(R.string.color_map_purple_default));
						if(LightManagerService.isHexColor(purpleHexCode))
							notification.ledARGB = Color.parseColor("#" + purpleHexCode) - 16777216;
						else
							notification.ledARGB = 0xFF6300FF;
						break;
					case 7:
						String whiteHexCode = preferences.getString(context.getString(R.string.color_map_white_key), context.getString(R.string.color_map_white_default));
						if(LightManagerService.isHexColor(whiteHexCode))
							notification.ledARGB = Color.parseColor("#" + whiteHexCode) - 16777216;
						else
							notification.ledARGB = Color.WHITE;
						break;
					case 8:
						String cyanHexCode = preferences.getString(context.getString(R.string.color_map_cyan_key), context.getString(R.string.color_map_cyan_default));
						if(LightManagerService.isHexColor(cyanHexCode))
							notification.ledARGB = Color.parseColor("#" + cyanHexCode) - 16777216;
						else
							notification.ledARGB = Color.CYAN;
						break;
					case 9:
						// The custom color falls back to the white map default when unset.
						String strCustomColorHex = preferences.getString(context.getString(R.string.test_custom_color_key), context.getString(R.string.color_map_white_default));
						if(LightManagerService.isHexColor(strCustomColorHex))
							notification.ledARGB = Color.parseColor("#" + strCustomColorHex) - 16777216;
						else
							notification.ledARGB = Color.WHITE;
						break;
				}
				
				// Indexes 0 to 5 become a period of that many seconds; any other value leaves -1.
				int flashRate = -1;
				switch(Integer.parseInt(preferences.getString(context.getString(R.string.test_flashrate_key), context.getString(R.string.test_flashrate_defaultvalue))))
				{
					case 0:
						flashRate = 0;
						break;
					case 1:
						flashRate = 1;
						break;
					case 2:
						flashRate = 2;
						break;
					case 3:
						flashRate = 3;
						break;
					case 4:
						flashRate = 4;
						break;
					case 5:
						flashRate = 5;
						break;
				}
				
				notification.flags |= Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_AUTO_CANCEL | Notification.FLAG_HIGH_PRIORITY;
				
				// Index 0, 1 or 2 sets 500, 750 or 1000 ms on; any other value leaves ledOnMS at
				// 0.
				switch(Integer.parseInt(preferences.getString(context.getString(R.string.led_turn_on_time_key), context.getString(R.string.led_turn_on_time_defaultvalue))))
				{
					case 0:
						notification.ledOnMS = 500;
						break;
					case 1:
						notification.ledOnMS = 750;
						break;
					case 2:
						notification.ledOnMS = 1000;
						break;
				}
				
				// Otherwise, off time fills the rest of a flashRate-second period: a rate of 2
				// with 750 ms on gives 2000 - 750 = 1250 ms off.
				if(flashRate == 0) // static
				{
					switch(Integer.parseInt(preferences.getString(context.getString(R.string.led_static_key), context.getString(R.string.led_static_defaultvalue))))
					{
						case 0:
							notification.ledOnMS = 500;
							notification.ledOffMS = 0;
							break;
						case 1:
							// Options 1 and 2 differ only by a 1 ms off time against a very long
							// on time.
							notification.ledOnMS = 99999000;
							notification.ledOffMS = 1;
							break;
						case 2:
							notification.ledOnMS = 99999000;
							notification.ledOffMS = 0;
							break;
					}
				}
				else
					notification.ledOffMS = (flashRate * 1000) - notification.ledOnMS;
				
				// Mode 1 resets the service's lights and posts as 8916. Other modes clear
				// everything and post as 8905, the id the disable branch cancels.
				if(Integer.parseInt(preferences.getString(context.getString(R.string.operating_mode_key), context.getString(R.string.operating_mode_defaultvalue))) == 1)
				{
					LightManagerService.resetLights();
					LightManagerService.refreshNotifications();

					LightManagerService.notificationManager.notify(8916, notification);
				}
				else
				{
					LightManagerService.notificationManager.cancelAll();
					LightManagerService.notificationManager.notify(8905, notification);
				}
			}
			else
			{
				// Mode 1 switches the light off through setLight, and other modes cancel the 8905
				// notification.
				if(Integer.parseInt(preferences.getString(context.getString(R.string.operating_mode_key), context.getString(R.string.operating_mode_defaultvalue))) == 1)
					LightManagerService.setLight(19, false);
				else
					LightManagerService.notificationManager.cancel(8905);
			}
		}
		catch(Exception ex)
		{
			// Errors appear as a toast only while the toast setting is on, which defaults to true.
			if(preferences.getBoolean(context.getString(R.string.show_toast_key), true))
				Toast.makeText(context, "CustomCheckBoxPreference fnExecuteLEDTesting() - " + ex.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Closes the test notice; the test itself goes on.
	 */
	static class DialogOkListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}
}
