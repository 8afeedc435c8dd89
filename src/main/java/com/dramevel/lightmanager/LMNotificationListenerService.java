/*
 * Turns the notifications other apps post and remove into this app's indications: an LED
 * notification, a mode-1 light set up through applyWakeScreen, or an icon on the screen-mode
 * display, as the operating-mode preference picks. Each callback reloads the shared preferences
 * into a static field and parses the mode. For a clearable notification it then matches the
 * package against a fixed list of sources, and after that against the user-added applications.
 * Posting goes through lightSource, which sets the source's flag and count in
 * LightManagerService's static fields and shows it. Removal clears that flag, resets the count and
 * icon slot, and cancels the LED notification or updates alarms.
 */
package com.dramevel.lightmanager;

import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.widget.Toast;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lets the class use NotificationListenerService, which exists from API 18, without lint's new-API
 * errors. The annotation only affects that check at build time. Calls newer than API 18, such as
 * the notification extras read when posting and isInteractive in the SMS removal path, are still
 * wrapped in SDK_INT tests at run time.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class LMNotificationListenerService extends NotificationListenerService {
    /**
     * Reassigned to the default shared preferences at the top of each callback. getIconLoc and
     * appendLog read it without reloading, so they may run only after a callback has set it;
     * before the first callback it is null. Being static, the most recently loaded instance is the
     * one every caller sees.
     */
    private static SharedPreferences preferences = null;
    /**
     * Shared between the two callbacks. onNotificationPosted sets it when WhatsApp posts an
     * ongoing, non-clearable notification, and the ongoing-removal branch of onNotificationRemoved
     * clears it. As a static field it keeps its value from one callback to the next for as long as
     * the process lives, and it starts false when the process starts.
     */
    private static boolean whatsAppOngoing = false;

    /**
     * The removal table run the other way: a clearable notification from a known source (the same
     * packages and enable preferences as onNotificationRemoved, then the user-added applications)
     * sets that source's flag and lights it in the current operating mode. The contact, account and
     * keyword the notification shows are handed to executeLedLight through the service's fields.
     */
    @Override
    public void onNotificationPosted(StatusBarNotification statusBarNotification) {
        // Loaded again on every post so a changed preference takes effect with the next
        // notification. getIconLoc and appendLog, called further down, read this same field.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        try {
            // The mode is stored as a string and parsed here. This method returns at once for 2,
            // and lightSource handles 0, 1 and 3: 0 calls executeLedLight, 1 calls applyWakeScreen
            // and clearLightFlag, and 3 fills an icon slot. A string that does not parse throws
            // NumberFormatException, which the catch at the end of the method turns into an
            // optional toast.
            int mode = Integer.parseInt(preferences.getString(getString(R.string.operating_mode_key), getString(R.string.operating_mode_defaultvalue)));
            String pkgName = statusBarNotification.getPackageName();
            // Mode 2 is disabled. System UI and this app's own notifications never light anything.
            if (mode == 2 || pkgName.equalsIgnoreCase("com.android.systemui") || pkgName.equalsIgnoreCase(getPackageName())) {
                return;
            }
            // Non-clearable notifications light nothing and are not logged. The only state taken
            // from them is the WhatsApp ongoing flag set just below.
            if (!statusBarNotification.isClearable()) {
                // While WhatsApp shows an ongoing notification, its clearable removals are
                // ignored; the ongoing-removal branch of onNotificationRemoved clears this again.
                if (statusBarNotification.isOngoing() && pkgName.equalsIgnoreCase("com.whatsapp")) {
                    whatsAppOngoing = true;
                }
                return;
            }
            // Written before any source matching, so every clearable post from another app is
            // logged, even one that no source or added application claims, or whose source is
            // disabled. The timestamp uses the default locale's date-and-time format.
            appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Notification posted: " + pkgName);

            // The extras exist from API 19 on. The title holds the sender, contact or conversation.
            Bundle extras = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? statusBarNotification.getNotification().extras : null;
            // Never null. getExtraText gives an empty string when the extras are missing below API
            // 19 or the title key is absent, so the contains tests, concatenations and field
            // writes below need no null checks.
            String title = getExtraText(extras, "android.title");
            // Title and text joined by one space and lower-cased. For example, title "Ann" and
            // text "See You" give "ann see you"; with no extras the result is a single space. The
            // keyword sources store it whole, and the WhatsApp branch searches it for stored
            // keywords.
            String message = (title + " " + getExtraText(extras, "android.text")).toLowerCase();

            // The fixed sources form one else-if chain, so at most one of them takes a package.
            // The phone test is an exact match for com.android.phone but a substring test for the
            // telecom and dialer packages, so any package whose name contains either string also
            // counts as the phone.
            if (pkgName.equalsIgnoreCase("com.android.phone") ||
                    pkgName.contains("com.android.server.telecom") ||
                    pkgName.contains("com.google.android.dialer")) {
                // The removals skipped on Sony and Samsung are skipped here too, so no LED is lit
                // that no removal could turn off.
                if ((Build.MANUFACTURER.toLowerCase().contains("sony") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && pkgName.contains("com.android.phone")) ||
                        (Build.MANUFACTURER.toLowerCase().contains("samsung") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && pkgName.contains("com.android.phone"))) {
                    // This return leaves the whole method. On those Sony and Samsung devices it
                    // also skips the added-application check below, so a phone package added by
                    // the user is not lit there either.
                    return;
                }
                // The missed-call, SMS/MMS, Gmail and calendar preferences default to on; every
                // other source's preference defaults to off. These four therefore light without
                // the user turning them on, and the others only after they do.
                if (preferences.getBoolean(getString(R.string.misscall_enable_key), true)) {
                    // A missed-call notification names the caller in its text.
                    LightManagerService.missedCallContact = getExtraText(extras, "android.text");
                    // The notification gives no number here, so the number field is reset to empty
                    // on every missed call instead of keeping a value from an earlier one.
                    LightManagerService.missedCallNumber = "";
                    // Type 2 is the missed-call light. The contact fields are written before this
                    // call because in mode 0 lightSource reaches executeLedLight within this same
                    // call, so the fields must already hold the current values.
                    lightSource(2, mode, getIconLoc(R.string.misscall_iconloc_key, R.string.misscall_iconloc_defaultvalue), pkgName, "", "Missed Call");
                }
            } else if (pkgName.equalsIgnoreCase("com.android.mms") || pkgName.equalsIgnoreCase("com.motorola.messaging") || pkgName.equalsIgnoreCase("com.sonyericsson.conversations") || pkgName.equalsIgnoreCase("com.google.android.apps.messaging")
                    || pkgName.equalsIgnoreCase("com.android.contacts") || pkgName.equalsIgnoreCase("com.lenovo.ideafriend") || pkgName.equalsIgnoreCase("net.everythingandroid.smspopup") || pkgName.equalsIgnoreCase("com.android.messaging")) {
                // A notification does not tell SMS from MMS: it lights the SMS light, or the MMS
                // light when only MMS is enabled.
                if (preferences.getBoolean(getString(R.string.message_enable_key), true) || preferences.getBoolean(getString(R.string.mms_enable_key), true)) {
                    // Both contact fields get the title because which light is lit, SMS or MMS, is
                    // settled only on the next line.
                    LightManagerService.messageContact = title;
                    LightManagerService.mmsContact = title;
                    // Worked cases: with SMS on, the type is 3 whatever the MMS preference says;
                    // SMS off and MMS on gives 4; both off never reaches here. In both cases
                    // lightSource adds one to messageCount, the counter the two types share.
                    lightSource(preferences.getBoolean(getString(R.string.message_enable_key), true) ? 3 : 4, mode, getIconLoc(R.string.message_iconloc_key, R.string.message_iconloc_defaultvalue), pkgName, "", "SMS/MMS");
                }
            } else if (pkgName.equalsIgnoreCase("com.google.android.gm")) {
                if (preferences.getBoolean(getString(R.string.gmail_enable_key), true)) {
                    // Gmail puts the account name in the android.subText extra. Mail of the IMAP,
                    // POP3 and Exchange accounts the Gmail app also shows does not light Gmail.
                    String account = getExtraText(extras, "android.subText");
                    // When the account is refused, neither the account field nor any light
                    // changes, and the post leaves only its "Notification posted" log line.
                    if (LightManagerService.isAccountAllowed(this, account)) {
                        LightManagerService.gmailAccount = account;
                        // Type 0 is the Gmail light. The account field is set before the call, as
                        // the contact fields are for other sources, so it is current when
                        // lightSource runs.
                        lightSource(0, mode, getIconLoc(R.string.gmail_iconloc_key, R.string.gmail_iconloc_defaultvalue), pkgName, "", "Gmail");
                    }
                }
            } else if (pkgName.equalsIgnoreCase("com.android.calendar") || pkgName.equalsIgnoreCase("com.google.android.calendar")) {
                if (preferences.getBoolean(getString(R.string.reminder_enable_key), true)) {
                    // Type 5 is the calendar light. Both calendar packages in the test above lead
                    // here, and nothing from the notification text is stored.
                    lightSource(5, mode, getIconLoc(R.string.reminder_iconloc_key, R.string.reminder_iconloc_defaultvalue), pkgName, "", "Calendar Reminder");
                }
            } else if (pkgName.equalsIgnoreCase("com.google.android.googlequicksearchbox")) {
                if (preferences.getBoolean(getString(R.string.googlenow_enable_key), false)) {
                    // Type 58 is the Google Now light, off by default; no text is stored for it.
                    lightSource(58, mode, getIconLoc(R.string.googlenow_iconloc_key, R.string.googlenow_iconloc_defaultvalue), pkgName, "", "Google Now");
                }
            } else if (pkgName.equalsIgnoreCase("com.google.android.talk")) {
                if (preferences.getBoolean(getString(R.string.gtalk_enable_key), false)) {
                    // The title is stored as the Hangouts name before type 13, which lightSource
                    // maps to the gtalk flag, start time and count.
                    LightManagerService.hangoutsName = title;
                    lightSource(13, mode, getIconLoc(R.string.gtalk_iconloc_key, R.string.gtalk_iconloc_defaultvalue), pkgName, "", "Hangouts");
                }
            } else if (pkgName.equalsIgnoreCase("com.android.email") || pkgName.equalsIgnoreCase("com.samsung.android.email.ui") || pkgName.equalsIgnoreCase("com.samsung.android.email.provider") || pkgName.equalsIgnoreCase("com.google.android.email") || pkgName.equalsIgnoreCase("com.lge.email") || pkgName.equalsIgnoreCase("com.motorola.motoemail") || pkgName.equalsIgnoreCase("com.sonymobile.email")) {
                if (preferences.getBoolean(getString(R.string.email_enable_key), false)) {
                    // Type 1 serves all seven mail packages in the test above, so every enabled
                    // mail app adds to one email flag and one count. No text from the notification
                    // is stored.
                    lightSource(1, mode, getIconLoc(R.string.email_iconloc_key, R.string.email_iconloc_defaultvalue), pkgName, "", "Email");
                }
            } else if (pkgName.equalsIgnoreCase("com.facebook.katana")) {
                // The keyword sources get the lower-case title and text; executeLedLight picks the
                // first stored keyword they contain.
                if (preferences.getBoolean(getString(R.string.facebook_enable_key), false)) {
                    // Stores the whole lower-cased message rather than a single keyword. Type 12
                    // is the Facebook light.
                    LightManagerService.facebookKeyword = message;
                    lightSource(12, mode, getIconLoc(R.string.facebook_iconloc_key, R.string.facebook_iconloc_defaultvalue), pkgName, "", "Facebook");
                }
            } else if (pkgName.equalsIgnoreCase("com.facebook.orca")) {
                if (preferences.getBoolean(getString(R.string.messenger_enable_key), false)) {
                    // Messenger also stores the whole lower-cased message; its light is type 29.
                    LightManagerService.messengerKeyword = message;
                    lightSource(29, mode, getIconLoc(R.string.messenger_iconloc_key, R.string.messenger_iconloc_defaultvalue), pkgName, "", "Facebook Messenger");
                }
            } else if (pkgName.equalsIgnoreCase("com.twitter.android")) {
                if (preferences.getBoolean(getString(R.string.twitter_enable_key), false)) {
                    // Twitter stores the whole lower-cased message; its light is type 18.
                    LightManagerService.twitterKeyword = message;
                    lightSource(18, mode, getIconLoc(R.string.twitter_iconloc_key, R.string.twitter_iconloc_defaultvalue), pkgName, "", "Twitter");
                }
            } else if (pkgName.equalsIgnoreCase("com.whatsapp")) {
                // With "disable group LED" on, a group message (title "sender @ group") does not light.
                if (preferences.getBoolean(getString(R.string.whatsapp_enable_key), false)
                        && !(title.contains("@") && preferences.getBoolean(getString(R.string.whatsapp_disable_group_led_key), false))) {
                    // executeLedLight reads the WhatsApp entry under the exact keyword, or the
                    // group entry for "@": a group message's title is "sender @ group".
                    String keyword = "";
                    // The group test is a plain "@" search on the title. Any title holding "@"
                    // gets the group keyword and skips the stored-keyword search below.
                    if (title.contains("@")) {
                        keyword = "@";
                    } else {
                        // The stored keywords are the keys of a JSON object read from the
                        // preferences; their values are not read here. A null result means nothing
                        // is stored, and the keyword stays empty.
                        JSONObject keywords = LightManagerService.getJsonPreference(this, getString(R.string.pref_whatsapp_by_keyword));
                        if (keywords != null) {
                            Iterator<?> keys = keywords.keys();
                            // Stops at the first key contained in the message, in the order keys()
                            // yields them, so with overlapping keys the earlier key wins. Example:
                            // keys "Mom" then "Mo" and message "mom: hi" end with keyword "Mom"
                            // after one pass, and "Mo" is never tested.
                            while (keys.hasNext() && keyword.length() == 0) {
                                String key = keys.next().toString();
                                // The test ignores case because message is already lower-case and
                                // the key is lower-cased here. keyword still keeps the key in its
                                // stored case, so it names the preference entry exactly.
                                if (message.contains(key.toLowerCase())) {
                                    keyword = key;
                                }
                            }
                        }
                    }
                    // Written on every WhatsApp post, so when nothing matched an empty keyword
                    // replaces the one from an earlier post.
                    LightManagerService.whatsappKeyword = keyword;
                    // Type 14 is the WhatsApp light; it is reached only when the group preference
                    // did not stop a group post.
                    lightSource(14, mode, getIconLoc(R.string.whatsapp_iconloc_key, R.string.whatsapp_iconloc_defaultvalue), pkgName, "", "WhatsApp");
                }
            } else if (pkgName.equalsIgnoreCase("com.bbm")) {
                if (preferences.getBoolean(getString(R.string.bbm_enable_key), false)) {
                    // BBM stores the whole lower-cased message; its light is type 34.
                    LightManagerService.bbmKeyword = message;
                    lightSource(34, mode, getIconLoc(R.string.bbm_iconloc_key, R.string.bbm_iconloc_defaultvalue), pkgName, "", "BBM");
                }
            } else if (pkgName.equalsIgnoreCase("jp.naver.line.android")) {
                if (preferences.getBoolean(getString(R.string.line_enable_key), false)) {
                    // LINE stores the whole lower-cased message; its light is type 15.
                    LightManagerService.lineKeyword = message;
                    lightSource(15, mode, getIconLoc(R.string.line_iconloc_key, R.string.line_iconloc_defaultvalue), pkgName, "", "LINE");
                }
            } else if (pkgName.equalsIgnoreCase("com.jb.gosms")) {
                // The SMS apps name the contact in the title; executeLedLight matches stored
                // contacts as its prefix.
                if (preferences.getBoolean(getString(R.string.gosmspro_enable_key), false)) {
                    LightManagerService.gosmsproContact = title;
                    // Type 16 is the GoSMS Pro light; the title stored just above is its contact.
                    lightSource(16, mode, getIconLoc(R.string.gosmspro_iconloc_key, R.string.gosmspro_iconloc_defaultvalue), pkgName, "", "GoSMS Pro");
                }
            } else if (pkgName.equalsIgnoreCase("com.handcent.nextsms") || pkgName.equalsIgnoreCase("com.handcent.app.nextsms")) {
                if (preferences.getBoolean(getString(R.string.handcentsms_enable_key), false)) {
                    // Both Handcent package names share type 17 and one contact field.
                    LightManagerService.handcentContact = title;
                    lightSource(17, mode, getIconLoc(R.string.handcentsms_iconloc_key, R.string.handcentsms_iconloc_defaultvalue), pkgName, "", "Handcent SMS");
                }
            } else if (pkgName.equalsIgnoreCase("com.p1.chompsms")) {
                if (preferences.getBoolean(getString(R.string.chompsms_enable_key), false)) {
                    // chomp SMS stores the title as its contact; its light is type 33.
                    LightManagerService.chompsmsContact = title;
                    lightSource(33, mode, getIconLoc(R.string.chompsms_iconloc_key, R.string.chompsms_iconloc_defaultvalue), pkgName, "", "chomp SMS");
                }
            } else if (pkgName.equalsIgnoreCase("com.textra")) {
                if (preferences.getBoolean(getString(R.string.textrasms_enable_key), false)) {
                    // Textra stores the title as its contact; its light is type 53.
                    LightManagerService.textraSmsContact = title;
                    lightSource(53, mode, getIconLoc(R.string.textrasms_iconloc_key, R.string.textrasms_iconloc_defaultvalue), pkgName, "", "Textra SMS");
                }
            } else if (pkgName.equalsIgnoreCase("com.verizon.messaging.vzmsgs")) {
                if (preferences.getBoolean(getString(R.string.verizonmessages_enable_key), false)) {
                    // Verizon Messages stores the title as its contact; its light is type 54.
                    LightManagerService.verizonMessagesContact = title;
                    lightSource(54, mode, getIconLoc(R.string.verizonmessages_iconloc_key, R.string.verizonmessages_iconloc_defaultvalue), pkgName, "", "Verizon Messages");
                }
            }

            // The user-added applications, by the same 1-based position as in the removal code:
            // positions 1 to 5 are lights 20 to 24, positions 6 to 20 are lights 37 to 51.
            JSONObject addedApps = LightManagerService.getJsonPreference(this, getString(R.string.pref_added_application));
            // This block follows the else-if chain instead of being part of it. A package that is
            // both a fixed source and an added application therefore lights both lights from one
            // post when both are enabled. A null result means no application has been added.
            if (addedApps != null) {
                Iterator<?> keys = addedApps.keys();
                // The 1-based position of the key among all stored applications, enabled or not.
                // Disabling one application keeps the positions of the others, and so their
                // lights, unchanged.
                int index = 1;
                while (keys.hasNext()) {
                    String key = keys.next().toString();
                    // Only positions 1 to 20 have a light, so a match further along is ignored.
                    // The loop has no break and always runs to the last key, as the removal loop
                    // does.
                    if (pkgName.equalsIgnoreCase(key) && index <= 20) {
                        JSONObject app = addedApps.getJSONObject(key);
                        // getInt throws JSONException when the enable entry is missing or not a
                        // number. The method's catch then shows the optional toast and the rest of
                        // this loop is skipped. Only the value 1 counts as enabled.
                        if (app.getInt(getString(R.string.json_enable)) == 1) {
                            int iconLoc;
                            try {
                                iconLoc = app.getInt(getString(R.string.json_icon_loc));
                            } catch (JSONException ex) {
                                // A missing or non-numeric slot falls back to slot 4. The removal
                                // code uses the same fallback, so posting and removal act on the
                                // same slot.
                                iconLoc = 4;
                            }
                            // Maps position to type: 3 gives 19 + 3 = 22, 6 gives 31 + 6 = 37, and
                            // 20 gives 31 + 20 = 51. The key goes in as appKey so lightSource can
                            // record which package owns the light; the log names the position, not
                            // the package.
                            lightSource(index <= 5 ? 19 + index : 31 + index, mode, iconLoc, pkgName, key, "Application " + index);
                        }
                    }
                    index++;
                }
            }
        } catch (Exception e) {
            // Catches anything thrown while handling the post, from a bad mode string to a JSON
            // error, so the callback returns normally. The toast appears only while the show-toast
            // preference, on by default, is set.
            if (preferences.getBoolean(getString(R.string.show_toast_key), true)) {
                Toast.makeText(this, "LMNotificationListenerService onNotificationPosted() - " + e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Sets the flag of light type, adds one to its count and shows it: mode 0 posts its LED
     * notification, mode 1 puts it into the alternating rotation (its auto-cancel time starts
     * when it comes on), mode 3 puts the posting app's icon and the count into icon slot iconLoc
     * and shows screen mode. appKey is the pref_added_application key of an added application.
     */
    private void lightSource(int type, int mode, int iconLoc, String pkgName, String appKey, String name) {
        // The source's flag as it was before this post. Only mode 1 reads it, to decide whether
        // the start time is reset.
        boolean wasOn = false;
        // A reference to the service's own Calendar for the source, so setTime in mode 1 changes
        // that object in place rather than replacing it. It stays null for a type that has no case
        // below.
        Calendar startTime = null;
        // The source's count after this post. Only mode 3 uses it, as the number shown with the
        // icon.
        int count = 0;
        // Each case copies the old flag and start time, sets the flag, and pre-increments the
        // count so that count holds the new total. Example: a third Gmail post while gmailCount is
        // 2 leaves both gmailCount and count at 3. A type with no case leaves all three locals at
        // their initial values.
        switch (type) {
            case 0:
                wasOn = LightManagerService.gmailEnabled;
                startTime = LightManagerService.gmailStartTime;
                LightManagerService.gmailEnabled = true;
                // Nothing here resets the counter. In this class only the mode-3 removal branches
                // set it back to 0, so in modes 0 and 1 it keeps growing from post to post.
                count = ++LightManagerService.gmailCount;
                break;
            case 1:
                wasOn = LightManagerService.emailEnabled;
                startTime = LightManagerService.emailStartTime;
                LightManagerService.emailEnabled = true;
                count = ++LightManagerService.emailCount;
                break;
            // Type 2, the missed call, counts every clearable post that the phone branch lets
            // through, one per post.
            case 2:
                wasOn = LightManagerService.missedCallEnabled;
                startTime = LightManagerService.missedCallStartTime;
                LightManagerService.missedCallEnabled = true;
                count = ++LightManagerService.missedCallCount;
                break;
            case 3:
                wasOn = LightManagerService.messageEnabled;
                startTime = LightManagerService.messageStartTime;
                LightManagerService.messageEnabled = true;
                count = ++LightManagerService.messageCount;
                break;
            case 4:
                wasOn = LightManagerService.mmsEnabled;
                startTime = LightManagerService.mmsStartTime;
                LightManagerService.mmsEnabled = true;
                // Type 4 sets mmsEnabled and uses its own start time, but adds to messageCount.
                // SMS and MMS posts therefore add up in one counter; for example, a type-3 post
                // followed by a type-4 post gives count 2.
                count = ++LightManagerService.messageCount;
                break;
            case 5:
                wasOn = LightManagerService.reminderEnabled;
                startTime = LightManagerService.reminderStartTime;
                LightManagerService.reminderEnabled = true;
                count = ++LightManagerService.reminderCount;
                break;
            case 12:
                wasOn = LightManagerService.facebookEnabled;
                startTime = LightManagerService.facebookStartTime;
                LightManagerService.facebookEnabled = true;
                count = ++LightManagerService.facebookCount;
                break;
            case 13:
                wasOn = LightManagerService.gtalkEnabled;
                startTime = LightManagerService.gtalkStartTime;
                LightManagerService.gtalkEnabled = true;
                count = ++LightManagerService.gtalkCount;
                break;
            // WhatsApp counts every post that reaches lightSource, including group posts unless
            // the group preference stopped them earlier.
            case 14:
                wasOn = LightManagerService.whatsAppEnabled;
                startTime = LightManagerService.whatsAppStartTime;
                LightManagerService.whatsAppEnabled = true;
                count = ++LightManagerService.whatsAppCount;
                break;
            case 15:
                wasOn = LightManagerService.lineEnabled;
                startTime = LightManagerService.lineStartTime;
                LightManagerService.lineEnabled = true;
                count = ++LightManagerService.lineCount;
                break;
            case 16:
                wasOn = LightManagerService.goSmsProEnabled;
                startTime = LightManagerService.goSmsProStartTime;
                LightManagerService.goSmsProEnabled = true;
                count = ++LightManagerService.goSmsProCount;
                break;
            case 17:
                wasOn = LightManagerService.handcentSmsEnabled;
                startTime = LightManagerService.handcentSmsStartTime;
                LightManagerService.handcentSmsEnabled = true;
                count = ++LightManagerService.handcentSmsCount;
                break;
            case 18:
                wasOn = LightManagerService.twitterEnabled;
                startTime = LightManagerService.twitterStartTime;
                LightManagerService.twitterEnabled = true;
                count = ++LightManagerService.twitterCount;
                break;
            case 29:
                wasOn = LightManagerService.messengerEnabled;
                startTime = LightManagerService.messengerStartTime;
                LightManagerService.messengerEnabled = true;
                count = ++LightManagerService.messengerCount;
                break;
            case 33:
                wasOn = LightManagerService.chompSmsEnabled;
                startTime = LightManagerService.chompSmsStartTime;
                LightManagerService.chompSmsEnabled = true;
                count = ++LightManagerService.chompSmsCount;
                break;
            case 34:
                wasOn = LightManagerService.bbmEnabled;
                startTime = LightManagerService.bbmStartTime;
                LightManagerService.bbmEnabled = true;
                count = ++LightManagerService.bbmCount;
                break;
            case 53:
                wasOn = LightManagerService.textraSmsEnabled;
                startTime = LightManagerService.textraSmsStartTime;
                LightManagerService.textraSmsEnabled = true;
                count = ++LightManagerService.textraSmsCount;
                break;
            case 54:
                wasOn = LightManagerService.verizonMessagesEnabled;
                startTime = LightManagerService.verizonMessagesStartTime;
                LightManagerService.verizonMessagesEnabled = true;
                count = ++LightManagerService.verizonMessagesCount;
                break;
            case 58:
                wasOn = LightManagerService.googleNowEnabled;
                startTime = LightManagerService.googleNowStartTime;
                LightManagerService.googleNowEnabled = true;
                count = ++LightManagerService.googleNowCount;
                break;
            // Types 20 to 24 are added positions 1 to 5, and types 37 to 51 are positions 6 to 20,
            // as onNotificationPosted computes them. Each of these cases also stores appKey in its
            // addedAppKey field, replacing the key of whichever application last used that light.
            case 20:
                wasOn = LightManagerService.app20Enabled;
                startTime = LightManagerService.app20StartTime;
                LightManagerService.app20Enabled = true;
                LightManagerService.addedAppKey20 = appKey;
                count = ++LightManagerService.app20Count;
                break;
            case 21:
                wasOn = LightManagerService.app21Enabled;
                startTime = LightManagerService.app21StartTime;
                LightManagerService.app21Enabled = true;
                LightManagerService.addedAppKey21 = appKey;
                count = ++LightManagerService.app21Count;
                break;
            case 22:
                wasOn = LightManagerService.app22Enabled;
                startTime = LightManagerService.app22StartTime;
                LightManagerService.app22Enabled = true;
                LightManagerService.addedAppKey22 = appKey;
                count = ++LightManagerService.app22Count;
                break;
            case 23:
                wasOn = LightManagerService.app23Enabled;
                startTime = LightManagerService.app23StartTime;
                LightManagerService.app23Enabled = true;
                LightManagerService.addedAppKey23 = appKey;
                count = ++LightManagerService.app23Count;
                break;
            case 24:
                wasOn = LightManagerService.app24Enabled;
                startTime = LightManagerService.app24StartTime;
                LightManagerService.app24Enabled = true;
                LightManagerService.addedAppKey24 = appKey;
                count = ++LightManagerService.app24Count;
                break;
            case 37:
                wasOn = LightManagerService.app37Enabled;
                startTime = LightManagerService.app37StartTime;
                LightManagerService.app37Enabled = true;
                LightManagerService.addedAppKey37 = appKey;
                count = ++LightManagerService.app37Count;
                break;
            case 38:
                wasOn = LightManagerService.app38Enabled;
                startTime = LightManagerService.app38StartTime;
                LightManagerService.app38Enabled = true;
                LightManagerService.addedAppKey38 = appKey;
                count = ++LightManagerService.app38Count;
                break;
            case 39:
                wasOn = LightManagerService.app39Enabled;
                startTime = LightManagerService.app39StartTime;
                LightManagerService.app39Enabled = true;
                LightManagerService.addedAppKey39 = appKey;
                count = ++LightManagerService.app39Count;
                break;
            case 40:
                wasOn = LightManagerService.app40Enabled;
                startTime = LightManagerService.app40StartTime;
                LightManagerService.app40Enabled = true;
                LightManagerService.addedAppKey40 = appKey;
                count = ++LightManagerService.app40Count;
                break;
            case 41:
                wasOn = LightManagerService.app41Enabled;
                startTime = LightManagerService.app41StartTime;
                LightManagerService.app41Enabled = true;
                LightManagerService.addedAppKey41 = appKey;
                count = ++LightManagerService.app41Count;
                break;
            case 42:
                wasOn = LightManagerService.app42Enabled;
                startTime = LightManagerService.app42StartTime;
                LightManagerService.app42Enabled = true;
                LightManagerService.addedAppKey42 = appKey;
                count = ++LightManagerService.app42Count;
                break;
            case 43:
                wasOn = LightManagerService.app43Enabled;
                startTime = LightManagerService.app43StartTime;
                LightManagerService.app43Enabled = true;
                LightManagerService.addedAppKey43 = appKey;
                count = ++LightManagerService.app43Count;
                break;
            case 44:
                wasOn = LightManagerService.app44Enabled;
                startTime = LightManagerService.app44StartTime;
                LightManagerService.app44Enabled = true;
                LightManagerService.addedAppKey44 = appKey;
                count = ++LightManagerService.app44Count;
                break;
            case 45:
                wasOn = LightManagerService.app45Enabled;
                startTime = LightManagerService.app45StartTime;
                LightManagerService.app45Enabled = true;
                LightManagerService.addedAppKey45 = appKey;
                count = ++LightManagerService.app45Count;
                break;
            case 46:
                wasOn = LightManagerService.app46Enabled;
                startTime = LightManagerService.app46StartTime;
                LightManagerService.app46Enabled = true;
                LightManagerService.addedAppKey46 = appKey;
                count = ++LightManagerService.app46Count;
                break;
            case 47:
                wasOn = LightManagerService.app47Enabled;
                startTime = LightManagerService.app47StartTime;
                LightManagerService.app47Enabled = true;
                LightManagerService.addedAppKey47 = appKey;
                count = ++LightManagerService.app47Count;
                break;
            case 48:
                wasOn = LightManagerService.app48Enabled;
                startTime = LightManagerService.app48StartTime;
                LightManagerService.app48Enabled = true;
                LightManagerService.addedAppKey48 = appKey;
                count = ++LightManagerService.app48Count;
                break;
            case 49:
                wasOn = LightManagerService.app49Enabled;
                startTime = LightManagerService.app49StartTime;
                LightManagerService.app49Enabled = true;
                LightManagerService.addedAppKey49 = appKey;
                count = ++LightManagerService.app49Count;
                break;
            case 50:
                wasOn = LightManagerService.app50Enabled;
                startTime = LightManagerService.app50StartTime;
                LightManagerService.app50Enabled = true;
                LightManagerService.addedAppKey50 = appKey;
                count = ++LightManagerService.app50Count;
                break;
            case 51:
                wasOn = LightManagerService.app51Enabled;
                startTime = LightManagerService.app51StartTime;
                LightManagerService.app51Enabled = true;
                LightManagerService.addedAppKey51 = appKey;
                count = ++LightManagerService.app51Count;
                break;
        }

        // Mode 0 has the service post the LED notification for this type at once. The same two
        // boolean arguments are passed for every post.
        if (mode == 0) {
            LightManagerService.executeLedLight(type, false, true);
        } else if (mode == 1) {
            // Only a light that was off gets a new start time. Example: Gmail posted while off
            // takes the current time; a second Gmail post while the flag is still true keeps that
            // time, so later posts do not move the start.
            if (!wasOn) {
                startTime.setTime(Calendar.getInstance().getTime());
            }
            // On every mode-1 post applyWakeScreen runs before clearLightFlag for the same type.
            // The flag set in the switch above is already true when both run.
            LightManagerService.applyWakeScreen(type);
            LightManagerService.clearLightFlag(type, false);
        } else if (mode == 3) {
            // Null when the package cannot be found, and the null is then stored in the slot like
            // any icon.
            Bitmap icon = getAppIcon(pkgName);
            // Each slot holds one icon and one count, so two sources set to the same slot
            // overwrite each other: the later post's icon and its source's count win. A slot
            // outside 0 to 4 changes no slot, though updateIcons and applyScreenMode still run.
            switch (iconLoc) {
                case 0:
                    LightManagerService.iconSlot0 = icon;
                    LightManagerService.iconSlot0Count = count;
                    break;
                case 1:
                    LightManagerService.iconSlot1 = icon;
                    LightManagerService.iconSlot1Count = count;
                    break;
                case 2:
                    LightManagerService.iconSlot2 = icon;
                    LightManagerService.iconSlot2Count = count;
                    break;
                case 3:
                    LightManagerService.iconSlot3 = icon;
                    LightManagerService.iconSlot3Count = count;
                    break;
                case 4:
                    LightManagerService.iconSlot4 = icon;
                    LightManagerService.iconSlot4Count = count;
                    break;
            }
            // The slot is filled before updateIcons so the refresh sees the new icon and count;
            // applyScreenMode then receives this type.
            ScreenModeActivity.updateIcons();
            LightManagerService.applyScreenMode(this, type);
        }
        // Logged for every mode, including values none of the branches handle. The wording only
        // tells mode 3 apart from the rest.
        appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Show " + name + (mode == 3 ? " notification icon" : " LED notification"));
    }

    /**
     * Parses the icon slot preference of a source, the same way the removal code does.
     */
    private int getIconLoc(int keyId, int defaultId) {
        // Reads the static preferences field, so it must run after a callback has assigned it. A
        // stored value that is not an integer throws NumberFormatException, which
        // onNotificationPosted's catch handles.
        return Integer.parseInt(preferences.getString(getString(keyId), getString(defaultId)));
    }

    /**
     * The extras may hold a String or styled text; a missing bundle or value gives "".
     */
    private static String getExtraText(Bundle extras, String key) {
        // getCharSequence rather than getString, because the title and text may be styled text
        // that is not a String, and getString returns null for such a value. The null-extras case
        // covers devices below API 19.
        CharSequence value = extras != null ? extras.getCharSequence(key) : null;
        // toString drops any styling and leaves plain text for the comparisons and fields that use
        // it.
        return value != null ? value.toString() : "";
    }

    /**
     * The launcher icon of the posting app as a Bitmap for the screen mode slot, or null when the
     * app cannot be found.
     */
    private Bitmap getAppIcon(String pkgName) {
        try {
            // Throws NameNotFoundException for a package that is not installed, which the catch
            // below turns into null.
            Drawable drawable = getPackageManager().getApplicationIcon(pkgName);
            if (drawable instanceof BitmapDrawable) {
                // The drawable's own bitmap is returned, not a copy, so it is shared with the
                // drawable.
                return ((BitmapDrawable) drawable).getBitmap();
            }
            // Any other drawable type is drawn into a new ARGB_8888 bitmap at the drawable's
            // intrinsic width and height.
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // The bounds must cover the whole canvas before draw, or the drawable would paint at
            // its current bounds, which for a freshly loaded drawable may be empty.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (PackageManager.NameNotFoundException e) {
            // The caller stores this null in the icon slot as it is.
            return null;
        }
    }

    /**
     * Reverses onNotificationPosted for three kinds of removal. This app's own notification with
     * an id from 7001 to 7009 clears one source. A clearable one from another package clears the
     * matching fixed source and then any matching added application. An ongoing one is only
     * logged, apart from resetting the WhatsApp flag. For other packages, mode 1 calls
     * updateAlarms, mode 3 clears the count and icon slot, and mode 0 cancels the LED
     * notification; several sources skip that cancel under the 511 workaround or a recreate
     * preference.
     */
    @Override
    public void onNotificationRemoved(StatusBarNotification statusBarNotification) {
        // Reloaded as in onNotificationPosted; appendLog and the preference tests below read it.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Parsed the same way as when posting. Mode 2 turns both the clearable and the ongoing
        // branches below into no-ops.
        int mode = Integer.parseInt(preferences.getString(getString(R.string.operating_mode_key), getString(R.string.operating_mode_defaultvalue)));
        // Clearable and ongoing removals are handled separately; a notification that is neither
        // leads to nothing.
        if (statusBarNotification.isClearable()) {
            if (mode != 2) {
                String pkgName = statusBarNotification.getPackageName();
                // System UI removals are ignored before any log line, as on posting.
                if (pkgName.equalsIgnoreCase("com.android.systemui")) {
                    return;
                }

                // This app's own notifications are told apart by id. An id not listed below
                // changes nothing and is not logged.
                if (pkgName.equalsIgnoreCase(getPackageName())) {
                    // Id 7002 is the Email one. Its flag is cleared in every mode; mode 1 then
                    // updates the alarms and mode 0 cancels LED notification 8907, the same id the
                    // Email removal branch further down cancels. Mode 3 only clears the flag.
                    if (statusBarNotification.getId() == 7002) {
                        LightManagerService.emailEnabled = false;

                        if (mode == 1) {
                            LightManagerService.updateAlarms(false);
                        } else if (mode == 0) {
                            LightManagerService.notificationManager.cancel(8907);
                        }

                        appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel Email recreated LED notification");
                    } else if (statusBarNotification.getId() == 7001) {
                        LightManagerService.gtalkEnabled = false;
                        if (mode == 1) {
                            LightManagerService.updateAlarms(false);
                        } else {
                            LightManagerService.notificationManager.cancel(8909);
                        }
                        appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel Hangouts recreated LED notification");
                    } else if (statusBarNotification.getId() == 7003) {
                        LightManagerService.gmailEnabled = false;
                        if (mode == 1) {
                            LightManagerService.updateAlarms(false);
                        } else if (mode == 0) {
                            LightManagerService.notificationManager.cancel(8904);
                        }

                        appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel Gmail recreated LED notification");
                    } else if (statusBarNotification.getId() == 7004) {
                        LightManagerService.missedCallPending = false;
                        LightManagerService.missedCallEnabled = false;
                        if (mode == 1) {
                            LightManagerService.updateAlarms(false);
                        } else if (mode == 0) {
                            LightManagerService.notificationManager.cancel(8902);
                        }

                        appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel Miss Call recreated LED notification");
                    } else if (statusBarNotification.getId() == 7005) {
                        LightManagerService.messageEnabled = false;
                        LightManagerService.mmsEnabled = false;
                        if (mode == 1) {
                            LightManagerService.updateAlarms(false);
                        } else if (mode == 0) {
                            LightManagerService.notificationManager.cancel(8903);
                        }

                        appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel SMS/MMS recreated LED notification");
                    } else if (statusBarNotification.getId() == 7006) {
                        LightManagerService.reminderEnabled = false;
                        if (mode == 1) {
                            LightManagerService.updateAlarms(false);
                        } else if (mode == 0) {
                            LightManagerService.notificationManager.cancel(8914);
                        }

                        appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel Calendar Reminder recreated LED notification");
                    } else if (statusBarNotification.getId() == 7009) {
                        LightManagerService.googleNowEnabled = false;
                        if (mode == 1) {
                            LightManagerService.updateAlarms(false);
                        } else if (mode == 0) {
                            LightManagerService.notificationManager.cancel(8942);
                        }

                        appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel Google Now recreated LED notification");
                    } else if (statusBarNotification.getId() == 7007) {
                        LightManagerService.verizonMessagesEnabled = false;
                        if (mode == 1) {
                            LightManagerService.updateAlarms(false);
                        } else if (mode == 0) {
                            LightManagerService.notificationManager.cancel(8941);
                        }

                        appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel Message+ recreated LED notification");
                    } else if (statusBarNotification.getId() == 7008) {
                        LightManagerService.goSmsProEnabled = false;
                        if (mode == 1) {
                            LightManagerService.updateAlarms(false);
                        } else if (mode == 0) {
                            LightManagerService.notificationManager.cancel(8912);
                        }

                        appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel Go SMS Pro recreated LED notification");
                    }
                } else {

                    // Logged before matching, so removals from packages no source claims still
                    // show up in the log.
                    appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Notification removed: " + pkgName);
                    if (pkgName.equalsIgnoreCase("com.android.phone") ||
                            pkgName.contains("com.android.server.telecom") ||
                            pkgName.contains("com.google.android.dialer")) {

                        // Returning here on those Sony and Samsung devices also skips the
                        // added-application check below, as posting does.
                        if ((Build.MANUFACTURER.toLowerCase().contains("sony") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && pkgName.contains("com.android.phone")) ||
                                (Build.MANUFACTURER.toLowerCase().contains("samsung") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && pkgName.contains("com.android.phone"))) {
                            return;
                        }

                        // Check for 511 workaround preference on Samsung Android 5.1
                        // The "511 workaround" test that recurs below is skipped only when all
                        // three hold: the preference is on, SDK is at least 22, and the maker is
                        // Samsung. In that case the LED state is left alone on removal. Here it
                        // keeps missedCallPending set.
                        if (!(preferences.getBoolean(getString(R.string.workaround_511_key), false) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 && Build.MANUFACTURER.toLowerCase().contains("samsung"))) {
                            LightManagerService.missedCallPending = false;
                        }

                        // missedCallPending was handled before this enable test, so it is cleared
                        // even when the missed-call light is turned off.
                        if (preferences.getBoolean(getString(R.string.misscall_enable_key), true)) {
                            // In mode 1, and in mode 0 further down, the 511 workaround can keep
                            // the flag on; mode 3 clears it on every device.
                            if (mode == 1) {
                                // Check for 511 workaround preference on Samsung Android 5.1
                                if (!(preferences.getBoolean(getString(R.string.workaround_511_key), false) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 && Build.MANUFACTURER.toLowerCase().contains("samsung"))) {
                                    LightManagerService.missedCallEnabled = false;
                                    // The flag is cleared before updateAlarms is called, so the
                                    // update already sees the missed-call light off.
                                    LightManagerService.updateAlarms(false);
                                    appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel Missed Call LED notification");
                                }
                            } else if (mode == 3) {
                                LightManagerService.missedCallEnabled = false;
                                // The count goes back to 0 here, so the next missed call posted
                                // starts again at 1.
                                LightManagerService.missedCallCount = 0;
                                // The slot is read from the preference now, not recorded at
                                // posting. If the preference changed in between, a different slot
                                // is cleared from the one that was filled.
                                int iconLoc = Integer.parseInt(preferences.getString(getString(R.string.misscall_iconloc_key), getString(R.string.misscall_iconloc_defaultvalue)));
                                // Clearing nulls the icon and zeroes its count. A value outside 0
                                // to 4 clears nothing, and updateIcons still runs.
                                switch (iconLoc) {
                                    case 0:
                                        LightManagerService.iconSlot0 = null;
                                        LightManagerService.iconSlot0Count = 0;
                                        break;
                                    case 1:
                                        LightManagerService.iconSlot1 = null;
                                        LightManagerService.iconSlot1Count = 0;
                                        break;
                                    case 2:
                                        LightManagerService.iconSlot2 = null;
                                        LightManagerService.iconSlot2Count = 0;
                                        break;
                                    case 3:
                                        LightManagerService.iconSlot3 = null;
                                        LightManagerService.iconSlot3Count = 0;
                                        break;
                                    case 4:
                                        LightManagerService.iconSlot4 = null;
                                        LightManagerService.iconSlot4Count = 0;
                                        break;
                                }
                                // Refreshes the screen-mode icons after the slot is cleared.
                                // Removal does not call applyScreenMode.
                                ScreenModeActivity.updateIcons();
                                appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel Missed Call notification icon");
                            } else {
                                // Check for 511 workaround preference on Samsung Android 5.1
                                if (!(preferences.getBoolean(getString(R.string.workaround_511_key), false) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 && Build.MANUFACTURER.toLowerCase().contains("samsung"))) {
                                    LightManagerService.missedCallEnabled = false;
                                    // Reached in mode 0, mode 2 having returned earlier. It
                                    // cancels LED notification 8902, the same one cancelled when
                                    // this app's 7004 notification is removed.
                                    LightManagerService.notificationManager.cancel(8902);
                                    appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel Missed Call LED notification");
                                }
                            }
                        }
                    } else if (pkgName.equalsIgnoreCase("com.android.mms") || pkgName.equalsIgnoreCase("com.motorola.messaging") || pkgName.equalsIgnoreCase("com.sonyericsson.conversations") || pkgName.equalsIgnoreCase("com.google.android.apps.messaging")
                            || pkgName.equalsIgnoreCase("com.android.contacts") || pkgName.equalsIgnoreCase("com.lenovo.ideafriend") || pkgName.equalsIgnoreCase("net.everythingandroid.smspopup") || pkgName.equalsIgnoreCase("com.android.messaging")) {
                        // For SMS/MMS the mode-3 test comes before the enable preferences, so the
                        // icon is cleared even when both SMS and MMS are off.
                        if (mode == 3) {
                            // While LightManagerService.active is true, a mode-3 SMS/MMS removal
                            // leaves flag, count and slot as they are.
                            if (!LightManagerService.active) {
                                // Only messageEnabled is cleared on this path, together with
                                // messageCount, which the MMS light also adds to; mmsEnabled keeps
                                // its value here.
                                LightManagerService.messageEnabled = false;
                                LightManagerService.messageCount = 0;
                                int iconLoc = Integer.parseInt(preferences.getString(getString(R.string.message_iconloc_key), getString(R.string.message_iconloc_defaultvalue)));
                                switch (iconLoc) {
                                    case 0:
                                        LightManagerService.iconSlot0 = null;
                                        LightManagerService.iconSlot0Count = 0;
                                        break;
                                    case 1:
                                        LightManagerService.iconSlot1 = null;
                                        LightManagerService.iconSlot1Count = 0;
                                        break;
                                    case 2:
                                        LightManagerService.iconSlot2 = null;
                                        LightManagerService.iconSlot2Count = 0;
                                        break;
                                    case 3:
                                        LightManagerService.iconSlot3 = null;
                                        LightManagerService.iconSlot3Count = 0;
                                        break;
                                    case 4:
                                        LightManagerService.iconSlot4 = null;
                                        LightManagerService.iconSlot4Count = 0;
                                        break;
                                }
                                ScreenModeActivity.updateIcons();
                                appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel SMS/MMS notification icon");
                            }
                        } else if (preferences.getBoolean(getString(R.string.message_enable_key), true) || preferences.getBoolean(getString(R.string.mms_enable_key), true)) {
                            if (mode == 1) {
                                // Check for 511 workaround preference on Samsung Android 5.1
                                if (!(preferences.getBoolean(getString(R.string.workaround_511_key), false) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 && Build.MANUFACTURER.toLowerCase().contains("samsung"))) {
                                    LightManagerService.messageEnabled = false;
                                    LightManagerService.mmsEnabled = false;
                                    // SMS/MMS passes true to updateAlarms in mode 1. Email and
                                    // most Hangouts removals also pass true; every other source
                                    // passes false.
                                    LightManagerService.updateAlarms(true);
                                    appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel SMS/MMS LED notification");
                                }
                            } else {
                                // Check for 511 workaround preference on Samsung Android 5.1
                                if (!(preferences.getBoolean(getString(R.string.workaround_511_key), false) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 && Build.MANUFACTURER.toLowerCase().contains("samsung"))) {
                                    // From API 21 the cancel goes ahead whatever active says;
                                    // below API 21 it happens only while active is false.
                                    if ((!LightManagerService.active || Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)) {
                                        // "power" is the value of Context.POWER_SERVICE, so this
                                        // is the system PowerManager.
                                        PowerManager pm = (PowerManager) this.getSystemService("power");
                                        // isInteractive() is available from API 20, isScreenOn() is used before that
                                        boolean isScreenOn = false;
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                                            isScreenOn = pm.isInteractive();
                                        } else {
                                            isScreenOn = pm.isScreenOn();
                                        }

                                        // On Samsung devices, only cancel the SMS/MMS notification while the screen is on
                                        if (isScreenOn || !Build.MANUFACTURER.toLowerCase().contains("samsung")) {
                                            // The one LED notification 8903 covers both SMS and
                                            // MMS, so both flags are cleared with it. Example: on
                                            // a Samsung phone with the screen off, none of these
                                            // lines run and the SMS light stays on.
                                            LightManagerService.messageEnabled = false;
                                            LightManagerService.mmsEnabled = false;
                                            LightManagerService.notificationManager.cancel(8903);
                                            appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel SMS/MMS LED notification");
                                        }
                                    }
                                }
                            }
                        }
                    } else if (pkgName.equalsIgnoreCase("com.google.android.gm")) {
                        // Gmail's enable preference defaults to on.
                        if (preferences.getBoolean(getString(R.string.gmail_enable_key), true)) {
                            if (mode == 1) {
                                // Check for 511 workaround preference on Samsung Android 5.1
                                if (!(preferences.getBoolean(getString(R.string.workaround_511_key), false) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 && Build.MANUFACTURER.toLowerCase().contains("samsung"))) {
                                    // Mode 1 clears the Gmail flag without looking at the account.
                                    LightManagerService.gmailEnabled = false;
                                    LightManagerService.updateAlarms(false);
                                    appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel Gmail LED notification");
                                }
                            } else if (mode == 3) {
                                // Mode 3 also skips the account check, so any Gmail removal clears
                                // the Gmail icon and count.
                                LightManagerService.gmailEnabled = false;
                                LightManagerService.gmailCount = 0;
                                int iconLoc = Integer.parseInt(preferences.getString(getString(R.string.gmail_iconloc_key), getString(R.string.gmail_iconloc_defaultvalue)));
                                switch (iconLoc) {
                                    case 0:
                                        LightManagerService.iconSlot0 = null;
                                        LightManagerService.iconSlot0Count = 0;
                                        break;
                                    case 1:
                                        LightManagerService.iconSlot1 = null;
                                        LightManagerService.iconSlot1Count = 0;
                                        break;
                                    case 2:
                                        LightManagerService.iconSlot2 = null;
                                        LightManagerService.iconSlot2Count = 0;
                                        break;
                                    case 3:
                                        LightManagerService.iconSlot3 = null;
                                        LightManagerService.iconSlot3Count = 0;
                                        break;
                                    case 4:
                                        LightManagerService.iconSlot4 = null;
                                        LightManagerService.iconSlot4Count = 0;
                                        break;
                                }
                                ScreenModeActivity.updateIcons();
                                appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel Gmail notification icon");
                            } else {
                                // Check for 511 workaround preference on Samsung Android 5.1
                                if (!(preferences.getBoolean(getString(R.string.workaround_511_key), false) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 && Build.MANUFACTURER.toLowerCase().contains("samsung"))) {
                                    // The account comes from the removed notification's subText,
                                    // read with getString. An allowed account cancels the LED; for
                                    // any other account it is cancelled too unless the recreate
                                    // preference is on, so with recreate off both paths do the
                                    // same.
                                    if (LightManagerService.isAccountAllowed(this, statusBarNotification.getNotification().extras.getString("android.subText"))) {
                                        LightManagerService.gmailEnabled = false;
                                        LightManagerService.notificationManager.cancel(8904);
                                        // checkNetworkChanged follows both Gmail LED cancels in
                                        // mode 0; the mode-1 and mode-3 paths do not call it.
                                        LightManagerService.checkNetworkChanged();
                                        appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel Gmail LED notification");
                                    } else {
                                        // Check if recreate enabled
                                        if (!preferences.getBoolean(getString(R.string.gmail_allow_recreate_key), false)) {
                                            LightManagerService.gmailEnabled = false;
                                            LightManagerService.notificationManager.cancel(8904);
                                            LightManagerService.checkNetworkChanged();
                                            appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel Gmail LED notification");
                                        }
                                    }
                                }
                            }
                        }
                    } else if (pkgName.equalsIgnoreCase("com.android.calendar") || pkgName.equalsIgnoreCase("com.google.android.calendar")) {
                        // The calendar enable preference defaults to on.
                        if (preferences.getBoolean(getString(R.string.reminder_enable_key), true)) {
                            if (mode == 1) {
                                // Check for 511 workaround preference on Samsung Android 5.1
                                // Calendar tests SDK_INT == LOLLIPOP_MR1, where the other sources
                                // use >=. Here the workaround skips the cancel only on exactly API
                                // 22 Samsung devices, and on later versions the cancel proceeds.
                                if (!(preferences.getBoolean(getString(R.string.workaround_511_key), false) && Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1 && Build.MANUFACTURER.toLowerCase().contains("samsung"))) {
                                    LightManagerService.reminderEnabled = false;
                                    LightManagerService.updateAlarms(false);
                                    appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel Calendar Reminder LED notification");
                                }
                            } else if (mode == 3) {
                                // Mode 3 clears the reminder icon and count with no workaround
                                // test.
                                LightManagerService.reminderEnabled = false;
                                LightManagerService.reminderCount = 0;
                                int iconLoc = Integer.parseInt(preferences.getString(getString(R.string.reminder_iconloc_key), getString(R.string.reminder_iconloc_defaultvalue)));
                                switch (iconLoc) {
                                    case 0:
                                        LightManagerService.iconSlot0 = null;
                                        LightManagerService.iconSlot0Count = 0;
                                        break;
                                    case 1:
                                        LightManagerService.iconSlot1 = null;
                                        LightManagerService.iconSlot1Count = 0;
                                        break;
                                    case 2:
                                        LightManagerService.iconSlot2 = null;
                                        LightManagerService.iconSlot2Count = 0;
                                        break;
                                    case 3:
                                        LightManagerService.iconSlot3 = null;
                                        LightManagerService.iconSlot3Count = 0;
                                        break;
                                    case 4:
                                        LightManagerService.iconSlot4 = null;
                                        LightManagerService.iconSlot4Count = 0;
                                        break;
                                }
                                ScreenModeActivity.updateIcons();
                                appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel Calendar Reminder notification icon");
                            } else {
                                // Check for 511 workaround preference on Samsung Android 5.1
                                if (!(preferences.getBoolean(getString(R.string.workaround_511_key), false) && Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1 && Build.MANUFACTURER.toLowerCase().contains("samsung"))) {
                                    LightManagerService.reminderEnabled = false;
                                    // Cancels 8914, the id also used when this app's 7006
                                    // notification is removed.
                                    LightManagerService.notificationManager.cancel(8914);
                                    appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel Calendar Reminder LED notification");
                                }
                            }
                        }
                    } else if (pkgName.equalsIgnoreCase("com.google.android.googlequicksearchbox")) {
                        // Google Now's enable preference defaults to off.
                        if (preferences.getBoolean(getString(R.string.googlenow_enable_key), false)) {
                            if (mode == 1) {
                                // Check for 511 workaround preference on Samsung Android 5.1
                                if (!(preferences.getBoolean(getString(R.string.workaround_511_key), false) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 && Build.MANUFACTURER.toLowerCase().contains("samsung"))) {
                                    LightManagerService.googleNowEnabled = false;
                                    LightManagerService.updateAlarms(false);
                                    appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel Google Now LED notification");
                                }
                            } else if (mode == 3) {
                                LightManagerService.googleNowEnabled = false;
                                LightManagerService.googleNowCount = 0;
                                int iconLoc = Integer.parseInt(preferences.getString(getString(R.string.googlenow_iconloc_key), getString(R.string.googlenow_iconloc_defaultvalue)));
                                switch (iconLoc) {
                                    case 0:
                                        LightManagerService.iconSlot0 = null;
                                        LightManagerService.iconSlot0Count = 0;
                                        break;
                                    case 1:
                                        LightManagerService.iconSlot1 = null;
                                        LightManagerService.iconSlot1Count = 0;
                                        break;
                                    case 2:
                                        LightManagerService.iconSlot2 = null;
                                        LightManagerService.iconSlot2Count = 0;
                                        break;
                                    case 3:
                                        LightManagerService.iconSlot3 = null;
                                        LightManagerService.iconSlot3Count = 0;
                                        break;
                                    case 4:
                                        LightManagerService.iconSlot4 = null;
                                        LightManagerService.iconSlot4Count = 0;
                                        break;
                                }
                                ScreenModeActivity.updateIcons();
                                appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel Google Now notification icon");
                            } else {
                                // Check for 511 workaround preference on Samsung Android 5.1
                                if (!(preferences.getBoolean(getString(R.string.workaround_511_key), false) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 && Build.MANUFACTURER.toLowerCase().contains("samsung"))) {
                                    // With the recreate preference on, a Google Now removal in
                                    // mode 0 leaves both the flag and LED notification 8942 on.
                                    if (!preferences.getBoolean(getString(R.string.googlenow_allow_recreate_key), false)) {
                                        LightManagerService.googleNowEnabled = false;
                                        LightManagerService.notificationManager.cancel(8942);
                                        appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel Google Now LED notification");
                                    }
                                }
                            }
                        }
                    } else if (pkgName.equalsIgnoreCase("com.google.android.talk")) {
                        if (preferences.getBoolean(getString(R.string.gtalk_enable_key), false)) {
                            if (mode == 1) {
                                // Check for 511 workaround preference on Samsung Android 5.1
                                if (!(preferences.getBoolean(getString(R.string.workaround_511_key), false) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 && Build.MANUFACTURER.toLowerCase().contains("samsung"))) {
                                    LightManagerService.gtalkEnabled = false;
                                    // && binds tighter than ||, so the API 23 test applies to the
                                    // Nexus 4 alone. Nexus 5X and 6P models pass false on any
                                    // version, a Nexus 4 passes false only from API 23, and every
                                    // other model passes true.
                                    if (Build.MODEL.contains("Nexus 5X") || Build.MODEL.contains("Nexus 6P") || Build.MODEL.contains("Nexus 4") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        LightManagerService.updateAlarms(false);
                                    } else {
                                        LightManagerService.updateAlarms(true);
                                    }
                                    appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel Hangouts LED notification");
                                }
                            } else if (mode == 3) {
                                // Mode 3 clears the Hangouts icon and count whatever the
                                // workaround preference says.
                                LightManagerService.gtalkEnabled = false;
                                LightManagerService.gtalkCount = 0;
                                int iconLoc = Integer.parseInt(preferences.getString(getString(R.string.gtalk_iconloc_key), getString(R.string.gtalk_iconloc_defaultvalue)));
                                switch (iconLoc) {
                                    case 0:
                                        LightManagerService.iconSlot0 = null;
                                        LightManagerService.iconSlot0Count = 0;
                                        break;
                                    case 1:
                                        LightManagerService.iconSlot1 = null;
                                        LightManagerService.iconSlot1Count = 0;
                                        break;
                                    case 2:
                                        LightManagerService.iconSlot2 = null;
                                        LightManagerService.iconSlot2Count = 0;
                                        break;
                                    case 3:
                                        LightManagerService.iconSlot3 = null;
                                        LightManagerService.iconSlot3Count = 0;
                                        break;
                                    case 4:
                                        LightManagerService.iconSlot4 = null;
                                        LightManagerService.iconSlot4Count = 0;
                                        break;
                                }
                                ScreenModeActivity.updateIcons();
                                appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel Hangouts notification icon");
                            } else {
                                // Check for 511 workaround preference on Android 5.1
                                // This Hangouts check leaves out the manufacturer test. With the
                                // workaround preference on, the cancel is skipped on any API 22+
                                // device, not just Samsung ones.
                                if (!(preferences.getBoolean(getString(R.string.workaround_511_key), false) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1)) {
                                    // With the Hangouts recreate preference on, the flag and LED
                                    // notification 8909 stay on after removal.
                                    if (!preferences.getBoolean(getString(R.string.gtalk_allow_recreate_key), false)) {
                                        LightManagerService.gtalkEnabled = false;
                                        LightManagerService.notificationManager.cancel(8909);
                                        appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel Hangouts LED notification");
                                    }
                                }
                            }
                        }
                    } else if (pkgName.equalsIgnoreCase("com.android.email") || pkgName.equalsIgnoreCase("com.samsung.android.email.ui") || pkgName.equalsIgnoreCase("com.samsung.android.email.provider") || pkgName.equalsIgnoreCase("com.google.android.email") || pkgName.equalsIgnoreCase("com.lge.email") || pkgName.equalsIgnoreCase("com.motorola.motoemail") || pkgName.equalsIgnoreCase("com.sonymobile.email")) {
                        // The Email enable preference defaults to off; this branch covers the same
                        // seven mail packages as posting.
                        if (preferences.getBoolean(getString(R.string.email_enable_key), false)) {
                            if (mode == 1) {
                                // Check for 511 workaround preference on Samsung Android 5.1
                                if (!(preferences.getBoolean(getString(R.string.workaround_511_key), false) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 && Build.MANUFACTURER.toLowerCase().contains("samsung"))) {
                                    LightManagerService.emailEnabled = false;
                                    // Email passes true to updateAlarms, like SMS/MMS.
                                    LightManagerService.updateAlarms(true);
                                    appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel Email LED notification");
                                }
                            } else if (mode == 3) {
                                LightManagerService.emailEnabled = false;
                                LightManagerService.emailCount = 0;
                                int iconLoc = Integer.parseInt(preferences.getString(getString(R.string.email_iconloc_key), getString(R.string.email_iconloc_defaultvalue)));
                                switch (iconLoc) {
                                    case 0:
                                        LightManagerService.iconSlot0 = null;
                                        LightManagerService.iconSlot0Count = 0;
                                        break;
                                    case 1:
                                        LightManagerService.iconSlot1 = null;
                                        LightManagerService.iconSlot1Count = 0;
                                        break;
                                    case 2:
                                        LightManagerService.iconSlot2 = null;
                                        LightManagerService.iconSlot2Count = 0;
                                        break;
                                    case 3:
                                        LightManagerService.iconSlot3 = null;
                                        LightManagerService.iconSlot3Count = 0;
                                        break;
                                    case 4:
                                        LightManagerService.iconSlot4 = null;
                                        LightManagerService.iconSlot4Count = 0;
                                        break;
                                }
                                ScreenModeActivity.updateIcons();
                                appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel Email notification icon");
                            } else {
                                // Check for 511 workaround preference on Samsung Android 5.1
                                if (!(preferences.getBoolean(getString(R.string.workaround_511_key), false) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 && Build.MANUFACTURER.toLowerCase().contains("samsung"))) {
                                    // Check if recreate enabled
                                    if (!preferences.getBoolean(getString(R.string.email_allow_recreate_key), false)) {
                                        // Cancels 8907, the id also cancelled when this app's 7002
                                        // notification is removed.
                                        LightManagerService.emailEnabled = false;
                                        LightManagerService.notificationManager.cancel(8907);
                                        appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel Email LED notification");
                                    }
                                }
                            }
                        }
                    } else if (pkgName.equalsIgnoreCase("com.facebook.katana")) {
                        // The Facebook, Messenger, Twitter, WhatsApp, BBM, LINE, Handcent, chomp
                        // SMS and Textra removals have no 511 workaround test and no recreate
                        // preference. While the source is enabled, every removal turns its light
                        // off.
                        if (preferences.getBoolean(getString(R.string.facebook_enable_key), false)) {
                            if (mode == 1) {
                                LightManagerService.facebookEnabled = false;
                                LightManagerService.updateAlarms(false);
                                appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel Facebook LED notification");
                            } else if (mode == 3) {
                                LightManagerService.facebookEnabled = false;
                                // Reset to 0 so the next Facebook post starts the count again at
                                // 1.
                                LightManagerService.facebookCount = 0;
                                int iconLoc = Integer.parseInt(preferences.getString(getString(R.string.facebook_iconloc_key), getString(R.string.facebook_iconloc_defaultvalue)));
                                switch (iconLoc) {
                                    case 0:
                                        LightManagerService.iconSlot0 = null;
                                        LightManagerService.iconSlot0Count = 0;
                                        break;
                                    case 1:
                                        LightManagerService.iconSlot1 = null;
                                        LightManagerService.iconSlot1Count = 0;
                                        break;
                                    case 2:
                                        LightManagerService.iconSlot2 = null;
                                        LightManagerService.iconSlot2Count = 0;
                                        break;
                                    case 3:
                                        LightManagerService.iconSlot3 = null;
                                        LightManagerService.iconSlot3Count = 0;
                                        break;
                                    case 4:
                                        LightManagerService.iconSlot4 = null;
                                        LightManagerService.iconSlot4Count = 0;
                                        break;
                                }
                                ScreenModeActivity.updateIcons();
                                appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel Facebook notification icon");
                            } else {
                                LightManagerService.facebookEnabled = false;
                                // LED notification 8908 belongs to Facebook.
                                LightManagerService.notificationManager.cancel(8908);
                                appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel Facebook LED notification");
                            }
                        }
                    } else if (pkgName.equalsIgnoreCase("com.facebook.orca")) {
                        if (preferences.getBoolean(getString(R.string.messenger_enable_key), false)) {
                            if (mode == 1) {
                                LightManagerService.messengerEnabled = false;
                                LightManagerService.updateAlarms(false);
                                appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel Facebook Messenger LED notification");
                            } else if (mode == 3) {
                                LightManagerService.messengerEnabled = false;
                                LightManagerService.messengerCount = 0;
                                int iconLoc = Integer.parseInt(preferences.getString(getString(R.string.messenger_iconloc_key), getString(R.string.messenger_iconloc_defaultvalue)));
                                switch (iconLoc) {
                                    case 0:
                                        LightManagerService.iconSlot0 = null;
                                        LightManagerService.iconSlot0Count = 0;
                                        break;
                                    case 1:
                                        LightManagerService.iconSlot1 = null;
                                        LightManagerService.iconSlot1Count = 0;
                                        break;
                                    case 2:
                                        LightManagerService.iconSlot2 = null;
                                        LightManagerService.iconSlot2Count = 0;
                                        break;
                                    case 3:
                                        LightManagerService.iconSlot3 = null;
                                        LightManagerService.iconSlot3Count = 0;
                                        break;
                                    case 4:
                                        LightManagerService.iconSlot4 = null;
                                        LightManagerService.iconSlot4Count = 0;
                                        break;
                                }
                                ScreenModeActivity.updateIcons();
                                appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel Facebook Messenger notification icon");
                            } else {
                                LightManagerService.messengerEnabled = false;
                                // LED notification 8917 belongs to Messenger.
                                LightManagerService.notificationManager.cancel(8917);
                                appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel Facebook Messenger LED notification");
                            }
                        }
                    } else if (pkgName.equalsIgnoreCase("com.twitter.android")) {
                        if (preferences.getBoolean(getString(R.string.twitter_enable_key), false)) {
                            if (mode == 1) {
                                LightManagerService.twitterEnabled = false;
                                LightManagerService.updateAlarms(false);
                                appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel Twitter LED notification");
                            } else if (mode == 3) {
                                LightManagerService.twitterEnabled = false;
                                LightManagerService.twitterCount = 0;
                                int iconLoc = Integer.parseInt(preferences.getString(getString(R.string.twitter_iconloc_key), getString(R.string.twitter_iconloc_defaultvalue)));
                                switch (iconLoc) {
                                    case 0:
                                        LightManagerService.iconSlot0 = null;
                                        LightManagerService.iconSlot0Count = 0;
                                        break;
                                    case 1:
                                        LightManagerService.iconSlot1 = null;
                                        LightManagerService.iconSlot1Count = 0;
                                        break;
                                    case 2:
                                        LightManagerService.iconSlot2 = null;
                                        LightManagerService.iconSlot2Count = 0;
                                        break;
                                    case 3:
                                        LightManagerService.iconSlot3 = null;
                                        LightManagerService.iconSlot3Count = 0;
                                        break;
                                    case 4:
                                        LightManagerService.iconSlot4 = null;
                                        LightManagerService.iconSlot4Count = 0;
                                        break;
                                }
                                ScreenModeActivity.updateIcons();
                                appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel Twitter notification icon");
                            } else {
                                LightManagerService.twitterEnabled = false;
                                // LED notification 8915 belongs to Twitter.
                                LightManagerService.notificationManager.cancel(8915);
                                appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel Twitter LED notification");
                            }
                        }
                    } else if (pkgName.equalsIgnoreCase("com.whatsapp")) {
                        // Reads both the enable preference and the ongoing flag. While WhatsApp's
                        // ongoing notification is up, its clearable removals change nothing in any
                        // mode.
                        if (preferences.getBoolean(getString(R.string.whatsapp_enable_key), false) && !whatsAppOngoing) {
                            if (mode == 1) {
                                LightManagerService.whatsAppEnabled = false;
                                LightManagerService.updateAlarms(false);
                                appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel WhatsApp LED notification");
                            } else if (mode == 3) {
                                LightManagerService.whatsAppEnabled = false;
                                LightManagerService.whatsAppCount = 0;
                                int iconLoc = Integer.parseInt(preferences.getString(getString(R.string.whatsapp_iconloc_key), getString(R.string.whatsapp_iconloc_defaultvalue)));
                                switch (iconLoc) {
                                    case 0:
                                        LightManagerService.iconSlot0 = null;
                                        LightManagerService.iconSlot0Count = 0;
                                        break;
                                    case 1:
                                        LightManagerService.iconSlot1 = null;
                                        LightManagerService.iconSlot1Count = 0;
                                        break;
                                    case 2:
                                        LightManagerService.iconSlot2 = null;
                                        LightManagerService.iconSlot2Count = 0;
                                        break;
                                    case 3:
                                        LightManagerService.iconSlot3 = null;
                                        LightManagerService.iconSlot3Count = 0;
                                        break;
                                    case 4:
                                        LightManagerService.iconSlot4 = null;
                                        LightManagerService.iconSlot4Count = 0;
                                        break;
                                }
                                ScreenModeActivity.updateIcons();
                                appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel WhatsApp notification icon");
                            } else {
                                LightManagerService.whatsAppEnabled = false;
                                // LED notification 8910 belongs to WhatsApp.
                                LightManagerService.notificationManager.cancel(8910);
                                appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel WhatsApp LED notification");
                            }
                        }
                    } else if (pkgName.equalsIgnoreCase("com.bbm")) {
                        if (preferences.getBoolean(getString(R.string.bbm_enable_key), false)) {
                            if (mode == 1) {
                                LightManagerService.bbmEnabled = false;
                                LightManagerService.updateAlarms(false);
                                appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel BBM LED notification");
                            } else if (mode == 3) {
                                LightManagerService.bbmEnabled = false;
                                LightManagerService.bbmCount = 0;
                                int iconLoc = Integer.parseInt(preferences.getString(getString(R.string.bbm_iconloc_key), getString(R.string.bbm_iconloc_defaultvalue)));
                                switch (iconLoc) {
                                    case 0:
                                        LightManagerService.iconSlot0 = null;
                                        LightManagerService.iconSlot0Count = 0;
                                        break;
                                    case 1:
                                        LightManagerService.iconSlot1 = null;
                                        LightManagerService.iconSlot1Count = 0;
                                        break;
                                    case 2:
                                        LightManagerService.iconSlot2 = null;
                                        LightManagerService.iconSlot2Count = 0;
                                        break;
                                    case 3:
                                        LightManagerService.iconSlot3 = null;
                                        LightManagerService.iconSlot3Count = 0;
                                        break;
                                    case 4:
                                        LightManagerService.iconSlot4 = null;
                                        LightManagerService.iconSlot4Count = 0;
                                        break;
                                }
                                ScreenModeActivity.updateIcons();
                                appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel BBM notification icon");
                            } else {
                                LightManagerService.bbmEnabled = false;
                                // LED notification 8924 belongs to BBM.
                                LightManagerService.notificationManager.cancel(8924);
                                appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel BBM LED notification");
                            }
                        }
                    } else if (pkgName.equalsIgnoreCase("jp.naver.line.android")) {
                        if (preferences.getBoolean(getString(R.string.line_enable_key), false)) {
                            if (mode == 1) {
                                LightManagerService.lineEnabled = false;
                                LightManagerService.updateAlarms(false);
                                appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel LINE LED notification");
                            } else if (mode == 3) {
                                LightManagerService.lineEnabled = false;
                                LightManagerService.lineCount = 0;
                                int iconLoc = Integer.parseInt(preferences.getString(getString(R.string.line_iconloc_key), getString(R.string.line_iconloc_defaultvalue)));
                                switch (iconLoc) {
                                    case 0:
                                        LightManagerService.iconSlot0 = null;
                                        LightManagerService.iconSlot0Count = 0;
                                        break;
                                    case 1:
                                        LightManagerService.iconSlot1 = null;
                                        LightManagerService.iconSlot1Count = 0;
                                        break;
                                    case 2:
                                        LightManagerService.iconSlot2 = null;
                                        LightManagerService.iconSlot2Count = 0;
                                        break;
                                    case 3:
                                        LightManagerService.iconSlot3 = null;
                                        LightManagerService.iconSlot3Count = 0;
                                        break;
                                    case 4:
                                        LightManagerService.iconSlot4 = null;
                                        LightManagerService.iconSlot4Count = 0;
                                        break;
                                }
                                ScreenModeActivity.updateIcons();
                                appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel LINE notification icon");
                            } else {
                                LightManagerService.lineEnabled = false;
                                // LED notification 8911 belongs to LINE.
                                LightManagerService.notificationManager.cancel(8911);
                                appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel LINE LED notification");
                            }
                        }
                    } else if (pkgName.equalsIgnoreCase("com.jb.gosms")) {
                        // Unlike the other third-party SMS apps apart from Verizon Messages, GoSMS
                        // Pro applies the 511 workaround in modes 1 and 0.
                        if (preferences.getBoolean(getString(R.string.gosmspro_enable_key), false)) {
                            if (mode == 1) {
                                // Check for 511 workaround preference on Samsung Android 5.1
                                if (!(preferences.getBoolean(getString(R.string.workaround_511_key), false) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 && Build.MANUFACTURER.toLowerCase().contains("samsung"))) {
                                    LightManagerService.goSmsProEnabled = false;
                                    LightManagerService.updateAlarms(false);
                                    appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel GoSMS Pro LED notification");
                                }
                            } else if (mode == 3) {
                                LightManagerService.goSmsProEnabled = false;
                                LightManagerService.goSmsProCount = 0;
                                int iconLoc = Integer.parseInt(preferences.getString(getString(R.string.gosmspro_iconloc_key), getString(R.string.gosmspro_iconloc_defaultvalue)));
                                switch (iconLoc) {
                                    case 0:
                                        LightManagerService.iconSlot0 = null;
                                        LightManagerService.iconSlot0Count = 0;
                                        break;
                                    case 1:
                                        LightManagerService.iconSlot1 = null;
                                        LightManagerService.iconSlot1Count = 0;
                                        break;
                                    case 2:
                                        LightManagerService.iconSlot2 = null;
                                        LightManagerService.iconSlot2Count = 0;
                                        break;
                                    case 3:
                                        LightManagerService.iconSlot3 = null;
                                        LightManagerService.iconSlot3Count = 0;
                                        break;
                                    case 4:
                                        LightManagerService.iconSlot4 = null;
                                        LightManagerService.iconSlot4Count = 0;
                                        break;
                                }
                                ScreenModeActivity.updateIcons();
                                appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel GoSMS Pro notification icon");
                            } else {
                                // Check for 511 workaround preference on Samsung Android 5.1
                                if (!(preferences.getBoolean(getString(R.string.workaround_511_key), false) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 && Build.MANUFACTURER.toLowerCase().contains("samsung"))) {
                                    LightManagerService.goSmsProEnabled = false;
                                    // Cancels 8912, the id also cancelled when this app's 7008
                                    // notification is removed.
                                    LightManagerService.notificationManager.cancel(8912);
                                    appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel GoSMS Pro LED notification");
                                }
                            }
                        }
                    } else if (pkgName.equalsIgnoreCase("com.handcent.nextsms") || pkgName.equalsIgnoreCase("com.handcent.app.nextsms")) {
                        if (preferences.getBoolean(getString(R.string.handcentsms_enable_key), false)) {
                            if (mode == 1) {
                                LightManagerService.handcentSmsEnabled = false;
                                LightManagerService.updateAlarms(false);
                                appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel Handcent SMS LED notification");
                            } else if (mode == 3) {
                                LightManagerService.handcentSmsEnabled = false;
                                LightManagerService.handcentSmsCount = 0;
                                int iconLoc = Integer.parseInt(preferences.getString(getString(R.string.handcentsms_iconloc_key), getString(R.string.handcentsms_iconloc_defaultvalue)));
                                switch (iconLoc) {
                                    case 0:
                                        LightManagerService.iconSlot0 = null;
                                        LightManagerService.iconSlot0Count = 0;
                                        break;
                                    case 1:
                                        LightManagerService.iconSlot1 = null;
                                        LightManagerService.iconSlot1Count = 0;
                                        break;
                                    case 2:
                                        LightManagerService.iconSlot2 = null;
                                        LightManagerService.iconSlot2Count = 0;
                                        break;
                                    case 3:
                                        LightManagerService.iconSlot3 = null;
                                        LightManagerService.iconSlot3Count = 0;
                                        break;
                                    case 4:
                                        LightManagerService.iconSlot4 = null;
                                        LightManagerService.iconSlot4Count = 0;
                                        break;
                                }
                                ScreenModeActivity.updateIcons();
                                appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel Handcent SMS notification icon");
                            } else {
                                LightManagerService.handcentSmsEnabled = false;
                                // One LED notification, 8913, serves both Handcent package names.
                                LightManagerService.notificationManager.cancel(8913);
                                appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel Handcent SMS LED notification");
                            }
                        }
                    } else if (pkgName.equalsIgnoreCase("com.p1.chompsms")) {
                        if (preferences.getBoolean(getString(R.string.chompsms_enable_key), false)) {
                            if (mode == 1) {
                                LightManagerService.chompSmsEnabled = false;
                                LightManagerService.updateAlarms(false);
                                appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel chomp SMS LED notification");
                            } else if (mode == 3) {
                                LightManagerService.chompSmsEnabled = false;
                                LightManagerService.chompSmsCount = 0;
                                int iconLoc = Integer.parseInt(preferences.getString(getString(R.string.chompsms_iconloc_key), getString(R.string.chompsms_iconloc_defaultvalue)));
                                switch (iconLoc) {
                                    case 0:
                                        LightManagerService.iconSlot0 = null;
                                        LightManagerService.iconSlot0Count = 0;
                                        break;
                                    case 1:
                                        LightManagerService.iconSlot1 = null;
                                        LightManagerService.iconSlot1Count = 0;
                                        break;
                                    case 2:
                                        LightManagerService.iconSlot2 = null;
                                        LightManagerService.iconSlot2Count = 0;
                                        break;
                                    case 3:
                                        LightManagerService.iconSlot3 = null;
                                        LightManagerService.iconSlot3Count = 0;
                                        break;
                                    case 4:
                                        LightManagerService.iconSlot4 = null;
                                        LightManagerService.iconSlot4Count = 0;
                                        break;
                                }
                                ScreenModeActivity.updateIcons();
                                appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel chomp SMS notification icon");
                            } else {
                                LightManagerService.chompSmsEnabled = false;
                                // LED notification 8923 belongs to chomp SMS.
                                LightManagerService.notificationManager.cancel(8923);
                                appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel chomp SMS LED notification");
                            }
                        }
                    } else if (pkgName.equalsIgnoreCase("com.textra")) {
                        if (preferences.getBoolean(getString(R.string.textrasms_enable_key), false)) {
                            if (mode == 1) {
                                LightManagerService.textraSmsEnabled = false;
                                LightManagerService.updateAlarms(false);
                                appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel Textra SMS LED notification");
                            } else if (mode == 3) {
                                LightManagerService.textraSmsEnabled = false;
                                LightManagerService.textraSmsCount = 0;
                                int iconLoc = Integer.parseInt(preferences.getString(getString(R.string.textrasms_iconloc_key), getString(R.string.textrasms_iconloc_defaultvalue)));
                                switch (iconLoc) {
                                    case 0:
                                        LightManagerService.iconSlot0 = null;
                                        LightManagerService.iconSlot0Count = 0;
                                        break;
                                    case 1:
                                        LightManagerService.iconSlot1 = null;
                                        LightManagerService.iconSlot1Count = 0;
                                        break;
                                    case 2:
                                        LightManagerService.iconSlot2 = null;
                                        LightManagerService.iconSlot2Count = 0;
                                        break;
                                    case 3:
                                        LightManagerService.iconSlot3 = null;
                                        LightManagerService.iconSlot3Count = 0;
                                        break;
                                    case 4:
                                        LightManagerService.iconSlot4 = null;
                                        LightManagerService.iconSlot4Count = 0;
                                        break;
                                }
                                ScreenModeActivity.updateIcons();
                                appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel Textra SMS notification icon");
                            } else {
                                LightManagerService.textraSmsEnabled = false;
                                // LED notification 8940 belongs to Textra.
                                LightManagerService.notificationManager.cancel(8940);
                                appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel Textra SMS LED notification");
                            }
                        }
                    } else if (pkgName.equalsIgnoreCase("com.verizon.messaging.vzmsgs")) {
                        if (preferences.getBoolean(getString(R.string.verizonmessages_enable_key), false)) {
                            if (mode == 1) {
                                // Check for 511 workaround preference on Samsung Android 5.1
                                if (!(preferences.getBoolean(getString(R.string.workaround_511_key), false) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 && Build.MANUFACTURER.toLowerCase().contains("samsung"))) {
                                    LightManagerService.verizonMessagesEnabled = false;
                                    LightManagerService.updateAlarms(false);
                                    appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel Verizon Messages LED notification");
                                }
                            } else if (mode == 3) {
                                LightManagerService.verizonMessagesEnabled = false;
                                LightManagerService.verizonMessagesCount = 0;
                                int iconLoc = Integer.parseInt(preferences.getString(getString(R.string.verizonmessages_iconloc_key), getString(R.string.verizonmessages_iconloc_defaultvalue)));
                                switch (iconLoc) {
                                    case 0:
                                        LightManagerService.iconSlot0 = null;
                                        LightManagerService.iconSlot0Count = 0;
                                        break;
                                    case 1:
                                        LightManagerService.iconSlot1 = null;
                                        LightManagerService.iconSlot1Count = 0;
                                        break;
                                    case 2:
                                        LightManagerService.iconSlot2 = null;
                                        LightManagerService.iconSlot2Count = 0;
                                        break;
                                    case 3:
                                        LightManagerService.iconSlot3 = null;
                                        LightManagerService.iconSlot3Count = 0;
                                        break;
                                    case 4:
                                        LightManagerService.iconSlot4 = null;
                                        LightManagerService.iconSlot4Count = 0;
                                        break;
                                }
                                ScreenModeActivity.updateIcons();
                                appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel Verizon Messages notification icon");
                            } else {
                                // Check for 511 workaround preference on Samsung Android 5.1
                                if (!(preferences.getBoolean(getString(R.string.workaround_511_key), false) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 && Build.MANUFACTURER.toLowerCase().contains("samsung"))) {
                                    LightManagerService.verizonMessagesEnabled = false;
                                    // Cancels 8941, the id also cancelled when this app's 7007
                                    // notification is removed.
                                    LightManagerService.notificationManager.cancel(8941);
                                    appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel Verizon Messages LED notification");
                                }
                            }
                        }
                    }

                    // Check if there are any user selected applications
                    try {
                        // Runs after the fixed-source chain rather than inside it, so a package
                        // that is both a source and an added application is cleared from both, as
                        // it was lit for both. A JSON error anywhere in this block ends at the
                        // catch below.
                        JSONObject addedApps = LightManagerService.getJsonPreference(this, getString(R.string.pref_added_application));
                        if (addedApps != null) {
                            JSONObject app;
                            Iterator<?> keys = addedApps.keys();
                            // Counts every key, enabled or not, the same way the posting loop
                            // does, so a position here names the same light it named at posting.
                            int index = 1;
                            while (keys.hasNext()) {
                                String key = keys.next().toString();
                                // There is no position limit here, unlike at posting; a match
                                // beyond position 20 falls through the switch with no effect.
                                if (pkgName.equalsIgnoreCase(key)) {
                                    app = addedApps.getJSONObject(key);
                                    if (app != null) {
                                        // Throws JSONException when the entry has no numeric
                                        // enable value, which ends the loop at the catch below;
                                        // only 1 counts as enabled.
                                        int enable = app.getInt(getString(R.string.json_enable));
                                        if (enable == 1) { // Enabled
                                            // Every case follows one pattern: mode 1 clears the
                                            // flag and calls updateAlarms with false, mode 3
                                            // clears flag, count and slot, and mode 0 clears the
                                            // flag and cancels that position's LED notification.
                                            // Positions 1 to 5 cancel 8917 plus the position, and
                                            // positions 6 to 20 cancel 8919 plus the position.
                                            switch (index) {
                                                // Position 1 is type 20, so the app20 flag and count
                                                // are the ones reset, and its LED notification is
                                                // 8918.
                                                case 1:
                                                    if (mode == 1) {
                                                        LightManagerService.app20Enabled = false;
                                                        LightManagerService.updateAlarms(false);
                                                        appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel Application 1 LED notification");
                                                    } else if (mode == 3) {
                                                        LightManagerService.app20Enabled = false;
                                                        LightManagerService.app20Count = 0;
                                                        int iconLoc;
                                                        try {
                                                            // The slot comes from the application's JSON entry,
                                                            // with the same fallback to 4 as posting uses, so
                                                            // both sides act on one slot unless the entry
                                                            // changed in between.
                                                            iconLoc = app.getInt(getString(R.string.json_icon_loc));
                                                        } catch (JSONException ex) {
                                                            iconLoc = 4;
                                                        }
                                                        switch (iconLoc) {
                                                            case 0:
                                                                LightManagerService.iconSlot0 = null;
                                                                LightManagerService.iconSlot0Count = 0;
                                                                break;
                                                            case 1:
                                                                LightManagerService.iconSlot1 = null;
                                                                LightManagerService.iconSlot1Count = 0;
                                                                break;
                                                            case 2:
                                                                LightManagerService.iconSlot2 = null;
                                                                LightManagerService.iconSlot2Count = 0;
                                                                break;
                                                            case 3:
                                                                LightManagerService.iconSlot3 = null;
                                                                LightManagerService.iconSlot3Count = 0;
                                                                break;
                                                            case 4:
                                                                LightManagerService.iconSlot4 = null;
                                                                LightManagerService.iconSlot4Count = 0;
                                                                break;
                                                        }
                                                        ScreenModeActivity.updateIcons();
                                                        appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel Application 1 notification icon");
                                                    } else {
                                                        LightManagerService.app20Enabled = false;
                                                        LightManagerService.notificationManager.cancel(8918);
                                                        appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel Application 1 LED notification");
                                                    }
                                                    break;
                                                // Position 2 is type 21 with the app21 fields; its
                                                // LED notification is 8919.
                                                case 2:
                                                    if (mode == 1) {
                                                        LightManagerService.app21Enabled = false;
                                                        LightManagerService.updateAlarms(false);
                                                        appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel Application 2 LED notification");
                                                    } else if (mode == 3) {
                                                        LightManagerService.app21Enabled = false;
                                                        LightManagerService.app21Count = 0;
                                                        int iconLoc;
                                                        try {
                                                            iconLoc = app.getInt(getString(R.string.json_icon_loc));
                                                        } catch (JSONException ex) {
                                                            iconLoc = 4;
                                                        }
                                                        switch (iconLoc) {
                                                            case 0:
                                                                LightManagerService.iconSlot0 = null;
                                                                LightManagerService.iconSlot0Count = 0;
                                                                break;
                                                            case 1:
                                                                LightManagerService.iconSlot1 = null;
                                                                LightManagerService.iconSlot1Count = 0;
                                                                break;
                                                            case 2:
                                                                LightManagerService.iconSlot2 = null;
                                                                LightManagerService.iconSlot2Count = 0;
                                                                break;
                                                            case 3:
                                                                LightManagerService.iconSlot3 = null;
                                                                LightManagerService.iconSlot3Count = 0;
                                                                break;
                                                            case 4:
                                                                LightManagerService.iconSlot4 = null;
                                                                LightManagerService.iconSlot4Count = 0;
                                                                break;
                                                        }
                                                        ScreenModeActivity.updateIcons();
                                                        appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel Application 2 notification icon");
                                                    } else {
                                                        LightManagerService.app21Enabled = false;
                                                        LightManagerService.notificationManager.cancel(8919);
                                                        appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel Application 2 LED notification");
                                                    }
                                                    break;
                                                // Position 3 is type 22 with the app22 fields; its
                                                // LED notification is 8920.
                                                case 3:
                                                    if (mode == 1) {
                                                        LightManagerService.app22Enabled = false;
                                                        LightManagerService.updateAlarms(false);
                                                        appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel Application 3 LED notification");
                                                    } else if (mode == 3) {
                                                        LightManagerService.app22Enabled = false;
                                                        LightManagerService.app22Count = 0;
                                                        int iconLoc;
                                                        try {
                                                            iconLoc = app.getInt(getString(R.string.json_icon_loc));
                                                        } catch (JSONException ex) {
                                                            iconLoc = 4;
                                                        }
                                                        switch (iconLoc) {
                                                            case 0:
                                                                LightManagerService.iconSlot0 = null;
                                                                LightManagerService.iconSlot0Count = 0;
                                                                break;
                                                            case 1:
                                                                LightManagerService.iconSlot1 = null;
                                                                LightManagerService.iconSlot1Count = 0;
                                                                break;
                                                            case 2:
                                                                LightManagerService.iconSlot2 = null;
                                                                LightManagerService.iconSlot2Count = 0;
                                                                break;
                                                            case 3:
                                                                LightManagerService.iconSlot3 = null;
                                                                LightManagerService.iconSlot3Count = 0;
                                                                break;
                                                            case 4:
                                                                LightManagerService.iconSlot4 = null;
                                                                LightManagerService.iconSlot4Count = 0;
                                                                break;
                                                        }
                                                        ScreenModeActivity.updateIcons();
                                                        appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel Application 3 notification icon");
                                                    } else {
                                                        LightManagerService.app22Enabled = false;
                                                        LightManagerService.notificationManager.cancel(8920);
                                                        appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel Application 3 LED notification");
                                                    }
                                                    break;
                                                // Position 4 is type 23 with the app23 fields; its
                                                // LED notification is 8921.
                                                case 4:
                                                    if (mode == 1) {
                                                        LightManagerService.app23Enabled = false;
                                                        LightManagerService.updateAlarms(false);
                                                        appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel Application 4 LED notification");
                                                    } else if (mode == 3) {
                                                        LightManagerService.app23Enabled = false;
                                                        LightManagerService.app23Count = 0;
                                                        int iconLoc;
                                                        try {
                                                            iconLoc = app.getInt(getString(R.string.json_icon_loc));
                                                        } catch (JSONException ex) {
                                                            iconLoc = 4;
                                                        }
                                                        switch (iconLoc) {
                                                            case 0:
                                                                LightManagerService.iconSlot0 = null;
                                                                LightManagerService.iconSlot0Count = 0;
                                                                break;
                                                            case 1:
                                                                LightManagerService.iconSlot1 = null;
                                                                LightManagerService.iconSlot1Count = 0;
                                                                break;
                                                            case 2:
                                                                LightManagerService.iconSlot2 = null;
                                                                LightManagerService.iconSlot2Count = 0;
                                                                break;
                                                            case 3:
                                                                LightManagerService.iconSlot3 = null;
                                                                LightManagerService.iconSlot3Count = 0;
                                                                break;
                                                            case 4:
                                                                LightManagerService.iconSlot4 = null;
                                                                LightManagerService.iconSlot4Count = 0;
                                                                break;
                                                        }
                                                        ScreenModeActivity.updateIcons();
                                                        appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel Application 4 notification icon");
                                                    } else {
                                                        LightManagerService.app23Enabled = false;
                                                        LightManagerService.notificationManager.cancel(8921);
                                                        appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel Application 4 LED notification");
                                                    }
                                                    break;
                                                // Position 5 is type 24, the last of the 20 to 24
                                                // range; its LED notification is 8922.
                                                case 5:
                                                    if (mode == 1) {
                                                        LightManagerService.app24Enabled = false;
                                                        LightManagerService.updateAlarms(false);
                                                        appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel Application 5 LED notification");
                                                    } else if (mode == 3) {
                                                        LightManagerService.app24Enabled = false;
                                                        LightManagerService.app24Count = 0;
                                                        int iconLoc;
                                                        try {
                                                            iconLoc = app.getInt(getString(R.string.json_icon_loc));
                                                        } catch (JSONException ex) {
                                                            iconLoc = 4;
                                                        }
                                                        switch (iconLoc) {
                                                            case 0:
                                                                LightManagerService.iconSlot0 = null;
                                                                LightManagerService.iconSlot0Count = 0;
                                                                break;
                                                            case 1:
                                                                LightManagerService.iconSlot1 = null;
                                                                LightManagerService.iconSlot1Count = 0;
                                                                break;
                                                            case 2:
                                                                LightManagerService.iconSlot2 = null;
                                                                LightManagerService.iconSlot2Count = 0;
                                                                break;
                                                            case 3:
                                                                LightManagerService.iconSlot3 = null;
                                                                LightManagerService.iconSlot3Count = 0;
                                                                break;
                                                            case 4:
                                                                LightManagerService.iconSlot4 = null;
                                                                LightManagerService.iconSlot4Count = 0;
                                                                break;
                                                        }
                                                        ScreenModeActivity.updateIcons();
                                                        appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel Application 5 notification icon");
                                                    } else {
                                                        LightManagerService.app24Enabled = false;
                                                        LightManagerService.notificationManager.cancel(8922);
                                                        appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel Application 5 LED notification");
                                                    }
                                                    break;
                                                // Position 6 jumps to type 37 (31 + 6), the first of
                                                // the second range. Its LED notification is 8925, as
                                                // 8923 and 8924 are the chomp SMS and BBM ones.
                                                case 6:
                                                    if (mode == 1) {
                                                        LightManagerService.app37Enabled = false;
                                                        LightManagerService.updateAlarms(false);
                                                        appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel Application 6 LED notification");
                                                    } else if (mode == 3) {
                                                        LightManagerService.app37Enabled = false;
                                                        LightManagerService.app37Count = 0;
                                                        int iconLoc;
                                                        try {
                                                            iconLoc = app.getInt(getString(R.string.json_icon_loc));
                                                        } catch (JSONException ex) {
                                                            iconLoc = 4;
                                                        }
                                                        switch (iconLoc) {
                                                            case 0:
                                                                LightManagerService.iconSlot0 = null;
                                                                LightManagerService.iconSlot0Count = 0;
                                                                break;
                                                            case 1:
                                                                LightManagerService.iconSlot1 = null;
                                                                LightManagerService.iconSlot1Count = 0;
                                                                break;
                                                            case 2:
                                                                LightManagerService.iconSlot2 = null;
                                                                LightManagerService.iconSlot2Count = 0;
                                                                break;
                                                            case 3:
                                                                LightManagerService.iconSlot3 = null;
                                                                LightManagerService.iconSlot3Count = 0;
                                                                break;
                                                            case 4:
                                                                LightManagerService.iconSlot4 = null;
                                                                LightManagerService.iconSlot4Count = 0;
                                                                break;
                                                        }
                                                        ScreenModeActivity.updateIcons();
                                                        appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel Application 6 notification icon");
                                                    } else {
                                                        LightManagerService.app37Enabled = false;
                                                        LightManagerService.notificationManager.cancel(8925);
                                                        appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel Application 6 LED notification");
                                                    }
                                                    break;
                                                // Position 7 is type 38 with the app38 fields; its
                                                // LED notification is 8926.
                                                case 7:
                                                    if (mode == 1) {
                                                        LightManagerService.app38Enabled = false;
                                                        LightManagerService.updateAlarms(false);
                                                        appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel Application 7 LED notification");
                                                    } else if (mode == 3) {
                                                        LightManagerService.app38Enabled = false;
                                                        LightManagerService.app38Count = 0;
                                                        int iconLoc;
                                                        try {
                                                            iconLoc = app.getInt(getString(R.string.json_icon_loc));
                                                        } catch (JSONException ex) {
                                                            iconLoc = 4;
                                                        }
                                                        switch (iconLoc) {
                                                            case 0:
                                                                LightManagerService.iconSlot0 = null;
                                                                LightManagerService.iconSlot0Count = 0;
                                                                break;
                                                            case 1:
                                                                LightManagerService.iconSlot1 = null;
                                                                LightManagerService.iconSlot1Count = 0;
                                                                break;
                                                            case 2:
                                                                LightManagerService.iconSlot2 = null;
                                                                LightManagerService.iconSlot2Count = 0;
                                                                break;
                                                            case 3:
                                                                LightManagerService.iconSlot3 = null;
                                                                LightManagerService.iconSlot3Count = 0;
                                                                break;
                                                            case 4:
                                                                LightManagerService.iconSlot4 = null;
                                                                LightManagerService.iconSlot4Count = 0;
                                                                break;
                                                        }
                                                        ScreenModeActivity.updateIcons();
                                                        appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel Application 7 notification icon");
                                                    } else {
                                                        LightManagerService.app38Enabled = false;
                                                        LightManagerService.notificationManager.cancel(8926);
                                                        appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel Application 7 LED notification");
                                                    }
                                                    break;
                                                // Position 8 is type 39 with the app39 fields; its
                                                // LED notification is 8927.
                                                case 8:
                                                    if (mode == 1) {
                                                        LightManagerService.app39Enabled = false;
                                                        LightManagerService.updateAlarms(false);
                                                        appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel Application 8 LED notification");
                                                    } else if (mode == 3) {
                                                        LightManagerService.app39Enabled = false;
                                                        LightManagerService.app39Count = 0;
                                                        int iconLoc;
                                                        try {
                                                            iconLoc = app.getInt(getString(R.string.json_icon_loc));
                                                        } catch (JSONException ex) {
                                                            iconLoc = 4;
                                                        }
                                                        switch (iconLoc) {
                                                            case 0:
                                                                LightManagerService.iconSlot0 = null;
                                                                LightManagerService.iconSlot0Count = 0;
                                                                break;
                                                            case 1:
                                                                LightManagerService.iconSlot1 = null;
                                                                LightManagerService.iconSlot1Count = 0;
                                                                break;
                                                            case 2:
                                                                LightManagerService.iconSlot2 = null;
                                                                LightManagerService.iconSlot2Count = 0;
                                                                break;
                                                            case 3:
                                                                LightManagerService.iconSlot3 = null;
                                                                LightManagerService.iconSlot3Count = 0;
                                                                break;
                                                            case 4:
                                                                LightManagerService.iconSlot4 = null;
                                                                LightManagerService.iconSlot4Count = 0;
                                                                break;
                                                        }
                                                        ScreenModeActivity.updateIcons();
                                                        appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel Application 8 notification icon");
                                                    } else {
                                                        LightManagerService.app39Enabled = false;
                                                        LightManagerService.notificationManager.cancel(8927);
                                                        appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel Application 8 LED notification");
                                                    }
                                                    break;
                                                // Position 9 is type 40 with the app40 fields; its
                                                // LED notification is 8928.
                                                case 9:
                                                    if (mode == 1) {
                                                        LightManagerService.app40Enabled = false;
                                                        LightManagerService.updateAlarms(false);
                                                        appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel Application 9 LED notification");
                                                    } else if (mode == 3) {
                                                        LightManagerService.app40Enabled = false;
                                                        LightManagerService.app40Count = 0;
                                                        int iconLoc;
                                                        try {
                                                            iconLoc = app.getInt(getString(R.string.json_icon_loc));
                                                        } catch (JSONException ex) {
                                                            iconLoc = 4;
                                                        }
                                                        switch (iconLoc) {
                                                            case 0:
                                                                LightManagerService.iconSlot0 = null;
                                                                LightManagerService.iconSlot0Count = 0;
                                                                break;
                                                            case 1:
                                                                LightManagerService.iconSlot1 = null;
                                                                LightManagerService.iconSlot1Count = 0;
                                                                break;
                                                            case 2:
                                                                LightManagerService.iconSlot2 = null;
                                                                LightManagerService.iconSlot2Count = 0;
                                                                break;
                                                            case 3:
                                                                LightManagerService.iconSlot3 = null;
                                                                LightManagerService.iconSlot3Count = 0;
                                                                break;
                                                            case 4:
                                                                LightManagerService.iconSlot4 = null;
                                                                LightManagerService.iconSlot4Count = 0;
                                                                break;
                                                        }
                                                        ScreenModeActivity.updateIcons();
                                                        appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel Application 9 notification icon");
                                                    } else {
                                                        LightManagerService.app40Enabled = false;
                                                        LightManagerService.notificationManager.cancel(8928);
                                                        appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel Application 9 LED notification");
                                                    }
                                                    break;
                                                // Position 10 is type 41 with the app41 fields; its
                                                // LED notification is 8929.
                                                case 10:
                                                    if (mode == 1) {
                                                        LightManagerService.app41Enabled = false;
                                                        LightManagerService.updateAlarms(false);
                                                        appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel Application 10 LED notification");
                                                    } else if (mode == 3) {
                                                        LightManagerService.app41Enabled = false;
                                                        LightManagerService.app41Count = 0;
                                                        int iconLoc;
                                                        try {
                                                            iconLoc = app.getInt(getString(R.string.json_icon_loc));
                                                        } catch (JSONException ex) {
                                                            iconLoc = 4;
                                                        }
                                                        switch (iconLoc) {
                                                            case 0:
                                                                LightManagerService.iconSlot0 = null;
                                                                LightManagerService.iconSlot0Count = 0;
                                                                break;
                                                            case 1:
                                                                LightManagerService.iconSlot1 = null;
                                                                LightManagerService.iconSlot1Count = 0;
                                                                break;
                                                            case 2:
                                                                LightManagerService.iconSlot2 = null;
                                                                LightManagerService.iconSlot2Count = 0;
                                                                break;
                                                            case 3:
                                                                LightManagerService.iconSlot3 = null;
                                                                LightManagerService.iconSlot3Count = 0;
                                                                break;
                                                            case 4:
                                                                LightManagerService.iconSlot4 = null;
                                                                LightManagerService.iconSlot4Count = 0;
                                                                break;
                                                        }
                                                        ScreenModeActivity.updateIcons();
                                                        appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel Application 10 notification icon");
                                                    } else {
                                                        LightManagerService.app41Enabled = false;
                                                        LightManagerService.notificationManager.cancel(8929);
                                                        appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel Application 10 LED notification");
                                                    }
                                                    break;
                                                // Position 11 is type 42 with the app42 fields; its
                                                // LED notification is 8930.
                                                case 11:
                                                    if (mode == 1) {
                                                        LightManagerService.app42Enabled = false;
                                                        LightManagerService.updateAlarms(false);
                                                        appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel Application 11 LED notification");
                                                    } else if (mode == 3) {
                                                        LightManagerService.app42Enabled = false;
                                                        LightManagerService.app42Count = 0;
                                                        int iconLoc;
                                                        try {
                                                            iconLoc = app.getInt(getString(R.string.json_icon_loc));
                                                        } catch (JSONException ex) {
                                                            iconLoc = 4;
                                                        }
                                                        switch (iconLoc) {
                                                            case 0:
                                                                LightManagerService.iconSlot0 = null;
                                                                LightManagerService.iconSlot0Count = 0;
                                                                break;
                                                            case 1:
                                                                LightManagerService.iconSlot1 = null;
                                                                LightManagerService.iconSlot1Count = 0;
                                                                break;
                                                            case 2:
                                                                LightManagerService.iconSlot2 = null;
                                                                LightManagerService.iconSlot2Count = 0;
                                                                break;
                                                            case 3:
                                                                LightManagerService.iconSlot3 = null;
                                                                LightManagerService.iconSlot3Count = 0;
                                                                break;
                                                            case 4:
                                                                LightManagerService.iconSlot4 = null;
                                                                LightManagerService.iconSlot4Count = 0;
                                                                break;
                                                        }
                                                        ScreenModeActivity.updateIcons();
                                                        appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel Application 11 notification icon");
                                                    } else {
                                                        LightManagerService.app42Enabled = false;
                                                        LightManagerService.notificationManager.cancel(8930);
                                                        appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel Application 11 LED notification");
                                                    }
                                                    break;
                                                // Position 12 is type 43 with the app43 fields; its
                                                // LED notification is 8931.
                                                case 12:
                                                    if (mode == 1) {
                                                        LightManagerService.app43Enabled = false;
                                                        LightManagerService.updateAlarms(false);
                                                        appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel Application 12 LED notification");
                                                    } else if (mode == 3) {
                                                        LightManagerService.app43Enabled = false;
                                                        LightManagerService.app43Count = 0;
                                                        int iconLoc;
                                                        try {
                                                            iconLoc = app.getInt(getString(R.string.json_icon_loc));
                                                        } catch (JSONException ex) {
                                                            iconLoc = 4;
                                                        }
                                                        switch (iconLoc) {
                                                            case 0:
                                                                LightManagerService.iconSlot0 = null;
                                                                LightManagerService.iconSlot0Count = 0;
                                                                break;
                                                            case 1:
                                                                LightManagerService.iconSlot1 = null;
                                                                LightManagerService.iconSlot1Count = 0;
                                                                break;
                                                            case 2:
                                                                LightManagerService.iconSlot2 = null;
                                                                LightManagerService.iconSlot2Count = 0;
                                                                break;
                                                            case 3:
                                                                LightManagerService.iconSlot3 = null;
                                                                LightManagerService.iconSlot3Count = 0;
                                                                break;
                                                            case 4:
                                                                LightManagerService.iconSlot4 = null;
                                                                LightManagerService.iconSlot4Count = 0;
                                                                break;
                                                        }
                                                        ScreenModeActivity.updateIcons();
                                                        appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel Application 12 notification icon");
                                                    } else {
                                                        LightManagerService.app43Enabled = false;
                                                        LightManagerService.notificationManager.cancel(8931);
                                                        appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel Application 12 LED notification");
                                                    }
                                                    break;
                                                // Position 13 is type 44 with the app44 fields; its
                                                // LED notification is 8932.
                                                case 13:
                                                    if (mode == 1) {
                                                        LightManagerService.app44Enabled = false;
                                                        LightManagerService.updateAlarms(false);
                                                        appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel Application 13 LED notification");
                                                    } else if (mode == 3) {
                                                        LightManagerService.app44Enabled = false;
                                                        LightManagerService.app44Count = 0;
                                                        int iconLoc;
                                                        try {
                                                            iconLoc = app.getInt(getString(R.string.json_icon_loc));
                                                        } catch (JSONException ex) {
                                                            iconLoc = 4;
                                                        }
                                                        switch (iconLoc) {
                                                            case 0:
                                                                LightManagerService.iconSlot0 = null;
                                                                LightManagerService.iconSlot0Count = 0;
                                                                break;
                                                            case 1:
                                                                LightManagerService.iconSlot1 = null;
                                                                LightManagerService.iconSlot1Count = 0;
                                                                break;
                                                            case 2:
                                                                LightManagerService.iconSlot2 = null;
                                                                LightManagerService.iconSlot2Count = 0;
                                                                break;
                                                            case 3:
                                                                LightManagerService.iconSlot3 = null;
                                                                LightManagerService.iconSlot3Count = 0;
                                                                break;
                                                            case 4:
                                                                LightManagerService.iconSlot4 = null;
                                                                LightManagerService.iconSlot4Count = 0;
                                                                break;
                                                        }
                                                        ScreenModeActivity.updateIcons();
                                                        appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel Application 13 notification icon");
                                                    } else {
                                                        LightManagerService.app44Enabled = false;
                                                        LightManagerService.notificationManager.cancel(8932);
                                                        appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel Application 13 LED notification");
                                                    }
                                                    break;
                                                // Position 14 is type 45 with the app45 fields; its
                                                // LED notification is 8933.
                                                case 14:
                                                    if (mode == 1) {
                                                        LightManagerService.app45Enabled = false;
                                                        LightManagerService.updateAlarms(false);
                                                        appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel Application 14 LED notification");
                                                    } else if (mode == 3) {
                                                        LightManagerService.app45Enabled = false;
                                                        LightManagerService.app45Count = 0;
                                                        int iconLoc;
                                                        try {
                                                            iconLoc = app.getInt(getString(R.string.json_icon_loc));
                                                        } catch (JSONException ex) {
                                                            iconLoc = 4;
                                                        }
                                                        switch (iconLoc) {
                                                            case 0:
                                                                LightManagerService.iconSlot0 = null;
                                                                LightManagerService.iconSlot0Count = 0;
                                                                break;
                                                            case 1:
                                                                LightManagerService.iconSlot1 = null;
                                                                LightManagerService.iconSlot1Count = 0;
                                                                break;
                                                            case 2:
                                                                LightManagerService.iconSlot2 = null;
                                                                LightManagerService.iconSlot2Count = 0;
                                                                break;
                                                            case 3:
                                                                LightManagerService.iconSlot3 = null;
                                                                LightManagerService.iconSlot3Count = 0;
                                                                break;
                                                            case 4:
                                                                LightManagerService.iconSlot4 = null;
                                                                LightManagerService.iconSlot4Count = 0;
                                                                break;
                                                        }
                                                        ScreenModeActivity.updateIcons();
                                                        appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel Application 14 notification icon");
                                                    } else {
                                                        LightManagerService.app45Enabled = false;
                                                        LightManagerService.notificationManager.cancel(8933);
                                                        appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel Application 14 LED notification");
                                                    }
                                                    break;
                                                // Position 15 is type 46 with the app46 fields; its
                                                // LED notification is 8934.
                                                case 15:
                                                    if (mode == 1) {
                                                        LightManagerService.app46Enabled = false;
                                                        LightManagerService.updateAlarms(false);
                                                        appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel Application 15 LED notification");
                                                    } else if (mode == 3) {
                                                        LightManagerService.app46Enabled = false;
                                                        LightManagerService.app46Count = 0;
                                                        int iconLoc;
                                                        try {
                                                            iconLoc = app.getInt(getString(R.string.json_icon_loc));
                                                        } catch (JSONException ex) {
                                                            iconLoc = 4;
                                                        }
                                                        switch (iconLoc) {
                                                            case 0:
                                                                LightManagerService.iconSlot0 = null;
                                                                LightManagerService.iconSlot0Count = 0;
                                                                break;
                                                            case 1:
                                                                LightManagerService.iconSlot1 = null;
                                                                LightManagerService.iconSlot1Count = 0;
                                                                break;
                                                            case 2:
                                                                LightManagerService.iconSlot2 = null;
                                                                LightManagerService.iconSlot2Count = 0;
                                                                break;
                                                            case 3:
                                                                LightManagerService.iconSlot3 = null;
                                                                LightManagerService.iconSlot3Count = 0;
                                                                break;
                                                            case 4:
                                                                LightManagerService.iconSlot4 = null;
                                                                LightManagerService.iconSlot4Count = 0;
                                                                break;
                                                        }
                                                        ScreenModeActivity.updateIcons();
                                                        appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel Application 15 notification icon");
                                                    } else {
                                                        LightManagerService.app46Enabled = false;
                                                        LightManagerService.notificationManager.cancel(8934);
                                                        appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel Application 15 LED notification");
                                                    }
                                                    break;
                                                // Position 16 is type 47 with the app47 fields; its
                                                // LED notification is 8935.
                                                case 16:
                                                    if (mode == 1) {
                                                        LightManagerService.app47Enabled = false;
                                                        LightManagerService.updateAlarms(false);
                                                        appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel Application 16 LED notification");
                                                    } else if (mode == 3) {
                                                        LightManagerService.app47Enabled = false;
                                                        LightManagerService.app47Count = 0;
                                                        int iconLoc;
                                                        try {
                                                            iconLoc = app.getInt(getString(R.string.json_icon_loc));
                                                        } catch (JSONException ex) {
                                                            iconLoc = 4;
                                                        }
                                                        switch (iconLoc) {
                                                            case 0:
                                                                LightManagerService.iconSlot0 = null;
                                                                LightManagerService.iconSlot0Count = 0;
                                                                break;
                                                            case 1:
                                                                LightManagerService.iconSlot1 = null;
                                                                LightManagerService.iconSlot1Count = 0;
                                                                break;
                                                            case 2:
                                                                LightManagerService.iconSlot2 = null;
                                                                LightManagerService.iconSlot2Count = 0;
                                                                break;
                                                            case 3:
                                                                LightManagerService.iconSlot3 = null;
                                                                LightManagerService.iconSlot3Count = 0;
                                                                break;
                                                            case 4:
                                                                LightManagerService.iconSlot4 = null;
                                                                LightManagerService.iconSlot4Count = 0;
                                                                break;
                                                        }
                                                        ScreenModeActivity.updateIcons();
                                                        appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel Application 16 notification icon");
                                                    } else {
                                                        LightManagerService.app47Enabled = false;
                                                        LightManagerService.notificationManager.cancel(8935);
                                                        appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel Application 16 LED notification");
                                                    }
                                                    break;
                                                // Position 17 is type 48 with the app48 fields; its
                                                // LED notification is 8936.
                                                case 17:
                                                    if (mode == 1) {
                                                        LightManagerService.app48Enabled = false;
                                                        LightManagerService.updateAlarms(false);
                                                        appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel Application 17 LED notification");
                                                    } else if (mode == 3) {
                                                        LightManagerService.app48Enabled = false;
                                                        LightManagerService.app48Count = 0;
                                                        int iconLoc;
                                                        try {
                                                            iconLoc = app.getInt(getString(R.string.json_icon_loc));
                                                        } catch (JSONException ex) {
                                                            iconLoc = 4;
                                                        }
                                                        switch (iconLoc) {
                                                            case 0:
                                                                LightManagerService.iconSlot0 = null;
                                                                LightManagerService.iconSlot0Count = 0;
                                                                break;
                                                            case 1:
                                                                LightManagerService.iconSlot1 = null;
                                                                LightManagerService.iconSlot1Count = 0;
                                                                break;
                                                            case 2:
                                                                LightManagerService.iconSlot2 = null;
                                                                LightManagerService.iconSlot2Count = 0;
                                                                break;
                                                            case 3:
                                                                LightManagerService.iconSlot3 = null;
                                                                LightManagerService.iconSlot3Count = 0;
                                                                break;
                                                            case 4:
                                                                LightManagerService.iconSlot4 = null;
                                                                LightManagerService.iconSlot4Count = 0;
                                                                break;
                                                        }
                                                        ScreenModeActivity.updateIcons();
                                                        appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel Application 17 notification icon");
                                                    } else {
                                                        LightManagerService.app48Enabled = false;
                                                        LightManagerService.notificationManager.cancel(8936);
                                                        appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel Application 17 LED notification");
                                                    }
                                                    break;
                                                // Position 18 is type 49 with the app49 fields; its
                                                // LED notification is 8937.
                                                case 18:
                                                    if (mode == 1) {
                                                        LightManagerService.app49Enabled = false;
                                                        LightManagerService.updateAlarms(false);
                                                        appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel Application 18 LED notification");
                                                    } else if (mode == 3) {
                                                        LightManagerService.app49Enabled = false;
                                                        LightManagerService.app49Count = 0;
                                                        int iconLoc;
                                                        try {
                                                            iconLoc = app.getInt(getString(R.string.json_icon_loc));
                                                        } catch (JSONException ex) {
                                                            iconLoc = 4;
                                                        }
                                                        switch (iconLoc) {
                                                            case 0:
                                                                LightManagerService.iconSlot0 = null;
                                                                LightManagerService.iconSlot0Count = 0;
                                                                break;
                                                            case 1:
                                                                LightManagerService.iconSlot1 = null;
                                                                LightManagerService.iconSlot1Count = 0;
                                                                break;
                                                            case 2:
                                                                LightManagerService.iconSlot2 = null;
                                                                LightManagerService.iconSlot2Count = 0;
                                                                break;
                                                            case 3:
                                                                LightManagerService.iconSlot3 = null;
                                                                LightManagerService.iconSlot3Count = 0;
                                                                break;
                                                            case 4:
                                                                LightManagerService.iconSlot4 = null;
                                                                LightManagerService.iconSlot4Count = 0;
                                                                break;
                                                        }
                                                        ScreenModeActivity.updateIcons();
                                                        appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel Application 18 notification icon");
                                                    } else {
                                                        LightManagerService.app49Enabled = false;
                                                        LightManagerService.notificationManager.cancel(8937);
                                                        appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel Application 18 LED notification");
                                                    }
                                                    break;
                                                // Position 19 is type 50 with the app50 fields; its
                                                // LED notification is 8938.
                                                case 19:
                                                    if (mode == 1) {
                                                        LightManagerService.app50Enabled = false;
                                                        LightManagerService.updateAlarms(false);
                                                        appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel Application 19 LED notification");
                                                    } else if (mode == 3) {
                                                        LightManagerService.app50Enabled = false;
                                                        LightManagerService.app50Count = 0;
                                                        int iconLoc;
                                                        try {
                                                            iconLoc = app.getInt(getString(R.string.json_icon_loc));
                                                        } catch (JSONException ex) {
                                                            iconLoc = 4;
                                                        }
                                                        switch (iconLoc) {
                                                            case 0:
                                                                LightManagerService.iconSlot0 = null;
                                                                LightManagerService.iconSlot0Count = 0;
                                                                break;
                                                            case 1:
                                                                LightManagerService.iconSlot1 = null;
                                                                LightManagerService.iconSlot1Count = 0;
                                                                break;
                                                            case 2:
                                                                LightManagerService.iconSlot2 = null;
                                                                LightManagerService.iconSlot2Count = 0;
                                                                break;
                                                            case 3:
                                                                LightManagerService.iconSlot3 = null;
                                                                LightManagerService.iconSlot3Count = 0;
                                                                break;
                                                            case 4:
                                                                LightManagerService.iconSlot4 = null;
                                                                LightManagerService.iconSlot4Count = 0;
                                                                break;
                                                        }
                                                        ScreenModeActivity.updateIcons();
                                                        appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel Application 19 notification icon");
                                                    } else {
                                                        LightManagerService.app50Enabled = false;
                                                        LightManagerService.notificationManager.cancel(8938);
                                                        appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel Application 19 LED notification");
                                                    }
                                                    break;
                                                // Position 20 is type 51, the last light an added
                                                // application can have; its LED notification is
                                                // 8939, just below Textra's 8940.
                                                case 20:
                                                    if (mode == 1) {
                                                        LightManagerService.app51Enabled = false;
                                                        LightManagerService.updateAlarms(false);
                                                        appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel Application 20 LED notification");
                                                    } else if (mode == 3) {
                                                        LightManagerService.app51Enabled = false;
                                                        LightManagerService.app51Count = 0;
                                                        int iconLoc;
                                                        try {
                                                            iconLoc = app.getInt(getString(R.string.json_icon_loc));
                                                        } catch (JSONException ex) {
                                                            iconLoc = 4;
                                                        }
                                                        switch (iconLoc) {
                                                            case 0:
                                                                LightManagerService.iconSlot0 = null;
                                                                LightManagerService.iconSlot0Count = 0;
                                                                break;
                                                            case 1:
                                                                LightManagerService.iconSlot1 = null;
                                                                LightManagerService.iconSlot1Count = 0;
                                                                break;
                                                            case 2:
                                                                LightManagerService.iconSlot2 = null;
                                                                LightManagerService.iconSlot2Count = 0;
                                                                break;
                                                            case 3:
                                                                LightManagerService.iconSlot3 = null;
                                                                LightManagerService.iconSlot3Count = 0;
                                                                break;
                                                            case 4:
                                                                LightManagerService.iconSlot4 = null;
                                                                LightManagerService.iconSlot4Count = 0;
                                                                break;
                                                        }
                                                        ScreenModeActivity.updateIcons();
                                                        appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel Application 20 notification icon");
                                                    } else {
                                                        LightManagerService.app51Enabled = false;
                                                        LightManagerService.notificationManager.cancel(8939);
                                                        appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Cancel Application 20 LED notification");
                                                    }
                                                    break;
                                            }
                                        }
                                    }
                                }
                                // Incremented for every key after the match test, so positions
                                // follow the stored order whether or not a key matched.
                                index++;
                            }
                        }
                    } catch (JSONException e) {
                        // Only JSONException is caught here, and the toast names
                        // onNotificationRemoved. Flags and slots changed before the error keep
                        // their new values.
                        if (preferences.getBoolean(getString(R.string.show_toast_key), true)) {
                            Toast.makeText(this, "LMNotificationListenerService onNotificationRemoved() - " + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        } else if (statusBarNotification.isOngoing()) {
            // Mode 2 skips ongoing removals too. Since posting also returns early in mode 2, the
            // WhatsApp ongoing flag is neither set nor cleared while the listener is off.
            if (mode != 2) {
                String pkgName = statusBarNotification.getPackageName();
                // This app's own ongoing notifications are not logged.
                if (!pkgName.equalsIgnoreCase(getPackageName())) {
                    // The framework package "android" is left out along with System UI, so only
                    // other packages reach the log line and the WhatsApp test.
                    if (!pkgName.equalsIgnoreCase("com.android.systemui") && !pkgName.equalsIgnoreCase("android")) {
                        // Logged for every ongoing removal that gets this far, whether or not the
                        // WhatsApp flag changes.
                        appendLog(DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + " Ongoing notification removed: " + pkgName);

                        if (pkgName.equalsIgnoreCase("com.whatsapp")) {
                            whatsAppOngoing = false;
                        }
                    }
                }
            }
        }

    }

    /**
     * The listener's log line, written as the service's writeLog writes it: appended to
     * LightManager/log.txt on external storage while logging is enabled. I/O errors are printed
     * rather than thrown.
     */
    private void appendLog(String message) {
        // Logging is off unless the preference is set. It reads the static preferences field, so
        // the calling callback must have loaded it first.
        if (preferences.getBoolean(getString(R.string.enable_logging_key), false)) {
            // The path is built from the external storage root on every call, so all log lines
            // from both callbacks go to one file. A write the device refuses comes back as the
            // IOException below.
            String root = Environment.getExternalStorageDirectory().getAbsolutePath();
            File folder = new File(root + "/LightManager/");
            // mkdirs returns false when the folder already exists. The result is not checked; if
            // the folder is still missing, opening the FileWriter below fails with an IOException.
            folder.mkdirs();
            File file = new File(root + "/LightManager/log.txt");
            // The true argument opens the file for appending, so each call adds one line at the
            // end and keeps the earlier ones. try-with-resources closes the writer even when
            // append throws.
            try (BufferedWriter buf = new BufferedWriter(new FileWriter(file, true))) {
                buf.append(message);
                buf.newLine();
                buf.close();
            } catch (IOException e) {
                // A failed write only prints a stack trace; the callbacks carry on as if the line
                // had been written.
                e.printStackTrace();
            }
        }
    }
}
