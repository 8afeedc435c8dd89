/*
 * Turns a tap on a test row in the settings into a trial run of the LED notification for one event
 * type. A click picks the context for the row's key and shows a notice. It then maps the key to a
 * numeric position, emptying the contact, number or keyword fields some types keep on
 * LightManagerService, and passes the position to executeLedTest. That method reads the operating
 * mode and, in mode 1, raises the type's flags on LightManagerService; in any other mode it asks
 * the service to light the LED at once. The context, the preferences and the contact test type are
 * static, shared by every instance and by the static entry point.
 */
package com.dramevel.lightmanager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.widget.Toast;

import java.util.Calendar;

/**
 * Registers itself as its own click listener in init, and a preference holds one such listener, so
 * setting another with setOnPreferenceClickListener would replace the test.
 */
public class CustomPreferenceScreen2 extends Preference implements Preference.OnPreferenceClickListener{
    
    /**
     * Context used for string lookups, dialogs and toasts. Each init overwrites it, and each click
     * replaces it with the context kept for the clicked row's kind, so executeLedTest uses
     * whichever was set last.
     */
    private static Context context = null;
    /**
     * Context of the most recently built row whose key is not the contact test key; a click on any
     * such row switches context to it.
     */
    private static Context defaultContext = null;
    /**
     * Context of the most recently built contact test row, used when that row is clicked; null
     * until such a row has been built.
     */
    private static Context notificationContactContext = null;
    /**
     * Default shared preferences, loaded on each init. executeLedTest reads the operating mode
     * from it and both catch blocks read the toast switch from it, so a row must have been built
     * before the static method is called.
     */
    private static SharedPreferences preferences = null;
    /**
     * Notification type handed to executeLedTest when the contact test row is tapped; -1 until
     * setNotificationContactType is called, and -1 matches no case, so nothing lights.
     */
    private static int notificationContactType = -1;

    
    /**
     * All three constructors pass through to the matching Preference constructor and then to init,
     * so the key checked in init is only known when it came from the attributes.
     */
    public CustomPreferenceScreen2(Context c){
        super(c, null);
        init(c, null);
    }
    public CustomPreferenceScreen2(Context c, AttributeSet attrs){
        super(c, attrs);
        init(c, attrs);
    }
    public CustomPreferenceScreen2(Context c, AttributeSet attrs, int defStyle){
        super(c, attrs, defStyle);
        init(c, attrs);
    }
    
    /**
     * Sets the type the contact test row will run. The value goes straight to executeLedTest, so
     * it must be one of the positions the switch handles, or the test does nothing beyond setting
     * keepAlarms.
     */
    public static void setNotificationContactType(int type){
        notificationContactType = type;
    }

    private void init(Context c, AttributeSet attrs){
        context = c;
        preferences = PreferenceManager.getDefaultSharedPreferences(context); 
        // Each row handles its own taps through onPreferenceClick below.
        setOnPreferenceClickListener(this);
        // The contact test screen keeps its own context apart from the other test screens
        if(getKey() != null && getKey().equals(context.getString(R.string.notification_contact_test_key))){
            notificationContactContext = c;
        }
        else{
            // Every other key, and a null key, lands here, including rows built with the
            // one-argument constructor.
            defaultContext = c;
        }
    }
    
    /**
     * Starts the test for one notification type. position is the type number, also stored as
     * currentMode. Any value without a case, such as -1, still sets keepAlarms and reads the mode
     * but lights nothing. Exceptions from any step, including a non-numeric operating mode, are
     * caught and reported as a toast.
     */
    public static void executeLedTest(int position){
        try{
            // Set first, so it is true after every call, even when the position has no case or a
            // later step throws.
            LightManagerService.keepAlarms = true;
            // The mode is stored as a string preference: "1" parses to 1 and selects the flag path
            // in each case. Any other number takes the direct executeLedLight path, and text that
            // is not a number throws NumberFormatException into the catch below.
            int operatingMode = Integer.parseInt(preferences.getString(context.getString(R.string.operating_mode_key), context.getString(R.string.operating_mode_defaultvalue)));
            // Positions with cases are 0 to 18, 25 to 29, 31 to 36, 52 to 54, 58, 59, 61 and 62.
            // Types 6 to 11, 25 to 28, 31, 32, 35, 52 and 59 skip the start-time step in mode 1;
            // the others record one.
            switch(position){
                // Each case below repeats this pattern with its own number, enabled flag and,
                // where present, start time.
                case 0:
                    // currentMode is set before the mode check, so it reflects the type under test
                    // on both paths.
                    LightManagerService.currentMode = 0;
                    if(operatingMode == 1){
                        // The start time is taken only when the flag is not yet up, so tapping the
                        // test twice keeps the first time. For example, taps at 10:00 and 10:05
                        // leave gmailStartTime at 10:00.
                        if(!LightManagerService.gmailEnabled){
                            LightManagerService.gmailStartTime.setTime(Calendar.getInstance().getTime());
                        }
                        // In mode 1 the reset runs before the enabled flag is raised and before
                        // the wake-screen and flag calls for this type.
                        LightManagerService.resetLights();
                        LightManagerService.gmailEnabled = true;
                        LightManagerService.applyWakeScreen(0);
                        LightManagerService.clearLightFlag(0, true);
                    }
                    else{
                        // Outside mode 1 the service is asked to light this type straight away;
                        // both trailing arguments are true in every test call.
                        LightManagerService.executeLedLight(0, true, true);
                    }
                    break;
                case 1:
                    LightManagerService.currentMode = 1;
                    if(operatingMode == 1){
                        if(!LightManagerService.emailEnabled){
                            LightManagerService.emailStartTime.setTime(Calendar.getInstance().getTime());
                        }
                        LightManagerService.resetLights();
                        LightManagerService.emailEnabled = true;
                        LightManagerService.applyWakeScreen(1);
                        LightManagerService.clearLightFlag(1, true);
                    }
                    else{
                        LightManagerService.executeLedLight(1, true, true);
                    }
                    break;
                case 2:
                    LightManagerService.currentMode = 2;
                    if(operatingMode == 1){
                        if(!LightManagerService.missedCallEnabled){
                            LightManagerService.missedCallStartTime.setTime(Calendar.getInstance().getTime());
                        }
                        LightManagerService.resetLights();
                        LightManagerService.missedCallEnabled = true;
                        LightManagerService.applyWakeScreen(2);
                        LightManagerService.clearLightFlag(2, true);
                    }
                    else{
                        LightManagerService.executeLedLight(2, true, true);
                    }
                    break;
                case 3:
                    LightManagerService.currentMode = 3;
                    if(operatingMode == 1){
                        if(!LightManagerService.messageEnabled){
                            LightManagerService.messageStartTime.setTime(Calendar.getInstance().getTime());
                        }
                        LightManagerService.resetLights();
                        LightManagerService.messageEnabled = true;
                        LightManagerService.applyWakeScreen(3);
                        LightManagerService.clearLightFlag(3, true);
                    }
                    else{
                        LightManagerService.executeLedLight(3, true, true);
                    }
                    break;
                case 4:
                    LightManagerService.currentMode = 4;
                    if(operatingMode == 1){
                        if(!LightManagerService.mmsEnabled){
                            LightManagerService.mmsStartTime.setTime(Calendar.getInstance().getTime());
                        }
                        LightManagerService.resetLights();
                        LightManagerService.mmsEnabled = true;
                        LightManagerService.applyWakeScreen(4);
                        LightManagerService.clearLightFlag(4, true);
                    }
                    else{
                        LightManagerService.executeLedLight(4, true, true);
                    }
                    break;
                case 5:
                    LightManagerService.currentMode = 5;
                    if(operatingMode == 1){
                        if(!LightManagerService.reminderEnabled){
                            LightManagerService.reminderStartTime.setTime(Calendar.getInstance().getTime());
                        }
                        LightManagerService.resetLights();
                        LightManagerService.reminderEnabled = true;
                        LightManagerService.applyWakeScreen(5);
                        LightManagerService.clearLightFlag(5, true);
                    }
                    else{
                        LightManagerService.executeLedLight(5, true, true);
                    }
                    break;
                // From here through case 11 no start time is touched; only the reset, the enabled
                // flag, the wake-screen call and the flag call run.
                case 6:
                    LightManagerService.currentMode = 6;
                    if(operatingMode == 1){
                        LightManagerService.resetLights();
                        LightManagerService.lowBatteryEnabled = true;
                        LightManagerService.applyWakeScreen(6);
                        LightManagerService.clearLightFlag(6, true);
                    }
                    else{
                        LightManagerService.executeLedLight(6, true, true);
                    }
                    break;
                case 7:
                    LightManagerService.currentMode = 7;
                    if(operatingMode == 1){
                        LightManagerService.resetLights();
                        LightManagerService.chargingBatteryEnabled = true;
                        LightManagerService.applyWakeScreen(7);
                        LightManagerService.clearLightFlag(7, true);
                    }
                    else{
                        LightManagerService.executeLedLight(7, true, true);
                    }
                    break;
                case 8:
                    LightManagerService.currentMode = 8;
                    if(operatingMode == 1){
                        LightManagerService.resetLights();
                        LightManagerService.chargedBatteryEnabled = true;
                        LightManagerService.applyWakeScreen(8);
                        LightManagerService.clearLightFlag(8, true);
                    }
                    else{
                        LightManagerService.executeLedLight(8, true, true);
                    }
                    break;
                case 9:
                    LightManagerService.currentMode = 9;
                    if(operatingMode == 1){
                        LightManagerService.resetLights();
                        LightManagerService.noSignalEnabled = true;
                        LightManagerService.applyWakeScreen(9);
                        LightManagerService.clearLightFlag(9, true);
                    }
                    else{
                        LightManagerService.executeLedLight(9, true, true);
                    }
                    break;
                case 10:
                    LightManagerService.currentMode = 10;
                    if(operatingMode == 1){
                        LightManagerService.resetLights();
                        LightManagerService.no3gEnabled = true;
                        LightManagerService.applyWakeScreen(10);
                        LightManagerService.clearLightFlag(10, true);
                    }
                    else{
                        LightManagerService.executeLedLight(10, true, true);
                    }
                    break;
                case 11:
                    LightManagerService.currentMode = 11;
                    if(operatingMode == 1){
                        LightManagerService.resetLights();
                        LightManagerService.noWifiEnabled = true;
                        LightManagerService.applyWakeScreen(11);
                        LightManagerService.clearLightFlag(11, true);
                    }
                    else{
                        LightManagerService.executeLedLight(11, true, true);
                    }
                    break;
                case 12:
                    LightManagerService.currentMode = 12;
                    if(operatingMode == 1){
                        if(!LightManagerService.facebookEnabled){
                            LightManagerService.facebookStartTime.setTime(Calendar.getInstance().getTime());
                        }
                        LightManagerService.resetLights();
                        LightManagerService.facebookEnabled = true;
                        LightManagerService.applyWakeScreen(12);
                        LightManagerService.clearLightFlag(12, true);
                    }
                    else{
                        LightManagerService.executeLedLight(12, true, true);
                    }
                    break;
                // Position 62 runs the same test as 13 and sets currentMode to 13, not 62.
                case 13:
                case 62:
                    LightManagerService.currentMode = 13;
                    if(operatingMode == 1){
                        if(!LightManagerService.gtalkEnabled){
                            LightManagerService.gtalkStartTime.setTime(Calendar.getInstance().getTime());
                        }
                        LightManagerService.resetLights();
                        LightManagerService.gtalkEnabled = true;
                        LightManagerService.applyWakeScreen(13);
                        LightManagerService.clearLightFlag(13, true);
                    }
                    else{
                        LightManagerService.executeLedLight(13, true, true);
                    }
                    break;
                // Position 61 is handled as 14, with currentMode 14.
                case 14:
                case 61:
                    LightManagerService.currentMode = 14;
                    if(operatingMode == 1){
                        if(!LightManagerService.whatsAppEnabled){
                            LightManagerService.whatsAppStartTime.setTime(Calendar.getInstance().getTime());
                        }
                        LightManagerService.resetLights();
                        LightManagerService.whatsAppEnabled = true;
                        LightManagerService.applyWakeScreen(14);
                        LightManagerService.clearLightFlag(14, true);
                    }
                    else{
                        LightManagerService.executeLedLight(14, true, true);
                    }
                    break;
                case 15:
                    LightManagerService.currentMode = 15;
                    if(operatingMode == 1){
                        if(!LightManagerService.lineEnabled){
                            LightManagerService.lineStartTime.setTime(Calendar.getInstance().getTime());
                        }
                        LightManagerService.resetLights();
                        LightManagerService.lineEnabled = true;
                        LightManagerService.applyWakeScreen(15);
                        LightManagerService.clearLightFlag(15, true);
                    }
                    else{
                        LightManagerService.executeLedLight(15, true, true);
                    }
                    break;
                case 16:
                    LightManagerService.currentMode = 16;
                    if(operatingMode == 1){
                        if(!LightManagerService.goSmsProEnabled){
                            LightManagerService.goSmsProStartTime.setTime(Calendar.getInstance().getTime());
                        }
                        LightManagerService.resetLights();
                        LightManagerService.goSmsProEnabled = true;
                        LightManagerService.applyWakeScreen(16);
                        LightManagerService.clearLightFlag(16, true);
                    }
                    else{
                        LightManagerService.executeLedLight(16, true, true);
                    }
                    break;
                case 17:
                    LightManagerService.currentMode = 17;
                    if(operatingMode == 1){
                        if(!LightManagerService.handcentSmsEnabled){
                            LightManagerService.handcentSmsStartTime.setTime(Calendar.getInstance().getTime());
                        }
                        LightManagerService.resetLights();
                        LightManagerService.handcentSmsEnabled = true;
                        LightManagerService.applyWakeScreen(17);
                        LightManagerService.clearLightFlag(17, true);
                    }
                    else{
                        LightManagerService.executeLedLight(17, true, true);
                    }
                    break;
                case 18:
                    LightManagerService.currentMode = 18;
                    if(operatingMode == 1){
                        if(!LightManagerService.twitterEnabled){
                            LightManagerService.twitterStartTime.setTime(Calendar.getInstance().getTime());
                        }
                        LightManagerService.resetLights();
                        LightManagerService.twitterEnabled = true;
                        LightManagerService.applyWakeScreen(18);
                        LightManagerService.clearLightFlag(18, true);
                    }
                    else{
                        LightManagerService.executeLedLight(18, true, true);
                    }
                    break;
                case 25:
                    LightManagerService.currentMode = 25;
                    if(operatingMode == 1){
                        LightManagerService.resetLights();
                        LightManagerService.wifiOnEnabled = true;
                        LightManagerService.applyWakeScreen(25);
                        LightManagerService.clearLightFlag(25, true);
                    }
                    else{
                        LightManagerService.executeLedLight(25, true, true);
                    }
                    break;
                case 26:
                    LightManagerService.currentMode = 26;
                    if(operatingMode == 1){
                        LightManagerService.resetLights();
                        LightManagerService.silentModeEnabled = true;
                        LightManagerService.applyWakeScreen(26);
                        LightManagerService.clearLightFlag(26, true);
                    }
                    else{
                        LightManagerService.executeLedLight(26, true, true);
                    }
                    break;
                case 27:
                    LightManagerService.currentMode = 27;
                    if(operatingMode == 1){
                        LightManagerService.resetLights();
                        LightManagerService.mobileDataEnabled = true;
                        LightManagerService.applyWakeScreen(27);
                        LightManagerService.clearLightFlag(27, true);
                    }
                    else{
                        LightManagerService.executeLedLight(27, true, true);
                    }
                    break;
                case 28:
                    LightManagerService.currentMode = 28;
                    if(operatingMode == 1){
                        LightManagerService.resetLights();
                        LightManagerService.bluetoothEnabled = true;
                        LightManagerService.applyWakeScreen(28);
                        LightManagerService.clearLightFlag(28, true);
                    }
                    else{
                        LightManagerService.executeLedLight(28, true, true);
                    }
                    break;
                case 29:
                    LightManagerService.currentMode = 29;
                    if(operatingMode == 1){
                        if(!LightManagerService.messengerEnabled){
                            LightManagerService.messengerStartTime.setTime(Calendar.getInstance().getTime());
                        }
                        LightManagerService.resetLights();
                        LightManagerService.messengerEnabled = true;
                        LightManagerService.applyWakeScreen(29);
                        LightManagerService.clearLightFlag(29, true);
                    }
                    else{
                        LightManagerService.executeLedLight(29, true, true);
                    }
                    break;
                case 31:
                    LightManagerService.currentMode = 31;
                    if(operatingMode == 1){
                        LightManagerService.resetLights();
                        LightManagerService.hotspotEnabled = true;
                        LightManagerService.applyWakeScreen(31);
                        LightManagerService.clearLightFlag(31, true);
                    }
                    else{
                        LightManagerService.executeLedLight(31, true, true);
                    }
                    break;
                case 32:
                    LightManagerService.currentMode = 32;
                    if(operatingMode == 1){
                        LightManagerService.resetLights();
                        LightManagerService.vibrationModeEnabled = true;
                        LightManagerService.applyWakeScreen(32);
                        LightManagerService.clearLightFlag(32, true);
                    }
                    else{
                        LightManagerService.executeLedLight(32, true, true);
                    }
                    break;
                case 33:
                    LightManagerService.currentMode = 33;
                    if(operatingMode == 1){
                        if(!LightManagerService.chompSmsEnabled){
                            LightManagerService.chompSmsStartTime.setTime(Calendar.getInstance().getTime());
                        }
                        LightManagerService.resetLights();
                        LightManagerService.chompSmsEnabled = true;
                        LightManagerService.applyWakeScreen(33);
                        LightManagerService.clearLightFlag(33, true);
                    }
                    else{
                        LightManagerService.executeLedLight(33, true, true);
                    }
                    break;
                case 34:
                    LightManagerService.currentMode = 34;
                    if(operatingMode == 1){
                        if(!LightManagerService.bbmEnabled){
                            LightManagerService.bbmStartTime.setTime(Calendar.getInstance().getTime());
                        }
                        LightManagerService.resetLights();
                        LightManagerService.bbmEnabled = true;
                        LightManagerService.applyWakeScreen(34);
                        LightManagerService.clearLightFlag(34, true);
                    }
                    else{
                        LightManagerService.executeLedLight(34, true, true);
                    }
                    break;
                case 35:
                    LightManagerService.currentMode = 35;
                    if(operatingMode == 1){
                        LightManagerService.resetLights();
                        LightManagerService.ringerModeEnabled = true;
                        LightManagerService.applyWakeScreen(35);
                        LightManagerService.clearLightFlag(35, true);
                    }
                    else{
                        LightManagerService.executeLedLight(35, true, true);
                    }
                    break;
                // Position 36 keeps 36 as currentMode and raises app20Enabled with its start time.
                // The wake-screen, flag and direct-light calls all use 20 instead. The application
                // test row reaches this case, and so can the contact row if its type is set to 36.
                case 36:
                    LightManagerService.currentMode = 36;
                    if(operatingMode == 1){
                        if(!LightManagerService.app20Enabled){
                            LightManagerService.app20StartTime.setTime(Calendar.getInstance().getTime());
                        }
                        LightManagerService.resetLights();
                        LightManagerService.app20Enabled = true;
                        LightManagerService.applyWakeScreen(20);        // for the test
                        LightManagerService.clearLightFlag(20, true);   // for the test
                    }
                    else{
                        LightManagerService.executeLedLight(20, true, true);
                    }
                    break;
                case 52:
                    LightManagerService.currentMode = 52;
                    if(operatingMode == 1){
                        LightManagerService.resetLights();
                        LightManagerService.airplaneModeEnabled = true;
                        LightManagerService.applyWakeScreen(52);
                        LightManagerService.clearLightFlag(52, true);
                    }
                    else{
                        LightManagerService.executeLedLight(52, true, true);
                    }
                    break;
                case 53:
                    LightManagerService.currentMode = 53;
                    if(operatingMode == 1){
                        if(!LightManagerService.textraSmsEnabled){
                            LightManagerService.textraSmsStartTime.setTime(Calendar.getInstance().getTime());
                        }
                        LightManagerService.resetLights();
                        LightManagerService.textraSmsEnabled = true;
                        LightManagerService.applyWakeScreen(53);
                        LightManagerService.clearLightFlag(53, true);
                    }
                    else{
                        LightManagerService.executeLedLight(53, true, true);
                    }
                    break;
                case 54:
                    LightManagerService.currentMode = 54;
                    if(operatingMode == 1){
                        if(!LightManagerService.verizonMessagesEnabled){
                            LightManagerService.verizonMessagesStartTime.setTime(Calendar.getInstance().getTime());
                        }
                        LightManagerService.resetLights();
                        LightManagerService.verizonMessagesEnabled = true;
                        LightManagerService.applyWakeScreen(54);
                        LightManagerService.clearLightFlag(54, true);
                    }
                    else{
                        LightManagerService.executeLedLight(54, true, true);
                    }
                    break;
                case 58:
                    LightManagerService.currentMode = 58;
                    if(operatingMode == 1){
                        if(!LightManagerService.googleNowEnabled){
                            LightManagerService.googleNowStartTime.setTime(Calendar.getInstance().getTime());
                        }
                        LightManagerService.resetLights();
                        LightManagerService.googleNowEnabled = true;
                        LightManagerService.applyWakeScreen(58);
                        LightManagerService.clearLightFlag(58, true);
                    }
                    else{
                        LightManagerService.executeLedLight(58, true, true);
                    }
                    break;
                case 59:
                    LightManagerService.currentMode = 59;
                    if(operatingMode == 1){
                        LightManagerService.resetLights();
                        LightManagerService.roamingEnabled = true;
                        LightManagerService.applyWakeScreen(59);
                        LightManagerService.clearLightFlag(59, true);
                    }
                    else{
                        LightManagerService.executeLedLight(59, true, true);
                    }
                    break;
            }
        }
        catch(Exception e) {
            // The toast switch defaults to true, so errors are shown unless the user has turned it
            // off. The text carries the exception's message.
            if(preferences.getBoolean(context.getString(R.string.show_toast_key), true)){
                Toast.makeText(context, "CustomPreferenceScreen2 fnExecuteLEDTestingEach() - " + e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }
    
    /**
     * Runs when the row is tapped: it shows the notice, maps the row's key to a position and
     * starts the test. show does not wait for the user, so the LED test starts while the notice is
     * still on screen.
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        try{
            // Stays -1 for a key that matches no branch below, and executeLedTest has no case for
            // -1.
            int position = -1;
            
            // context is swapped before the dialog is built, so the dialog, the key comparisons
            // that follow and any toast use the context kept for this row's kind rather than the
            // one from whichever row was built last.
            if(getKey() != null && getKey().equals(context.getString(R.string.notification_contact_test_key))){
                context = notificationContactContext;
            }
            else{
                context = defaultContext;
            }
            
            AlertDialog alertDialog = new AlertDialog.Builder(context).create();
            alertDialog.setMessage(context.getString(R.string.test_alert_message));
            // OK only dismisses the notice; it neither starts nor stops the test.
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(android.R.string.ok), new TestAlertClickListener(this));
            alertDialog.show();
            
            // Each branch compares the key with a resource string and the first match sets the
            // position. Some branches also empty a field on LightManagerService, and all of this
            // finishes before executeLedTest runs at the end.
            if(getKey() != null && getKey().equals(context.getString(R.string.misscall_test_key))){
                position = 2;
                // The missed-call test empties both the contact and the number fields, not only
                // one.
                LightManagerService.missedCallContact = "";
                LightManagerService.missedCallNumber = "";
            }
            else if(getKey() != null && getKey().equals(context.getString(R.string.message_test_key))){
                position = 3;
                LightManagerService.messageContact = "";
            }
            else if(getKey() != null && getKey().equals(context.getString(R.string.mms_test_key))){
                position = 4;
                LightManagerService.mmsContact = "";
            }
            else if(getKey() != null && getKey().equals(context.getString(R.string.gmail_test_key))){
                LightManagerService.gmailAccount = ""; 
                position = 0;
            }
            else if(getKey() != null && getKey().equals(context.getString(R.string.reminder_test_key))){
                position = 5;
            }
            else if(getKey() != null && getKey().equals(context.getString(R.string.gtalk_test_key))){
                position = 13;
                LightManagerService.hangoutsName = "";
            }
            else if(getKey() != null && getKey().equals(context.getString(R.string.googlenow_test_key))){
                position = 58;
            }
            else if(getKey() != null && getKey().equals(context.getString(R.string.email_test_key))){
                position = 1;
            }
            else if(getKey() != null && getKey().equals(context.getString(R.string.facebook_test_key))){
                position = 12;
                LightManagerService.facebookKeyword = "";
            }
            else if(getKey() != null && getKey().equals(context.getString(R.string.messenger_test_key))){
                position = 29;
                LightManagerService.messengerKeyword = "";
            }
            else if(getKey() != null && getKey().equals(context.getString(R.string.twitter_test_key))){
                position = 18;
                LightManagerService.twitterKeyword = "";
            }
            else if(getKey() != null && getKey().equals(context.getString(R.string.whatsapp_test_key))){
                position = 14;
                LightManagerService.whatsappKeyword = "";
            }
            else if(getKey() != null && getKey().equals(context.getString(R.string.bbm_test_key))){
                position = 34;
                LightManagerService.bbmKeyword = "";
            }
            else if(getKey() != null && getKey().equals(context.getString(R.string.line_test_key))){
                position = 15;
                LightManagerService.lineKeyword = "";
            }
            else if(getKey() != null && getKey().equals(context.getString(R.string.gosmspro_test_key))){
                position = 16;
                LightManagerService.gosmsproContact = "";
            }
            else if(getKey() != null && getKey().equals(context.getString(R.string.handcentsms_test_key))){
                position = 17;
                LightManagerService.handcentContact = "";
            }
            else if(getKey() != null && getKey().equals(context.getString(R.string.chompsms_test_key))){
                position = 33;
                LightManagerService.chompsmsContact = "";
            }
            else if(getKey() != null && getKey().equals(context.getString(R.string.textrasms_test_key))){
                position = 53;
                LightManagerService.textraSmsContact = "";
            }
            else if(getKey() != null && getKey().equals(context.getString(R.string.verizonmessages_test_key))){
                position = 54;
                LightManagerService.verizonMessagesContact = "";
            }
            else if(getKey() != null && getKey().equals(context.getString(R.string.application_test_key))){
                // The application row uses 36, which the switch carries out on slot 20.
                position = 36; 
            }
            else if(getKey() != null && getKey().equals(context.getString(R.string.lowbattery_test_key))){
                position = 6;
            }
            else if(getKey() != null && getKey().equals(context.getString(R.string.chargingbattery_test_key))){
                // Of the three battery tests, only the charging test empties a field; the low and
                // charged tests leave theirs as they are.
                position = 7;
                LightManagerService.chargingPercentageKey = "";
            }                       
            else if(getKey() != null && getKey().equals(context.getString(R.string.chargedbattery_test_key))){
                position = 8;
            }
            else if(getKey() != null && getKey().equals(context.getString(R.string.nosignal_test_key))){
                position = 9;
            }
            else if(getKey() != null && getKey().equals(context.getString(R.string.no3g_test_key))){
                position = 10;
            }
            else if(getKey() != null && getKey().equals(context.getString(R.string.nowifi_test_key))){
                position = 11;
            }
            else if(getKey() != null && getKey().equals(context.getString(R.string.roaming_test_key))){
                position = 59;
            }
            else if(getKey() != null && getKey().equals(context.getString(R.string.airplane_mode_on_test_key))){
                position = 52;
            }
            else if(getKey() != null && getKey().equals(context.getString(R.string.silent_mode_on_test_key))){
                position = 26;
            }
            else if(getKey() != null && getKey().equals(context.getString(R.string.vibration_mode_on_test_key))){
                position = 32;
            }
            else if(getKey() != null && getKey().equals(context.getString(R.string.ringer_mode_on_test_key))){
                position = 35;
            }
            else if(getKey() != null && getKey().equals(context.getString(R.string.mobile_data_on_test_key))){
                position = 27;
            }
            else if(getKey() != null && getKey().equals(context.getString(R.string.wifi_on_test_key))){
                position = 25;
            }
            else if(getKey() != null && getKey().equals(context.getString(R.string.wifi_hotspot_on_test_key))){
                position = 31;
            }
            else if(getKey() != null && getKey().equals(context.getString(R.string.bluetooth_on_test_key))){
                position = 28;
            }
            else if(getKey() != null && getKey().equals(context.getString(R.string.notification_contact_test_key))){
                // The contact row takes its position from setNotificationContactType, or -1 if
                // that was never called.
                position = notificationContactType;
            }
            
            // A row with no key skips the test. A key that matched nothing still calls
            // executeLedTest with -1.
            if(getKey() != null){
                executeLedTest(position);
            }
        }
        catch(Exception e){
            // context here is either the stored context chosen above or the previous one,
            // depending on whether the throw came before the swap.
            if(preferences.getBoolean(context.getString(R.string.show_toast_key), true)){
                Toast.makeText(context, 
                        "CustomPreferenceScreen2 onPreferenceClick() - " + e.getMessage(), 
                        Toast.LENGTH_LONG).show();
            }
        }
        // Returning false lets Preference carry on with its own click handling, such as an intent
        // set on the row.
        return false;
    }
    

    /**
     * Closes the test notice; the test itself goes on.
     */
    static class TestAlertClickListener implements DialogInterface.OnClickListener {
        /**
         * Keeps no reference to the preference it is given; dismissing needs only the dialog
         * passed to onClick.
         */
        TestAlertClickListener(CustomPreferenceScreen2 preference) {}

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }
}
