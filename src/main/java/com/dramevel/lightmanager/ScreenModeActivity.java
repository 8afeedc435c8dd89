package com.dramevel.lightmanager;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Date;

/**
 * The screen of operating mode 3. The service starts it while the phone's screen is off; it turns
 * the screen on over the lock screen and shows the five notification icon slots with their
 * counts, the status icons, and the time and date when those are enabled. It closes when nothing
 * is left to show, when the proximity sensor is covered or when the sleep time starts. The static
 * methods act on the screen that is showing and do nothing when none is.
 */
public class ScreenModeActivity extends Activity {
	private static ScreenModeActivity instance = null;
	private SharedPreferences preferences;
	private ImageView[] icons;
	private TextView[] counts;
	private TextView timeText;
	private TextView dateText;
	private LinearLayout statusLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The screen shows over the lock screen, wakes the display and stays on while shown, so
		// finishing is what lets it turn off.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.screen_mode);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		icons = new ImageView[] {(ImageView) findViewById(R.id.screen_mode_icon0), (ImageView) findViewById(R.id.screen_mode_icon1),
				(ImageView) findViewById(R.id.screen_mode_icon2), (ImageView) findViewById(R.id.screen_mode_icon3), (ImageView) findViewById(R.id.screen_mode_icon4)};
		counts = new TextView[] {(TextView) findViewById(R.id.screen_mode_count0), (TextView) findViewById(R.id.screen_mode_count1),
				(TextView) findViewById(R.id.screen_mode_count2), (TextView) findViewById(R.id.screen_mode_count3), (TextView) findViewById(R.id.screen_mode_count4)};
		timeText = (TextView) findViewById(R.id.screen_mode_time);
		dateText = (TextView) findViewById(R.id.screen_mode_date);
		statusLayout = (LinearLayout) findViewById(R.id.screen_mode_status);
		// instance is set last, so the static methods never reach views that are not yet found.
		instance = this;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// showTime runs first, because showIcons counts a visible time or date as something to
		// show.
		showTime();
		showIcons();
	}

	@Override
	protected void onDestroy() {
		// A newer screen may already have replaced instance. Only this screen's own reference is
		// cleared.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	/**
	 * Redraws the five notification icon slots and their counts.
	 */
	public static void updateIcons() {
		if (instance != null) {
			instance.showIcons();
		}
	}

	/**
	 * Redraws the status icons the service's network check loads, together with the slots.
	 */
	public static void refreshIcons() {
		// showIcons also rebuilds the status row, so this is the same redraw.
		updateIcons();
	}

	/**
	 * Redraws everything but the clock; the screen mode alarm calls it every minute.
	 */
	public static void refreshScreen() {
		updateIcons();
	}

	/**
	 * Redraws the time and the date.
	 */
	public static void updateScreenTime() {
		if (instance != null) {
			instance.showTime();
		}
	}

	/**
	 * The sleep time has started: the screen closes and its minute alarm stops. The proximity
	 * sensor cannot bring it back until the sleep time ends and releases proximityLocked.
	 */
	public static void endScreenMode() {
		// This is set before finishing, so the close cannot bring the screen straight back.
		LightManagerService.proximityLocked = true;
		Context context = LightManagerService.context;
		if (context != null) {
			// FLAG_NO_CREATE returns null when no matching alarm is pending, so nothing is created
			// just to be cancelled. The request code and intent must match those the alarm was set
			// with.
			PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, ScreenModeReceiver.class), PendingIntent.FLAG_NO_CREATE);
			if (alarmIntent != null) {
				((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(alarmIntent);
				// Cancelling the PendingIntent as well makes later FLAG_NO_CREATE lookups return
				// null.
				alarmIntent.cancel();
			}
		}
		if (instance != null) {
			instance.finish();
		}
	}

	/**
	 * Pocket mode: a covered proximity sensor closes the screen. Uncovering it lets the service
	 * show screen mode again.
	 */
	public static void onProximityCovered() {
		if (instance != null) {
			instance.finish();
		}
	}

	private void showTime() {
		Date now = new Date();
		// getTimeFormat follows the phone's 12/24-hour setting.
		timeText.setText(DateFormat.getTimeFormat(this).format(now));
		timeText.setVisibility(preferences.getBoolean(getString(R.string.show_screen_time_key), false) ? View.VISIBLE : View.GONE);
		dateText.setText(DateFormat.getLongDateFormat(this).format(now));
		dateText.setVisibility(preferences.getBoolean(getString(R.string.show_screen_date_key), false) ? View.VISIBLE : View.GONE);
	}

	private void showIcons() {
		Bitmap[] slots = {LightManagerService.iconSlot0, LightManagerService.iconSlot1, LightManagerService.iconSlot2,
				LightManagerService.iconSlot3, LightManagerService.iconSlot4};
		int[] slotCounts = {LightManagerService.iconSlot0Count, LightManagerService.iconSlot1Count, LightManagerService.iconSlot2Count,
				LightManagerService.iconSlot3Count, LightManagerService.iconSlot4Count};
		// With the time or the date shown, the screen never closes for lack of icons.
		boolean shown = timeText.getVisibility() == View.VISIBLE || dateText.getVisibility() == View.VISIBLE;
		for (int i = 0; i < 5; i++) {
			// A null bitmap clears its slot.
			icons[i].setImageBitmap(slots[i]);
			// A count shows only for a filled slot with a count above 0; otherwise the text is
			// blank.
			counts[i].setText(slots[i] != null && slotCounts[i] > 0 ? String.valueOf(slotCounts[i]) : "");
			shown = shown || slots[i] != null;
		}

		Bitmap[] status = {LightManagerService.bitmapDefault, LightManagerService.bitmapNoSignal, LightManagerService.bitmapNo3g,
				LightManagerService.bitmapNoWifi, LightManagerService.bitmapAirplane, LightManagerService.bitmapRinger,
				LightManagerService.bitmapMobileData, LightManagerService.bitmapWifi, LightManagerService.bitmapHotspot,
				LightManagerService.bitmapBluetooth};
		// The row is rebuilt on each call, so status icons never pile up.
		statusLayout.removeAllViews();
		for (Bitmap bitmap : status) {
			if (bitmap != null) {
				ImageView view = new ImageView(this);
				view.setImageBitmap(bitmap);
				statusLayout.addView(view);
				shown = true;
			}
		}
		// The screen stays on while it shows, so it closes once nothing is left to show.
		if (!shown) {
			finish();
		}
	}
}
