/*
 * Lets the user pick a time of day in a dialog and stores it as an "HH:MM" string. The dialog
 * builds a TimePicker and fills it from the hour and minute parsed when the initial value was set.
 * On OK it writes the padded string back. For the start and stop time keys it also stores minutes
 * since midnight under a separate tag and reschedules the sleep alarms.
 */
package com.dramevel.lightmanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TimePicker;

public class CustomTimePreference extends DialogPreference {
    
    /**
     * Hour and minute shown in the picker; set by onSetInitialValue and by each OK.
     */
    private int hour=0;
    private int minute=0;
    private TimePicker timePicker=null;
    private Context context = null;
    
    public CustomTimePreference(Context ctxt) {
        super(ctxt, null);
        context = ctxt;
    }
    
    public CustomTimePreference(Context ctxt, AttributeSet attrs) { 
        super(ctxt, attrs); 
        context = ctxt;
    }
    
    public CustomTimePreference(Context ctxt, AttributeSet attrs, int defStyle) {
        super(ctxt, attrs, defStyle);
        context = ctxt;
    }
    
    /**
     * Splits on the colon, so "7:05" gives hour 7 and minute 5. Text without a number before the
     * colon throws NumberFormatException, and parseMinute throws ArrayIndexOutOfBoundsException
     * when there is no colon.
     */
    public static int parseHour(String hhmm) {
        return Integer.parseInt(hhmm.split(":")[0]);
    }
    
    public static int parseMinute(String hhmm) {
        return Integer.parseInt(hhmm.split(":")[1]);
    }
    
    @Override
    protected void onBindDialogView(View v) {
        super.onBindDialogView(v);
        timePicker.setCurrentHour(hour); 
        timePicker.setCurrentMinute(minute);
    }
    
    @Override
    protected View onCreateDialogView() {
        // A new picker is made for each dialog, and onBindDialogView then loads the stored hour
        // and minute into it.
        timePicker = new TimePicker(getContext()); 
        return(timePicker);
    }
    
    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (positiveResult) {
            // Clearing focus makes the picker take in a value still being typed before it is read.
            timePicker.clearFocus();
            hour = timePicker.getCurrentHour();
            minute = timePicker.getCurrentMinute();
            // minutes since midnight
            int time = hour*60+minute;
            // For example, 9:05 pads to "09:05" for the summary and the stored string, and gives
            // 545 minutes for the start or stop tag.
            String hourValue;
            String minuteValue;
            if(hour < 10){
                hourValue = "0" + String.valueOf(hour);
            }
            else{
                hourValue = String.valueOf(hour);
            }
            if(minute < 10){
                minuteValue = "0" + String.valueOf(minute);
            }
            else{
                minuteValue = String.valueOf(minute);
            }
            String timeString = hourValue + ":" + minuteValue;
            setSummary(timeString);
            // Only the start and stop keys write the minute count and reschedule; other rows keep
            // just the string.
            if(getKey() != null && getKey().equals(context.getString(R.string.starttime_key))){
                preferences.edit().putInt(context.getString(R.string.starttime_pref_tag), time).commit();
                LightManagerService.scheduleSleepAlarms();
            }
            else if(getKey() != null && getKey().equals(context.getString(R.string.stoptime_key))){
                preferences.edit().putInt(context.getString(R.string.stoptime_pref_tag), time).commit();
                LightManagerService.scheduleSleepAlarms();
            }
            // The string is saved only if the change listener accepts it, but the summary and the
            // minute count above are already updated.
            if (callChangeListener(timeString)) { 
                persistString(timeString);
            }
            // Runs on every OK, whatever the key.
            MainActivity.notifyBackupDataChanged(context);
        }
    }
    
    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return(a.getString(index));
    }
    
    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        String time=null;
        if (restoreValue) { 
            // With no default, a missing stored value reads as "00:00".
            if (defaultValue==null) { 
                time=getPersistedString("00:00");
            }
            else {
                time=getPersistedString(defaultValue.toString());
            }
        }
        else {
            time=defaultValue.toString();
        }
        hour = parseHour(time);
        minute = parseMinute(time);
        setSummary(time);
    }
}
