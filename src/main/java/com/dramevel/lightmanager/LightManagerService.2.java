package com.dramevel.lightmanager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.SensorEventListener;
import android.os.Build;
import android.telephony.PhoneNumberUtils;
import android.widget.Toast;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class LightManagerService extends Service implements SensorEventListener{
	
	//Static Objects
	public static SharedPreferences prefs = null;
	public static NotificationManager notificationManager = null;
	public static Context context = null;
	
	/**
	 * Tracks whether a sleep-black LED is currently showing, so the next non-sleep call can cancel
	 * it once.
	 */
	private static boolean ledOn = false;
	public static boolean sleepModeForced = false;
	public static boolean enabled = true;
	public static boolean active2 = false;
	
	//Static Preferences
	public static Intent lastIntent = null;
	public static Bitmap iconL = null;
	public static Bitmap iconM = null;
	public static Bitmap iconN = null;
	public static Bitmap iconO = null;
	public static Bitmap iconBadge = null;
	public static Bitmap iconT = null;
	public static Bitmap iconR = null;
	public static String missedCallContact = "";
	public static String missedCallNumber = "";
	public static String messageContact = "";
	public static String mmsContact = "";
	public static String handcentContact = "";
	public static String gosmsproContact = "";
	public static String chompsmsContact = "";
	public static String textraSmsContact = "";
	public static String verizonMessagesContact = "";
	public static String gmailAccount = "";
	public static String hangoutsName = "";
	public static String whatsappKeyword = "";
	public static String messengerKeyword = "";
	public static String facebookKeyword = "";
	public static String lineKeyword = "";
	public static String bbmKeyword = "";
	public static String twitterKeyword = "";
	public static String addedAppKey20 = "";
	public static String addedAppKey21 = "";
	public static String addedAppKey22 = "";
	public static String addedAppKey23 = "";
	public static String addedAppKey24 = "";
	public static String addedAppKey37 = "";
	public static String addedAppKey38 = "";
	public static String addedAppKey39 = "";
	public static String addedAppKey40 = "";
	public static String addedAppKey41 = "";
	public static String addedAppKey42 = "";
	public static String addedAppKey43 = "";
	public static String addedAppKey44 = "";
	public static String addedAppKey45 = "";
	public static String addedAppKey46 = "";
	public static String addedAppKey47 = "";
	public static String addedAppKey48 = "";
	public static String addedAppKey49 = "";
	public static String addedAppKey50 = "";
	public static String addedAppKey51 = "";
	public static String chargingPercentageKey = "";

	/**
	 * Builds and posts the LED notification for one profile type. The steps are: decide whether
	 * the profile is enabled, pick the colour index, replace it with black during sleep, pick the
	 * flash rate, then post under an id chosen by type and operating mode. The method depends on
	 * the static context, prefs and notificationManager being set. It reads, and sometimes
	 * overwrites, the static per-profile fields.
	 */
	public static void executeLedLight(int NotifType, boolean silentNotification, boolean isForStartUp) {
		JSONObject gmailAccountArray = null;
		Boolean bLedEnable = false;

		int nLedColor = 0;
		int nFlashRate = 0;

		try {
            boolean enableProfile = false;
            switch (NotifType) {
				case 0: // gmail
					try {
                        // Gmail looks up the entry by the exact account name. A missing key throws
                        // JSONException, which is caught so bLedEnable and gmailAccountArray keep
                        // their defaults. The profile then uses preference colours, and
                        // enableProfile keeps its false initial value in that case.
                        JSONObject accountJsonArray = LightManagerService.getJsonPreference(context, context.getString(R.string.pref_gmail_by_account));
						if (accountJsonArray != null) {
							gmailAccountArray = accountJsonArray
									.getJSONObject(gmailAccount);

							if (gmailAccountArray != null) {
								if (Integer.valueOf(gmailAccountArray
										.getString(LightManagerService.context
												.getString(R.string.json_enable))) == 0) {
									bLedEnable = false;
								} else {
									bLedEnable = true;
								}
							}
						}
					} catch (JSONException e) {
					}
					// This line is not reached if the lookup above throws. In that case the Gmail
					// profile stays disabled for non-silent calls.
					enableProfile = prefs.getBoolean(context
							.getString(R.string.gmail_enable_key), true);
					break;
				case 1: // email
					enableProfile = prefs.getBoolean(context
							.getString(R.string.email_enable_key), false);
					break;
				case 2: // misscall
					try {
						JSONObject accountJsonArray = LightManagerService.getJsonPreference(
                                context,
								context.getString(R.string.pref_misscall_by_contact));
						if (accountJsonArray != null) {
							Iterator<?> keys = accountJsonArray.keys();
							while (keys.hasNext()) {
								String key = (String) keys.next();
								// Missed calls match the contact key without regard to case. With
								// no known number, the entry applies on name alone; otherwise its
								// stored number must also match by PhoneNumberUtils.compare.
								if (missedCallContact.equalsIgnoreCase(key)) {
									gmailAccountArray = accountJsonArray
											.getJSONObject(key);

									if (gmailAccountArray != null) {
										if (missedCallNumber.isEmpty()) {
											if (Integer
													.valueOf(gmailAccountArray
															.getString(LightManagerService.context
																	.getString(R.string.json_enable))) == 0) {
												bLedEnable = false;
											} else {
												bLedEnable = true;
											}
											// This break leaves the key loop, not the switch. The
											// first matching key in JSONObject iteration order
											// wins.
											break;
										} else {
											if (PhoneNumberUtils
													.compare(
															gmailAccountArray
																	.getString(LightManagerService.context
																			.getString(R.string.json_phone_number)),
															missedCallNumber)) {
												if (Integer
														.valueOf(gmailAccountArray
																.getString(LightManagerService.context
																		.getString(R.string.json_enable))) == 0) {
													bLedEnable = false;
												} else {
													bLedEnable = true;
												}
												break;
											}
										}
									}
								}
							}
						}

						enableProfile = prefs.getBoolean(context
								.getString(R.string.misscall_enable_key), true);
					} catch (JSONException e) {
						// A JSON error (for example a missing enable or phone field) falls back to
						// the profile-wide enable preference. It can leave gmailAccountArray set
						// with bLedEnable false, and then the preference colour is used.
						enableProfile = prefs.getBoolean(context
								.getString(R.string.misscall_enable_key), true);
					}
					break;
				case 3: // message
					try {
						// Get the json representation of the account
						JSONObject accountJsonArray = LightManagerService.getJsonPreference(
                                context,
								context.getString(R.string.pref_message_by_contact));
						if (accountJsonArray != null) {
							Iterator<?> keys = accountJsonArray.keys();
							while (keys.hasNext()) {
								String key = (String) keys.next();
								// Only the lookup ignores case. getJSONObject then uses
								// messageContact itself, so an entry whose key differs only in
								// case throws and lands in the catch.
								if (messageContact.equalsIgnoreCase(key)) {
									gmailAccountArray = accountJsonArray
											.getJSONObject(messageContact);

									if (gmailAccountArray != null) {
										if (Integer
												.valueOf(gmailAccountArray
														.getString(LightManagerService.context
																.getString(R.string.json_enable))) == 0) {
											bLedEnable = false;
										} else {
											bLedEnable = true;
										}
										break;
									}
								}
							}
						}

						enableProfile = prefs
								.getBoolean(context
										.getString(R.string.message_enable_key),
										true);
					} catch (JSONException e) {
						enableProfile = prefs
								.getBoolean(context
										.getString(R.string.message_enable_key),
										true);
					}
					break;
				case 4: // mms
					try {
						// Get the json representation of the account
						JSONObject accountJsonArray = LightManagerService.getJsonPreference(
                                context,
								context.getString(R.string.pref_mms_by_contact));
						if (accountJsonArray != null) {
							Iterator<?> keys = accountJsonArray.keys();
							while (keys.hasNext()) {
								String key = (String) keys.next();
								if (mmsContact.equalsIgnoreCase(key)) {
									gmailAccountArray = accountJsonArray
											.getJSONObject(mmsContact);

									if (gmailAccountArray != null) {
										if (Integer
												.valueOf(gmailAccountArray
														.getString(LightManagerService.context
																.getString(R.string.json_enable))) == 0) {
											bLedEnable = false;
										} else {
											bLedEnable = true;
										}
										break;
									}
								}
							}
						}

						enableProfile = prefs.getBoolean(
								context.getString(R.string.mms_enable_key),
								true);
					} catch (JSONException e) {
						enableProfile = prefs.getBoolean(
								context.getString(R.string.mms_enable_key),
								true);
					}
					break;
				case 5: // reminder
					enableProfile = prefs.getBoolean(context
							.getString(R.string.reminder_enable_key), true);
					break;
				case 6: // lowbattery
					enableProfile = prefs.getBoolean(context
							.getString(R.string.lowbattery_enable_key), true);
					break;
				case 7: // chargingbattery
					try {
						// Get the json representation of the charging percentage profile
						JSONObject accountJsonArray = LightManagerService.getJsonPreference(
                                context,
								context.getString(R.string.pref_charging_by_percentage));
						if (accountJsonArray != null) {
							gmailAccountArray = accountJsonArray
									.getJSONObject(chargingPercentageKey);

							if (gmailAccountArray != null) {
								if (Integer
										.valueOf(gmailAccountArray
												.getString(LightManagerService.context
														.getString(R.string.json_enable))) == 0) {
									bLedEnable = false;
								} else {
									bLedEnable = true;
								}
							}
						}
						enableProfile = prefs
								.getBoolean(
										context.getString(R.string.chargingbattery_enable_key),
										true);
					} catch (JSONException e) {
						enableProfile = prefs
								.getBoolean(
										context.getString(R.string.chargingbattery_enable_key),
										true);
					}
					break;
				case 8: // chargedbattery
					enableProfile = prefs
							.getBoolean(
									context.getString(R.string.chargedbattery_enable_key),
									true);
					break;
				case 9: // nosignal
					enableProfile = prefs.getBoolean(
							context.getString(R.string.nosignal_enable_key),
							false);
					break;
				case 10: // no3g
					enableProfile = prefs.getBoolean(
							context.getString(R.string.no3g_enable_key), false);
					break;
				case 11: // nowifi
					enableProfile = prefs.getBoolean(
							context.getString(R.string.nowifi_enable_key),
							false);
					break;
				case 12: // facebook
					try {
						// Get the json representation of the keywords
						JSONObject accountJsonArray = LightManagerService.getJsonPreference(
                                context,
								context.getString(R.string.pref_facebook_by_keyword));
						if (accountJsonArray != null) {
							// first saved keyword contained in the notification text, or ""
							String key = "";
							// The first stored keyword (in JSONObject iteration order) that
							// appears in facebookKeyword is selected. Only the stored key is
							// lowercased, so the notification text is expected already in lower
							// case.
							if (facebookKeyword.length() > 0) {
								Iterator<?> keys = accountJsonArray.keys();
								while (keys.hasNext()) {
									key = (String) keys.next();
									if (facebookKeyword.contains(key
											.toLowerCase()))
										break;

									key = "";
								}
							}

							// If no keyword matched, key is "" and this lookup succeeds only when
							// an entry exists under that key. Otherwise it throws, the catch
							// applies the profile-wide enable, and the preference colour is used.
							gmailAccountArray = accountJsonArray
									.getJSONObject(key);

							if (gmailAccountArray != null) {
								if (Integer
										.valueOf(gmailAccountArray
												.getString(LightManagerService.context
														.getString(R.string.json_enable))) == 0) {
									bLedEnable = false;
								} else {
									bLedEnable = true;
								}
							}
						}
						enableProfile = prefs.getBoolean(
								context.getString(R.string.facebook_enable_key),
								false);
					} catch (JSONException e) {
						enableProfile = prefs.getBoolean(
								context.getString(R.string.facebook_enable_key),
								false);
					}
					break;
				case 13: // gtalk
					// enabled by default only below Android 4.3
					boolean gtalk = true;
					// The Hangouts/Talk profile is on by default only below Android 4.3
					// (JELLY_BEAN_MR2).
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
						gtalk = true;
					} else {
						gtalk = false;
					}
					try {
						// Get the json representation of the contacts
						JSONObject accountJsonArray = LightManagerService.getJsonPreference(
                                context,
								context.getString(R.string.pref_hangouts_by_contact));
						if (accountJsonArray != null && hangoutsName.length() > 0) {
							String key = "";
							Iterator<?> keys = accountJsonArray.keys();
							while (keys.hasNext()) {
								key = (String) keys.next();
								// on 4.3 and later match anywhere, below only as a prefix
								if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
									if (hangoutsName
											.toLowerCase()
											.contains(key.toLowerCase()))
										break;
								} else {
									if (hangoutsName.length() < key.length()) {
										key = "";
										continue;
									}

									if (hangoutsName.subSequence(0,
											key.length()).equals(key)) {
										break;
									}
								}
								key = "";
							}

							gmailAccountArray = accountJsonArray
									.getJSONObject(key);

							if (gmailAccountArray != null) {
								if (Integer
										.valueOf(gmailAccountArray
												.getString(LightManagerService.context
														.getString(R.string.json_enable))) == 0) {
									bLedEnable = false;
								} else {
									bLedEnable = true;
								}
							}
						}

						enableProfile = prefs.getBoolean(
								context.getString(R.string.gtalk_enable_key),
								gtalk);
					} catch (JSONException e) {
						enableProfile = prefs.getBoolean(
								context.getString(R.string.gtalk_enable_key),
								gtalk);
					}
					break;
				case 14: // whatsapp
					try {
						JSONObject accountJsonArray;
						// A keyword of exactly "@" marks a group message, which reads the single
						// group entry instead of a per-keyword entry.
						if (whatsappKeyword.equals("@")) {
							// group message
							accountJsonArray = LightManagerService.getJsonPreference(
                                    context,
									context.getString(R.string.pref_whatsapp_group_led));
							if (accountJsonArray != null) {
								JSONObject accountGroupLed = accountJsonArray
										.getJSONObject(context
												.getString(R.string.whatsapp_group_led_title_key));
								gmailAccountArray = accountGroupLed;
								if (accountGroupLed != null) {
									if (Integer
											.valueOf(accountGroupLed
													.getString(LightManagerService.context
															.getString(R.string.json_enable))) == 0) {
										bLedEnable = false;
										// A silent notification keeps its matched entry's colours
										// even when that entry is disabled.
										if (silentNotification) {
											bLedEnable = true;
										}
									} else {
										bLedEnable = true;
									}
								}
							}
						} else {
							accountJsonArray = LightManagerService.getJsonPreference(
                                    context,
									context.getString(R.string.pref_whatsapp_by_keyword));
							if (accountJsonArray != null) {
								gmailAccountArray = accountJsonArray
										.getJSONObject(whatsappKeyword);

								if (gmailAccountArray != null) {
									if (Integer
											.valueOf(gmailAccountArray
													.getString(LightManagerService.context
															.getString(R.string.json_enable))) == 0) {
										bLedEnable = false;
										if (silentNotification) {
											bLedEnable = true;
										}
									} else {
										bLedEnable = true;
									}
								}
							}
						}

						enableProfile = prefs.getBoolean(
								context.getString(R.string.whatsapp_enable_key),
								false);
					} catch (JSONException e) {
						enableProfile = prefs.getBoolean(
								context.getString(R.string.whatsapp_enable_key),
								false);
					}
					break;
				case 15: // line
					try {
						// Get the json representation of the keywords
						JSONObject accountJsonArray = LightManagerService.getJsonPreference(
                                context,
								context.getString(R.string.pref_line_by_keyword));
						if (accountJsonArray != null) {
							// first saved keyword contained in the notification text, or ""
							String key = "";
							if (lineKeyword.length() > 0) {
								Iterator<?> keys = accountJsonArray.keys();
								while (keys.hasNext()) {
									key = (String) keys.next();
									if (lineKeyword.contains(key.toLowerCase()))
										break;

									key = "";
								}
							}

							gmailAccountArray = accountJsonArray
									.getJSONObject(key);

							if (gmailAccountArray != null) {
								if (Integer
										.valueOf(gmailAccountArray
												.getString(LightManagerService.context
														.getString(R.string.json_enable))) == 0) {
									bLedEnable = false;
								} else {
									bLedEnable = true;
								}
							}
						}

						enableProfile = prefs.getBoolean(
								context.getString(R.string.line_enable_key),
								false);
					} catch (JSONException e) {
						enableProfile = prefs.getBoolean(
								context.getString(R.string.line_enable_key),
								false);
					}
					break;
				case 16: // gosms
					try {
						// Get the json representation of the contacts
						JSONObject accountJsonArray = LightManagerService.getJsonPreference(
                                context,
								context.getString(R.string.pref_gosmspro_by_contact));
						if (accountJsonArray != null && gosmsproContact.length() > 0) {
							Iterator<?> keys = accountJsonArray.keys();
							while (keys.hasNext()) {
								String key = (String) keys.next();
								// Contact keys are matched as prefixes of the reported contact,
								// and keys longer than it are skipped to keep subSequence in
								// range.
								if (gosmsproContact.length() < key.length()) {
									continue;
								}

								if (gosmsproContact.subSequence(0, key.length())
										.equals(key)) {
									// On a match, the static gosmsproContact is overwritten with
									// the matched key, so later reads see the key rather than the
									// original name.
									gosmsproContact = key;
									gmailAccountArray = accountJsonArray
											.getJSONObject(gosmsproContact);

									if (gmailAccountArray != null) {
										if (Integer
												.valueOf(gmailAccountArray
														.getString(LightManagerService.context
																.getString(R.string.json_enable))) == 0) {
											bLedEnable = false;
										} else {
											bLedEnable = true;
										}
										break;
									}
								}
							}
						}

						enableProfile = prefs.getBoolean(
								context.getString(R.string.gosmspro_enable_key),
								false);
					} catch (JSONException e) {
						enableProfile = prefs.getBoolean(
								context.getString(R.string.gosmspro_enable_key),
								false);
					}
					break;
				case 17: // handcentsms
					try {
						// Get the json representation of the contacts
						JSONObject accountJsonArray = LightManagerService.getJsonPreference(
                                context,
								context.getString(R.string.pref_handcent_by_contact));
						if (accountJsonArray != null && handcentContact.length() > 0) {
							Iterator<?> keys = accountJsonArray.keys();
							while (keys.hasNext()) {
								String key = (String) keys.next();
								if (handcentContact.length() < key.length()) {
									continue;
								}

								if (handcentContact.subSequence(0, key.length())
										.equals(key)) {
									// The static handcentContact is replaced by the matched key.
									handcentContact = key;
									gmailAccountArray = accountJsonArray
											.getJSONObject(handcentContact);

									if (gmailAccountArray != null) {
										if (Integer
												.valueOf(gmailAccountArray
														.getString(LightManagerService.context
																.getString(R.string.json_enable))) == 0) {
											bLedEnable = false;
										} else {
											bLedEnable = true;
										}
										break;
									}
								}
							}
						}
						enableProfile = prefs
								.getBoolean(
										context.getString(R.string.handcentsms_enable_key),
										false);
					} catch (JSONException e) {
						enableProfile = prefs
								.getBoolean(
										context.getString(R.string.handcentsms_enable_key),
										false);
					}
					break;
				case 18: // twitter
					try {
						// Get the json representation of the keywords
						JSONObject accountJsonArray = LightManagerService.getJsonPreference(
                                context,
								context.getString(R.string.pref_twitter_by_keyword));
						if (accountJsonArray != null) {
							// first saved keyword contained in the notification text, or ""
							String key = "";
							if (twitterKeyword.length() > 0) {
								Iterator<?> keys = accountJsonArray.keys();
								while (keys.hasNext()) {
									key = (String) keys.next();
									if (twitterKeyword.contains(key.toLowerCase()))
										break;

									key = "";
								}
							}

							gmailAccountArray = accountJsonArray
									.getJSONObject(key);

							if (gmailAccountArray != null) {
								if (Integer
										.valueOf(gmailAccountArray
												.getString(LightManagerService.context
														.getString(R.string.json_enable))) == 0) {
									bLedEnable = false;
								} else {
									bLedEnable = true;
								}
							}
						}
						enableProfile = prefs.getBoolean(
								context.getString(R.string.twitter_enable_key),
								false);
					} catch (JSONException e) {
						enableProfile = prefs.getBoolean(
								context.getString(R.string.twitter_enable_key),
								false);
					}
					break;
				case 19: // test
					enableProfile = true;
					break;
				case 20: // app1
					{
						// Added-app types sit outside any JSONException handler, so a missing
						// entry or field aborts through the outer catch. The entry's enable value
						// alone decides enableProfile, with no preference involved.
						JSONObject accountJsonArray = LightManagerService.getJsonPreference(
                                LightManagerService.context,
								context.getString(R.string.pref_added_application));

						gmailAccountArray = accountJsonArray
								.getJSONObject(addedAppKey20);
						if (gmailAccountArray.getInt(LightManagerService.context
								.getString(R.string.json_enable)) == 0) {
							enableProfile = false;
						} else {
							enableProfile = true;
						}
					}
					break;
				case 21: // app2
					{
						JSONObject accountJsonArray = LightManagerService.getJsonPreference(
                                LightManagerService.context,
								context.getString(R.string.pref_added_application));

						gmailAccountArray = accountJsonArray
								.getJSONObject(addedAppKey21);
						if (gmailAccountArray.getInt(LightManagerService.context
								.getString(R.string.json_enable)) == 0) {
							enableProfile = false;
						} else {
							enableProfile = true;
						}
					}
					break;
				case 22: // app3
					{
						JSONObject accountJsonArray = LightManagerService.getJsonPreference(
                                LightManagerService.context,
								context.getString(R.string.pref_added_application));

						gmailAccountArray = accountJsonArray
								.getJSONObject(addedAppKey22);
						if (gmailAccountArray.getInt(LightManagerService.context
								.getString(R.string.json_enable)) == 0) {
							enableProfile = false;
						} else {
							enableProfile = true;
						}
					}
					break;
				case 23: // app4
					{
						JSONObject accountJsonArray = LightManagerService.getJsonPreference(
                                LightManagerService.context,
								context.getString(R.string.pref_added_application));

						gmailAccountArray = accountJsonArray
								.getJSONObject(addedAppKey23);
						if (gmailAccountArray.getInt(LightManagerService.context
								.getString(R.string.json_enable)) == 0) {
							enableProfile = false;
						} else {
							enableProfile = true;
						}
					}
					break;
				case 24: // app5
					{
						JSONObject accountJsonArray = LightManagerService.getJsonPreference(
                                LightManagerService.context,
								context.getString(R.string.pref_added_application));

						gmailAccountArray = accountJsonArray
								.getJSONObject(addedAppKey24);
						if (gmailAccountArray.getInt(LightManagerService.context
								.getString(R.string.json_enable)) == 0) {
							enableProfile = false;
						} else {
							enableProfile = true;
						}
					}
					break;
				case 25: // wifion
					enableProfile = prefs
							.getBoolean(
									context.getString(R.string.wifi_on_enable_key),
									false);
					break;
				case 26: // silenton
					enableProfile = prefs
							.getBoolean(
									context.getString(R.string.silent_mode_on_enable_key),
									false);
					break;
				case 27: // mobiledataon
					enableProfile = prefs
							.getBoolean(
									context.getString(R.string.mobile_data_on_enable_key),
									false);
					break;
				case 28: // bluetoothon
					enableProfile = prefs
							.getBoolean(
									context.getString(R.string.bluetooth_on_enable_key),
									false);
					break;
				case 29: // messenger
					try {
						// Get the json representation of the keywords
						JSONObject accountJsonArray = LightManagerService.getJsonPreference(
                                context,
								context.getString(R.string.pref_messenger_by_keyword));
						if (accountJsonArray != null) {
							// first saved keyword contained in the notification text, or ""
							String key = "";
							if (messengerKeyword.length() > 0) {
								Iterator<?> keys = accountJsonArray.keys();
								while (keys.hasNext()) {
									key = (String) keys.next();
									if (messengerKeyword.contains(key.toLowerCase()))
										break;

									key = "";
								}
							}

							gmailAccountArray = accountJsonArray
									.getJSONObject(key);

							if (gmailAccountArray != null) {
								if (Integer
										.valueOf(gmailAccountArray
												.getString(LightManagerService.context
														.getString(R.string.json_enable))) == 0) {
									bLedEnable = false;
								} else {
									bLedEnable = true;
								}
							}
						}
						enableProfile = prefs
								.getBoolean(
										context.getString(R.string.messenger_enable_key),
										false);
					} catch (JSONException e) {
						enableProfile = prefs
								.getBoolean(
										context.getString(R.string.messenger_enable_key),
										false);
					}
					break;
				case 31: // wifihotspoton
					enableProfile = prefs
							.getBoolean(
									context.getString(R.string.wifi_hotspot_on_enable_key),
									false);
					break;
				case 32: // vibrationmodeon
					enableProfile = prefs
							.getBoolean(
									context.getString(R.string.vibration_mode_on_enable_key),
									false);
					break;
				case 33: // chompsms
					try {
						// Get the json representation of the contacts
						JSONObject accountJsonArray = LightManagerService.getJsonPreference(
                                context,
								context.getString(R.string.pref_chompsms_by_contact));
						if (accountJsonArray != null && chompsmsContact.length() > 0) {
							Iterator<?> keys = accountJsonArray.keys();
							while (keys.hasNext()) {
								String key = (String) keys.next();
								if (chompsmsContact.length() < key.length()) {
									continue;
								}

								if (chompsmsContact.subSequence(0, key.length())
										.equals(key)) {
									// The static chompsmsContact is replaced by the matched key.
									chompsmsContact = key;
									gmailAccountArray = accountJsonArray
											.getJSONObject(chompsmsContact);

									if (gmailAccountArray != null) {
										if (Integer
												.valueOf(gmailAccountArray
														.getString(LightManagerService.context
																.getString(R.string.json_enable))) == 0) {
											bLedEnable = false;
										} else {
											bLedEnable = true;
										}
										break;
									}
								}
							}
						}
						enableProfile = prefs
								.getBoolean(
										context.getString(R.string.chompsms_enable_key),
										false);
					} catch (JSONException e) {
						enableProfile = prefs
								.getBoolean(
										context.getString(R.string.chompsms_enable_key),
										false);
					}
					break;
				case 34: // bbm
					try {
						JSONObject accountJsonArray = LightManagerService.getJsonPreference(
                                context,
								context.getString(R.string.pref_bbm_by_keyword));
						if (accountJsonArray != null) {
							// first saved keyword contained in the notification text, or ""
							String key = "";
							if (bbmKeyword.length() > 0) {
								Iterator<?> keys = accountJsonArray.keys();
								while (keys.hasNext()) {
									key = (String) keys.next();
									if (bbmKeyword.contains(key.toLowerCase()))
										break;

									key = "";
								}
							}

							gmailAccountArray = accountJsonArray
									.getJSONObject(key);

							if (gmailAccountArray != null) {
								if (Integer
										.valueOf(gmailAccountArray
												.getString(LightManagerService.context
														.getString(R.string.json_enable))) == 0) {
									bLedEnable = false;
								} else {
									bLedEnable = true;
								}
							}
						}
						enableProfile = prefs.getBoolean(
								context.getString(R.string.bbm_enable_key),
								false);
					} catch (JSONException e) {
						enableProfile = prefs.getBoolean(
								context.getString(R.string.bbm_enable_key),
								false);
					}
					break;
				case 35: // ringermodeon
					enableProfile = prefs
							.getBoolean(
									context.getString(R.string.ringer_mode_on_enable_key),
									false);
					break;
				case 37: // app6
					{
						JSONObject accountJsonArray = LightManagerService.getJsonPreference(
                                context,
								context.getString(R.string.pref_added_application));

						gmailAccountArray = accountJsonArray
								.getJSONObject(addedAppKey37);
						if (gmailAccountArray.getInt(context.getString(R.string.json_enable)) == 0) {
							enableProfile = false;
						} else {
							enableProfile = true;
						}
					}
					break;
				case 38: // app7
					{
						JSONObject accountJsonArray = LightManagerService.getJsonPreference(
                                context,
								context.getString(R.string.pref_added_application));

						gmailAccountArray = accountJsonArray
								.getJSONObject(addedAppKey38);
						if (gmailAccountArray.getInt(context.getString(R.string.json_enable)) == 0) {
							enableProfile = false;
						} else {
							enableProfile = true;
						}
					}
					break;
				case 39: // app8
					{
						JSONObject accountJsonArray = LightManagerService.getJsonPreference(
                                context,
								context.getString(R.string.pref_added_application));

						gmailAccountArray = accountJsonArray
								.getJSONObject(addedAppKey39);
						if (gmailAccountArray.getInt(context.getString(R.string.json_enable)) == 0) {
							enableProfile = false;
						} else {
							enableProfile = true;
						}
					}
					break;
				case 40: // app9
					{
						JSONObject accountJsonArray = LightManagerService.getJsonPreference(
                                context,
								context.getString(R.string.pref_added_application));

						gmailAccountArray = accountJsonArray
								.getJSONObject(addedAppKey40);
						if (gmailAccountArray.getInt(LightManagerService.context
								.getString(R.string.json_enable)) == 0) {
							enableProfile = false;
						} else {
							enableProfile = true;
						}
					}
					break;
				case 41: // app10
					{
						JSONObject accountJsonArray = LightManagerService.getJsonPreference(
                                LightManagerService.context,
								context.getString(R.string.pref_added_application));

						gmailAccountArray = accountJsonArray
								.getJSONObject(addedAppKey41);
						if (gmailAccountArray.getInt(LightManagerService.context
								.getString(R.string.json_enable)) == 0) {
							enableProfile = false;
						} else {
							enableProfile = true;
						}
					}
					break;
				case 42: // app11
					{
						JSONObject accountJsonArray = LightManagerService.getJsonPreference(
                                context,
								context.getString(R.string.pref_added_application));

						gmailAccountArray = accountJsonArray
								.getJSONObject(addedAppKey42);
						if (gmailAccountArray.getInt(LightManagerService.context
								.getString(R.string.json_enable)) == 0) {
							enableProfile = false;
						} else {
							enableProfile = true;
						}
					}
					break;
				case 43: // app12
					{
						JSONObject accountJsonArray = LightManagerService.getJsonPreference(
                                LightManagerService.context,
								context.getString(R.string.pref_added_application));

						gmailAccountArray = accountJsonArray
								.getJSONObject(addedAppKey43);
						if (gmailAccountArray.getInt(LightManagerService.context
								.getString(R.string.json_enable)) == 0) {
							enableProfile = false;
						} else {
							enableProfile = true;
						}
					}
					break;
				case 44: // app13
					{
						JSONObject accountJsonArray = LightManagerService.getJsonPreference(
                                context,
								context.getString(R.string.pref_added_application));

						gmailAccountArray = accountJsonArray
								.getJSONObject(addedAppKey44);
						if (gmailAccountArray.getInt(LightManagerService.context
								.getString(R.string.json_enable)) == 0) {
							enableProfile = false;
						} else {
							enableProfile = true;
						}
					}
					break;
				case 45: // app14
					{
						JSONObject accountJsonArray = LightManagerService.getJsonPreference(
                                LightManagerService.context,
								context.getString(R.string.pref_added_application));

						gmailAccountArray = accountJsonArray
								.getJSONObject(addedAppKey45);
						if (gmailAccountArray.getInt(LightManagerService.context
								.getString(R.string.json_enable)) == 0) {
							enableProfile = false;
						} else {
							enableProfile = true;
						}
					}
					break;
				case 46: // app15
					{
						JSONObject accountJsonArray = LightManagerService.getJsonPreference(
                                context,
								context.getString(R.string.pref_added_application));

						gmailAccountArray = accountJsonArray
								.getJSONObject(addedAppKey46);
						if (gmailAccountArray.getInt(LightManagerService.context
								.getString(R.string.json_enable)) == 0) {
							enableProfile = false;
						} else {
							enableProfile = true;
						}
					}
					break;
				case 47: // app16
					{
						JSONObject accountJsonArray = LightManagerService.getJsonPreference(
                                LightManagerService.context,
								context.getString(R.string.pref_added_application));

						gmailAccountArray = accountJsonArray
								.getJSONObject(addedAppKey47);
						if (gmailAccountArray.getInt(LightManagerService.context
								.getString(R.string.json_enable)) == 0) {
							enableProfile = false;
						} else {
							enableProfile = true;
						}
					}
					break;
				case 48: // app17
					{
						JSONObject accountJsonArray = LightManagerService.getJsonPreference(
                                context,
								context.getString(R.string.pref_added_application));

						gmailAccountArray = accountJsonArray
								.getJSONObject(addedAppKey48);
						if (gmailAccountArray.getInt(LightManagerService.context
								.getString(R.string.json_enable)) == 0) {
							enableProfile = false;
						} else {
							enableProfile = true;
						}
					}
					break;
				case 49: // app18
					{
						JSONObject accountJsonArray = LightManagerService.getJsonPreference(
                                context,
								context.getString(R.string.pref_added_application));

						gmailAccountArray = accountJsonArray
								.getJSONObject(addedAppKey49);
						if (gmailAccountArray.getInt(LightManagerService.context
								.getString(R.string.json_enable)) == 0) {
							enableProfile = false;
						} else {
							enableProfile = true;
						}
					}
					break;
				case 50: // app19
					{
						JSONObject accountJsonArray = LightManagerService.getJsonPreference(
                                context,
								context.getString(R.string.pref_added_application));

						gmailAccountArray = accountJsonArray
								.getJSONObject(addedAppKey50);
						if (gmailAccountArray.getInt(LightManagerService.context
								.getString(R.string.json_enable)) == 0) {
							enableProfile = false;
						} else {
							enableProfile = true;
						}
					}
					break;
				case 51: // app20
					{
						JSONObject accountJsonArray = LightManagerService.getJsonPreference(
                                context,
								context.getString(R.string.pref_added_application));

						gmailAccountArray = accountJsonArray
								.getJSONObject(addedAppKey51);
						if (gmailAccountArray.getInt(LightManagerService.context
								.getString(R.string.json_enable)) == 0) {
							enableProfile = false;
						} else {
							enableProfile = true;
						}
					}
					break;
				case 52: // airplanemodeon
					enableProfile = prefs
							.getBoolean(
									context.getString(R.string.airplane_mode_on_enable_key),
									false);
					break;
				case 53: // textrasms
					try {
						// Get the json representation of the contacts
						JSONObject accountJsonArray = LightManagerService.getJsonPreference(
                                context,
								context.getString(R.string.pref_textrasms_by_contact));
						if (accountJsonArray != null && textraSmsContact.length() > 0) {
							Iterator<?> keys = accountJsonArray.keys();
							while (keys.hasNext()) {
								String key = (String) keys.next();
								if (textraSmsContact.length() < key.length()) {
									continue;
								}

								if (textraSmsContact.subSequence(0, key.length()).equals(
										key)) {
									// The static textraSmsContact is replaced by the matched key.
									textraSmsContact = key;
									gmailAccountArray = accountJsonArray
											.getJSONObject(textraSmsContact);

									if (gmailAccountArray != null) {
										if (Integer
												.valueOf(gmailAccountArray
														.getString(LightManagerService.context
																.getString(R.string.json_enable))) == 0) {
											bLedEnable = false;
										} else {
											bLedEnable = true;
										}
										break;
									}
								}
							}
						}
						enableProfile = prefs
								.getBoolean(
										context.getString(R.string.textrasms_enable_key),
										false);
					} catch (JSONException e) {
						enableProfile = prefs
								.getBoolean(
										context.getString(R.string.textrasms_enable_key),
										false);
					}
					break;
				case 54: // verizonmessages
					try {
						// Get the json representation of the contacts
						JSONObject accountJsonArray = LightManagerService.getJsonPreference(
                                context,
								context.getString(R.string.pref_verizonmessages_by_contact));
						if (accountJsonArray != null && verizonMessagesContact.length() > 0) {
							Iterator<?> keys = accountJsonArray.keys();
							while (keys.hasNext()) {
								String key = (String) keys.next();
								if (verizonMessagesContact.length() < key.length()) {
									continue;
								}

								if (verizonMessagesContact.subSequence(0, key.length()).equals(
										key)) {
									// The static verizonMessagesContact is replaced by the matched
									// key.
									verizonMessagesContact = key;
									gmailAccountArray = accountJsonArray
											.getJSONObject(verizonMessagesContact);

									if (gmailAccountArray != null) {
										if (Integer
												.valueOf(gmailAccountArray
														.getString(LightManagerService.context
																.getString(R.string.json_enable))) == 0) {
											bLedEnable = false;
										} else {
											bLedEnable = true;
										}
										break;
									}
								}
							}
						}
						enableProfile = prefs
								.getBoolean(
										context.getString(R.string.verizonmessages_enable_key),
										false);
					} catch (JSONException e) {
						enableProfile = prefs
								.getBoolean(
										context.getString(R.string.verizonmessages_enable_key),
										false);
					}
					break;
				// These types are always enabled and use fixed colour and flash values later on.
				case 55:
				case 56:
				case 57:
				case 60:
					enableProfile = true;
					break;
				case 58: // googlenow
					enableProfile = prefs.getBoolean(
							context.getString(R.string.googlenow_enable_key),
							false);
					break;
				case 59: // roaming
					enableProfile = prefs.getBoolean(
							context.getString(R.string.roaming_enable_key),
							false);
					break;
			}

			// A silent notification skips the per-profile enable switch, so it is posted even when
			// the profile is turned off. For NotifType values not handled above (for example 30,
			// 36, or out of range), enableProfile stays false, so only silent calls get past this
			// point.
			if (!silentNotification) {
				if (!enableProfile) {
					return;
				}
			}
			// Get the color for the notification profile
			switch (NotifType) {
			case 0: // gmail
				// The entry's colour is used only when an entry was found and is enabled. A
				// disabled entry falls back to the profile preference, whose string must parse as
				// an int.
				if (gmailAccountArray != null) {
					if (bLedEnable) {
						nLedColor = gmailAccountArray
								.getInt(LightManagerService.context
										.getString(R.string.json_color));
					} else {
						nLedColor = Integer.parseInt(prefs
								.getString(
										LightManagerService.context
												.getString(R.string.gmail_color_key),
										LightManagerService.context
												.getString(R.string.gmail_color_defaultvalue)));
					}
				} else {
					nLedColor = Integer.parseInt(prefs.getString(
							LightManagerService.context
									.getString(R.string.gmail_color_key),
							LightManagerService.context
									.getString(R.string.gmail_color_defaultvalue)));
				}
				break;
			case 1: // email
				nLedColor = Integer.parseInt(prefs.getString(
						LightManagerService.context
								.getString(R.string.email_color_key),
						LightManagerService.context
								.getString(R.string.email_color_defaultvalue)));
				break;
			case 2: // misscall
				if (gmailAccountArray != null) {
					if (bLedEnable) {
						nLedColor = gmailAccountArray
								.getInt(LightManagerService.context
										.getString(R.string.json_color));
					} else {
						nLedColor = Integer.parseInt(prefs
								.getString(
										LightManagerService.context
												.getString(R.string.misscall_color_key),
										LightManagerService.context
												.getString(R.string.misscall_color_defaultvalue)));
					}
				} else {
					nLedColor = Integer.parseInt(prefs.getString(
							LightManagerService.context
									.getString(R.string.misscall_color_key),
							LightManagerService.context
									.getString(R.string.misscall_color_defaultvalue)));
				}
				break;
			case 3: // message
				if (gmailAccountArray != null) {
					if (bLedEnable) {
						nLedColor = gmailAccountArray
								.getInt(LightManagerService.context
										.getString(R.string.json_color));
					} else {
						nLedColor = Integer.parseInt(prefs
								.getString(
										LightManagerService.context
												.getString(R.string.message_color_key),
										LightManagerService.context
												.getString(R.string.message_color_defaultvalue)));
					}
				} else {
					nLedColor = Integer.parseInt(prefs.getString(
							LightManagerService.context
									.getString(R.string.message_color_key),
							LightManagerService.context
									.getString(R.string.message_color_defaultvalue)));
				}
				break;
			case 4: // mms
				if (gmailAccountArray != null) {
					if (bLedEnable) {
						nLedColor = gmailAccountArray
								.getInt(LightManagerService.context
										.getString(R.string.json_color));
					} else {
						nLedColor = Integer.parseInt(prefs
								.getString(
										LightManagerService.context
												.getString(R.string.mms_color_key),
										LightManagerService.context
												.getString(R.string.mms_color_defaultvalue)));
					}
				} else {
					nLedColor = Integer.parseInt(prefs.getString(
							LightManagerService.context
									.getString(R.string.mms_color_key),
							LightManagerService.context
									.getString(R.string.mms_color_defaultvalue)));
				}
				break;
			case 5: // reminder
				nLedColor = Integer.parseInt(prefs.getString(
						LightManagerService.context
								.getString(R.string.reminder_color_key),
						LightManagerService.context
								.getString(R.string.reminder_color_defaultvalue)));
				break;
			case 6: // lowbattery
				nLedColor = Integer.parseInt(prefs.getString(
						LightManagerService.context
								.getString(R.string.lowbattery_color_key),
						LightManagerService.context
								.getString(R.string.lowbattery_color_defaultvalue)));
				break;
			case 7: // chargingbattery
				if (gmailAccountArray != null) {
					if (bLedEnable) {
						nLedColor = gmailAccountArray
								.getInt(LightManagerService.context
										.getString(R.string.json_color));
					} else {
						nLedColor = Integer.parseInt(prefs
								.getString(
										LightManagerService.context
												.getString(R.string.chargingbattery_color_key),
										LightManagerService.context
												.getString(R.string.chargingbattery_color_defaultvalue)));
					}
				} else {
					nLedColor = Integer.parseInt(prefs.getString(
							LightManagerService.context
									.getString(R.string.chargingbattery_color_key),
							LightManagerService.context
									.getString(R.string.chargingbattery_color_defaultvalue)));
				}
				break;
			case 8: // chargedbattery
				nLedColor = Integer.parseInt(prefs.getString(
						LightManagerService.context
								.getString(R.string.chargedbattery_color_key),
						LightManagerService.context
								.getString(R.string.chargedbattery_color_defaultvalue)));
				break;
			case 9: // nosignal
				nLedColor = Integer.parseInt(prefs.getString(
						LightManagerService.context
								.getString(R.string.nosignal_color_key),
						LightManagerService.context
								.getString(R.string.nosignal_color_defaultvalue)));
				break;
			case 10: // no3g
				nLedColor = Integer.parseInt(prefs.getString(
						LightManagerService.context
								.getString(R.string.no3g_color_key),
						LightManagerService.context
								.getString(R.string.no3g_color_defaultvalue)));
				break;
			case 11: // nowifi
				nLedColor = Integer.parseInt(prefs.getString(
						LightManagerService.context
								.getString(R.string.nowifi_color_key),
						LightManagerService.context
								.getString(R.string.nowifi_color_defaultvalue)));
				break;
			case 12: // facebook
				if (gmailAccountArray != null) {
					if (bLedEnable) {
						nLedColor = gmailAccountArray
								.getInt(LightManagerService.context
										.getString(R.string.json_color));
					} else {
						nLedColor = Integer.parseInt(prefs
								.getString(
										LightManagerService.context
												.getString(R.string.facebook_color_key),
										LightManagerService.context
												.getString(R.string.facebook_color_defaultvalue)));
					}
				} else {
					nLedColor = Integer.parseInt(prefs.getString(
							LightManagerService.context
									.getString(R.string.facebook_color_key),
							LightManagerService.context
									.getString(R.string.facebook_color_defaultvalue)));
				}
				break;
			case 13: // gtalk
				if (gmailAccountArray != null) {
					if (bLedEnable) {
						nLedColor = gmailAccountArray
								.getInt(LightManagerService.context
										.getString(R.string.json_color));
					} else {
						nLedColor = Integer.parseInt(prefs
								.getString(
										LightManagerService.context
												.getString(R.string.gtalk_color_key),
										LightManagerService.context
												.getString(R.string.gtalk_color_defaultvalue)));
					}
				} else {
					nLedColor = Integer.parseInt(prefs.getString(
							LightManagerService.context
									.getString(R.string.gtalk_color_key),
							LightManagerService.context
									.getString(R.string.gtalk_color_defaultvalue)));
				}
				break;
			case 14: // whatsapp
				if (gmailAccountArray != null) {
					if (bLedEnable) {
						nLedColor = gmailAccountArray
								.getInt(LightManagerService.context
										.getString(R.string.json_color));
					} else {
						nLedColor = Integer.parseInt(prefs
								.getString(
										LightManagerService.context
												.getString(R.string.whatsapp_color_key),
										LightManagerService.context
												.getString(R.string.whatsapp_color_defaultvalue)));
					}
				} else {
					nLedColor = Integer.parseInt(prefs.getString(
							LightManagerService.context
									.getString(R.string.whatsapp_color_key),
							LightManagerService.context
									.getString(R.string.whatsapp_color_defaultvalue)));
				}
				break;
			case 15: // line
				if (gmailAccountArray != null) {
					if (bLedEnable) {
						nLedColor = gmailAccountArray
								.getInt(LightManagerService.context
										.getString(R.string.json_color));
					} else {
						nLedColor = Integer.parseInt(prefs
								.getString(
										LightManagerService.context
												.getString(R.string.line_color_key),
										LightManagerService.context
												.getString(R.string.line_color_defaultvalue)));
					}
				} else {
					nLedColor = Integer.parseInt(prefs.getString(
							LightManagerService.context
									.getString(R.string.line_color_key),
							LightManagerService.context
									.getString(R.string.line_color_defaultvalue)));
				}
				break;
			case 16: // gosms
				if (gmailAccountArray != null) {
					if (bLedEnable) {
						nLedColor = gmailAccountArray
								.getInt(LightManagerService.context
										.getString(R.string.json_color));
					} else {
						nLedColor = Integer.parseInt(prefs
								.getString(
										LightManagerService.context
												.getString(R.string.gosmspro_color_key),
										LightManagerService.context
												.getString(R.string.gosmspro_color_defaultvalue)));
					}
				} else {
					nLedColor = Integer.parseInt(prefs.getString(
							LightManagerService.context
									.getString(R.string.gosmspro_color_key),
							LightManagerService.context
									.getString(R.string.gosmspro_color_defaultvalue)));
				}
				break;
			case 17: // handcentsms
				if (gmailAccountArray != null) {
					if (bLedEnable) {
						nLedColor = gmailAccountArray
								.getInt(LightManagerService.context
										.getString(R.string.json_color));
					} else {
						nLedColor = Integer.parseInt(prefs
								.getString(
										LightManagerService.context
												.getString(R.string.handcentsms_color_key),
										LightManagerService.context
												.getString(R.string.handcentsms_color_defaultvalue)));
					}
				} else {
					nLedColor = Integer.parseInt(prefs.getString(
							LightManagerService.context
									.getString(R.string.handcentsms_color_key),
							LightManagerService.context
									.getString(R.string.handcentsms_color_defaultvalue)));
				}
				break;
			case 18: // twitter
				if (gmailAccountArray != null) {
					if (bLedEnable) {
						nLedColor = gmailAccountArray
								.getInt(LightManagerService.context
										.getString(R.string.json_color));
					} else {
						nLedColor = Integer.parseInt(prefs
								.getString(
										LightManagerService.context
												.getString(R.string.twitter_color_key),
										LightManagerService.context
												.getString(R.string.twitter_color_defaultvalue)));
					}
				} else {
					nLedColor = Integer.parseInt(prefs.getString(
							LightManagerService.context
									.getString(R.string.twitter_color_key),
							LightManagerService.context
									.getString(R.string.twitter_color_defaultvalue)));
				}
				break;
			case 19: // test
				// The test type uses colour 10 (black, as in the "No Color" case) and flash rate
				// 3.
				nLedColor = 10;
				break;
			case 20: // app1
				// Added-app types re-read the stored preference here rather than reusing the
				// earlier lookup. An entry without a colour field throws to the outer catch.
				gmailAccountArray = LightManagerService.getJsonPreference(
                        context,
						context.getString(R.string.pref_added_application));
				gmailAccountArray = gmailAccountArray
						.getJSONObject(addedAppKey20);
				nLedColor = gmailAccountArray
						.getInt(LightManagerService.context
								.getString(R.string.json_color));
				break;
			case 21: // app2
				gmailAccountArray = LightManagerService.getJsonPreference(
                        LightManagerService.context,
						context.getString(R.string.pref_added_application));
				gmailAccountArray = gmailAccountArray
						.getJSONObject(addedAppKey21);
				nLedColor = gmailAccountArray
						.getInt(LightManagerService.context
								.getString(R.string.json_color));
				break;
			case 22: // app3
				gmailAccountArray = LightManagerService.getJsonPreference(
                        LightManagerService.context,
						context.getString(R.string.pref_added_application));
				gmailAccountArray = gmailAccountArray
						.getJSONObject(addedAppKey22);
				nLedColor = gmailAccountArray
						.getInt(LightManagerService.context
								.getString(R.string.json_color));
				break;
			case 23: // app4
				gmailAccountArray = LightManagerService.getJsonPreference(
                        LightManagerService.context,
						context.getString(R.string.pref_added_application));
				gmailAccountArray = gmailAccountArray
						.getJSONObject(addedAppKey23);
				nLedColor = gmailAccountArray
						.getInt(LightManagerService.context
								.getString(R.string.json_color));
				break;
			case 24: // app5
				gmailAccountArray = LightManagerService.getJsonPreference(
                        LightManagerService.context,
						context.getString(R.string.pref_added_application));
				gmailAccountArray = gmailAccountArray
						.getJSONObject(addedAppKey24);
				nLedColor = gmailAccountArray
						.getInt(LightManagerService.context
								.getString(R.string.json_color));
				break;
			case 25: // wifion
				nLedColor = Integer.parseInt(prefs.getString(
						LightManagerService.context
								.getString(R.string.wifi_on_color_key),
						LightManagerService.context
								.getString(R.string.wifi_on_color_defaultvalue)));
				break;
			case 26: // silenton
				nLedColor = Integer.parseInt(prefs
						.getString(
								LightManagerService.context
										.getString(R.string.silent_mode_on_color_key),
								LightManagerService.context
										.getString(R.string.silent_mode_on_color_defaultvalue)));
				break;
			case 27: // mobiledataon
				nLedColor = Integer.parseInt(prefs
						.getString(
								LightManagerService.context
										.getString(R.string.mobile_data_on_color_key),
								LightManagerService.context
										.getString(R.string.mobile_data_on_color_defaultvalue)));
				break;
			case 28: // bluetoothon
				nLedColor = Integer.parseInt(prefs
						.getString(
								LightManagerService.context
										.getString(R.string.bluetooth_on_color_key),
								LightManagerService.context
										.getString(R.string.bluetooth_on_color_defaultvalue)));
				break;
			case 29: // messenger
				if (gmailAccountArray != null) {
					if (bLedEnable) {
						nLedColor = gmailAccountArray
								.getInt(LightManagerService.context
										.getString(R.string.json_color));
					} else {
						nLedColor = Integer.parseInt(prefs
								.getString(
										LightManagerService.context
												.getString(R.string.messenger_color_key),
										LightManagerService.context
												.getString(R.string.messenger_color_defaultvalue)));
					}
				} else {
					nLedColor = Integer.parseInt(prefs.getString(
							LightManagerService.context
									.getString(R.string.messenger_color_key),
							LightManagerService.context
									.getString(R.string.messenger_color_defaultvalue)));
				}
				break;
			case 31: // wifihotspoton
				nLedColor = Integer.parseInt(prefs
						.getString(
								LightManagerService.context
										.getString(R.string.wifi_hotspot_on_color_key),
								LightManagerService.context
										.getString(R.string.wifi_hotspot_on_color_defaultvalue)));
				break;
			case 32: // vibrationmodeon
				nLedColor = Integer.parseInt(prefs
						.getString(
								LightManagerService.context
										.getString(R.string.vibration_mode_on_color_key),
								LightManagerService.context
										.getString(R.string.vibration_mode_on_color_defaultvalue)));
				break;
			case 33: // chompsms
				if (gmailAccountArray != null) {
					if (bLedEnable) {
						nLedColor = gmailAccountArray
								.getInt(LightManagerService.context
										.getString(R.string.json_color));
					} else {
						nLedColor = Integer.parseInt(prefs
								.getString(
										LightManagerService.context
												.getString(R.string.chompsms_color_key),
										LightManagerService.context
												.getString(R.string.chompsms_color_defaultvalue)));
					}
				} else {
					nLedColor = Integer.parseInt(prefs.getString(
							LightManagerService.context
									.getString(R.string.chompsms_color_key),
							LightManagerService.context
									.getString(R.string.chompsms_color_defaultvalue)));
				}
				break;
			case 34: // bbm
				if (gmailAccountArray != null) {
					if (bLedEnable) {
						nLedColor = gmailAccountArray
								.getInt(LightManagerService.context
										.getString(R.string.json_color));
					} else {
						nLedColor = Integer.parseInt(prefs
								.getString(
										LightManagerService.context
												.getString(R.string.bbm_color_key),
										LightManagerService.context
												.getString(R.string.bbm_color_defaultvalue)));
					}
				} else {
					nLedColor = Integer.parseInt(prefs.getString(
							LightManagerService.context
									.getString(R.string.bbm_color_key),
							LightManagerService.context
									.getString(R.string.bbm_color_defaultvalue)));
				}
				break;
			case 35: // ringermodeon
				nLedColor = Integer.parseInt(prefs
						.getString(
								LightManagerService.context
										.getString(R.string.ringer_mode_on_color_key),
								LightManagerService.context
										.getString(R.string.ringer_mode_on_color_defaultvalue)));
				break;
			case 37: // app6
				gmailAccountArray = LightManagerService.getJsonPreference(
                        LightManagerService.context,
						context.getString(R.string.pref_added_application));
				gmailAccountArray = gmailAccountArray
						.getJSONObject(addedAppKey37);
				nLedColor = gmailAccountArray
						.getInt(LightManagerService.context
								.getString(R.string.json_color));
				break;
			case 38: // app7
				gmailAccountArray = LightManagerService.getJsonPreference(
                        LightManagerService.context,
						context.getString(R.string.pref_added_application));
				gmailAccountArray = gmailAccountArray
						.getJSONObject(addedAppKey38);
				nLedColor = gmailAccountArray
						.getInt(LightManagerService.context
								.getString(R.string.json_color));
				break;
			case 39: // app8
				gmailAccountArray = LightManagerService.getJsonPreference(
                        LightManagerService.context,
						context.getString(R.string.pref_added_application));
				gmailAccountArray = gmailAccountArray
						.getJSONObject(addedAppKey39);
				nLedColor = gmailAccountArray
						.getInt(LightManagerService.context
								.getString(R.string.json_color));
				break;
			case 40: // app9
				gmailAccountArray = LightManagerService.getJsonPreference(
                        LightManagerService.context,
						context.getString(R.string.pref_added_application));
				gmailAccountArray = gmailAccountArray
						.getJSONObject(addedAppKey40);
				nLedColor = gmailAccountArray
						.getInt(LightManagerService.context
								.getString(R.string.json_color));
				break;
			case 41: // app10
				gmailAccountArray = LightManagerService.getJsonPreference(
                        LightManagerService.context,
						context.getString(R.string.pref_added_application));
				gmailAccountArray = gmailAccountArray
						.getJSONObject(addedAppKey41);
				nLedColor = gmailAccountArray
						.getInt(LightManagerService.context
								.getString(R.string.json_color));
				break;
			case 42: // app11
				gmailAccountArray = LightManagerService.getJsonPreference(
                        LightManagerService.context,
						context.getString(R.string.pref_added_application));
				gmailAccountArray = gmailAccountArray
						.getJSONObject(addedAppKey42);
				nLedColor = gmailAccountArray
						.getInt(LightManagerService.context
								.getString(R.string.json_color));
				break;
			case 43: // app12
				gmailAccountArray = LightManagerService.getJsonPreference(
                        LightManagerService.context,
						context.getString(R.string.pref_added_application));
				gmailAccountArray = gmailAccountArray
						.getJSONObject(addedAppKey43);
				nLedColor = gmailAccountArray
						.getInt(LightManagerService.context
								.getString(R.string.json_color));
				break;
			case 44: // app13
				gmailAccountArray = LightManagerService.getJsonPreference(
                        LightManagerService.context,
						context.getString(R.string.pref_added_application));
				gmailAccountArray = gmailAccountArray
						.getJSONObject(addedAppKey44);
				nLedColor = gmailAccountArray
						.getInt(LightManagerService.context
								.getString(R.string.json_color));
				break;
			case 45: // app14
				gmailAccountArray = LightManagerService.getJsonPreference(
                        LightManagerService.context,
						context.getString(R.string.pref_added_application));
				gmailAccountArray = gmailAccountArray
						.getJSONObject(addedAppKey45);
				nLedColor = gmailAccountArray
						.getInt(LightManagerService.context
								.getString(R.string.json_color));
				break;
			case 46: // app15
				gmailAccountArray = LightManagerService.getJsonPreference(
                        LightManagerService.context,
						context.getString(R.string.pref_added_application));
				gmailAccountArray = gmailAccountArray
						.getJSONObject(addedAppKey46);
				nLedColor = gmailAccountArray
						.getInt(LightManagerService.context
								.getString(R.string.json_color));
				break;
			case 47: // app16
				gmailAccountArray = LightManagerService.getJsonPreference(
                        LightManagerService.context,
						context.getString(R.string.pref_added_application));
				gmailAccountArray = gmailAccountArray
						.getJSONObject(addedAppKey47);
				nLedColor = gmailAccountArray
						.getInt(LightManagerService.context
								.getString(R.string.json_color));
				break;
			case 48: // app17
				gmailAccountArray = LightManagerService.getJsonPreference(
                        LightManagerService.context,
						context.getString(R.string.pref_added_application));
				gmailAccountArray = gmailAccountArray
						.getJSONObject(addedAppKey48);
				nLedColor = gmailAccountArray
						.getInt(LightManagerService.context
								.getString(R.string.json_color));
				break;
			case 49: // app18
				gmailAccountArray = LightManagerService.getJsonPreference(
                        LightManagerService.context,
						context.getString(R.string.pref_added_application));
				gmailAccountArray = gmailAccountArray
						.getJSONObject(addedAppKey49);
				nLedColor = gmailAccountArray
						.getInt(LightManagerService.context
								.getString(R.string.json_color));
				break;
			case 50: // app19
				gmailAccountArray = LightManagerService.getJsonPreference(
                        LightManagerService.context,
						context.getString(R.string.pref_added_application));
				gmailAccountArray = gmailAccountArray
						.getJSONObject(addedAppKey50);
				nLedColor = gmailAccountArray
						.getInt(LightManagerService.context
								.getString(R.string.json_color));
				break;
			case 51: // app20
				gmailAccountArray = LightManagerService.getJsonPreference(
                        LightManagerService.context,
						context.getString(R.string.pref_added_application));
				gmailAccountArray = gmailAccountArray
						.getJSONObject(addedAppKey51);
				nLedColor = gmailAccountArray
						.getInt(LightManagerService.context
								.getString(R.string.json_color));
				break;
			case 52: // airplanemodeon
				nLedColor = Integer
						.parseInt(prefs
								.getString(
										LightManagerService.context
												.getString(R.string.airplane_mode_on_color_key),
										LightManagerService.context
												.getString(R.string.airplane_mode_on_color_defaultvalue)));
				break;
			case 53: // textrasms
				if (gmailAccountArray != null) {
					if (bLedEnable) {
						nLedColor = gmailAccountArray
								.getInt(LightManagerService.context
										.getString(R.string.json_color));
					} else {
						nLedColor = Integer.parseInt(prefs
								.getString(
										LightManagerService.context
												.getString(R.string.textrasms_color_key),
										LightManagerService.context
												.getString(R.string.textrasms_color_defaultvalue)));
					}
				} else {
					nLedColor = Integer.parseInt(prefs.getString(
							LightManagerService.context
									.getString(R.string.textrasms_color_key),
							LightManagerService.context
									.getString(R.string.textrasms_color_defaultvalue)));
				}
				break;
			case 54: // verizonmessages
				if (gmailAccountArray != null) {
					if (bLedEnable) {
						nLedColor = gmailAccountArray
								.getInt(LightManagerService.context
										.getString(R.string.json_color));
					} else {
						nLedColor = Integer.parseInt(prefs
								.getString(
										LightManagerService.context
												.getString(R.string.verizonmessages_color_key),
										LightManagerService.context
												.getString(R.string.verizonmessages_color_defaultvalue)));
					}
				} else {
					nLedColor = Integer.parseInt(prefs.getString(
							LightManagerService.context
									.getString(R.string.verizonmessages_color_key),
							LightManagerService.context
									.getString(R.string.verizonmessages_color_defaultvalue)));
				}
				break;
			case 55:
			case 56:
			case 57:
			case 60:
				nLedColor = 10;
				break;
			case 58: // googlenow
				nLedColor = Integer
						.parseInt(prefs
								.getString(
										LightManagerService.context
												.getString(R.string.googlenow_color_key),
										LightManagerService.context
												.getString(R.string.googlenow_color_defaultvalue)));
				break;
			case 59: // roaming
				nLedColor = Integer.parseInt(prefs
						.getString(
								LightManagerService.context
										.getString(R.string.roaming_color_key),
								LightManagerService.context
										.getString(R.string.roaming_color_defaultvalue)));
				break;
			default:
				// Unknown types get -1, which matches no colour case. The flash-rate default below
				// copies this value, giving flashRate -1.
				nLedColor = -1;
				break;
			}

			Notification notification = new Notification();

            //check if the notification profile is set to sleep mode, if active, set the LED color to BLACK
            if (((isWithinCustomSleepTime() || isLowBatterySleepActive() || isChargingSleepActive() || isChargedSleepActive() || isSilentSleepActive() || isVibrationSleepActive() || isAirplaneSleepActive() || isDndZenModeActive())
                    && !isSleepException(NotifType) || sleepModeForced) && !silentNotification) {
                // While asleep, the LED is set to black instead of skipping the notification, and
                // ledOn records that a black LED is showing. On models whose name contains
                // "D6603", a different near-black value is used in place of 0xFF000000.
                if(Build.MODEL.contains("D6603")){
                    applyLedColor(notification, 0xFF020000);
                }else{
                    applyLedColor(notification, 0xFF000000);
                }
                ledOn = true;
            } else {
                // leaving sleep mode: cancel the black LED notification
                if ((!(isWithinCustomSleepTime() || isLowBatterySleepActive() || isChargingSleepActive() || isChargedSleepActive() || isSilentSleepActive() || isVibrationSleepActive() || isAirplaneSleepActive() || isDndZenModeActive()) || !sleepModeForced)
                        && ledOn == true && !silentNotification) {

                    if (!(Integer
                            .parseInt(prefs
                                    .getString(
                                            context.getString(R.string.operating_mode_key),
                                            context.getString(R.string.operating_mode_defaultvalue))) == 1)) {
                        cancelNotifications();
                    }

                    ledOn = false;
                }

                // nLedColor values 0 to 8 pick a colour-map entry, 9 reads a per-profile custom
                // hex, and 10 means black. Any other value, including the -1 from unknown types,
                // leaves the notification without a colour set here.
                switch (nLedColor) {
                    case 0: // Red Led
                        String strRedColorPref = prefs
                                .getString(
                                        LightManagerService.context
                                                .getString(R.string.color_map_red_key),
                                        LightManagerService.context
                                                .getString(R.string.color_map_red_default));
                        // Preference strings must pass isHexColor before they reach
                        // Color.parseColor. Otherwise the fixed colour in the else branch is used,
                        // so a malformed preference never reaches the parser.
                        if (isHexColor(strRedColorPref)) {
                            // Color.parseColor returns a full ARGB int, and subtracting 16777216
                            // (0x01000000) lowers only the alpha byte by one. For example,
                            // "FF0000" parses to 0xFFFF0000 and becomes 0xFEFF0000. Every
                            // custom-hex branch below applies the same adjustment, while the fixed
                            // fallback colours keep alpha 0xFF.
                            applyLedColor(notification, Color.parseColor("#"+ strRedColorPref) - 16777216);
                        }else{
                            applyLedColor(notification, 0xFFFF0000);
                        }
                        break;
                    case 1: // Orange Led
                        String strOrangeColorPref = prefs
                                .getString(
                                        LightManagerService.context
                                                .getString(R.string.color_map_orange_key),
                                        LightManagerService.context
                                                .getString(R.string.color_map_orange_default));
                        if (isHexColor(strOrangeColorPref)) {
                            applyLedColor(notification, Color.parseColor("#"+ strOrangeColorPref) - 16777216);
                        }else{
                            applyLedColor(notification, 0xFFFF6000);
                        }
                        break;
                    case 2: // Yellow Led
                        String strYellowColorPref = prefs
                                .getString(
                                        LightManagerService.context
                                                .getString(R.string.color_map_yellow_key),
                                        LightManagerService.context
                                                .getString(R.string.color_map_yellow_default));
                        if (isHexColor(strYellowColorPref)) {
                            applyLedColor(notification, Color.parseColor("#"+ strYellowColorPref) - 16777216);
                        }else{
                            applyLedColor(notification, 0xFFFFFF00);
                        }
                        break;
                    case 3: // Green Led
                        String strGreenColorPref = prefs
                                .getString(
                                        LightManagerService.context
                                                .getString(R.string.color_map_green_key),
                                        LightManagerService.context
                                                .getString(R.string.color_map_green_default));
                        if (isHexColor(strGreenColorPref)) {
                            applyLedColor(notification, Color.parseColor("#"+ strGreenColorPref) - 16777216);
                        }else{
                            applyLedColor(notification, 0xFF00FF00);
                        }
                        break;
                    case 4: // Blue Led
                        String strBlueColorPref = prefs
                                .getString(
                                        LightManagerService.context
                                                .getString(R.string.color_map_blue_key),
                                        LightManagerService.context
                                                .getString(R.string.color_map_blue_default));
                        if (isHexColor(strBlueColorPref)) {
                            applyLedColor(notification, Color.parseColor("#"+ strBlueColorPref) - 16777216);
                        }else{
                            applyLedColor(notification, 0xFF0000FF);
                        }
                        break;
                    case 5: //Pink Led
                        String strPinkColorPref = prefs
                                .getString(
                                        LightManagerService.context
                                                .getString(R.string.color_map_pink_key),
                                        LightManagerService.context
                                                .getString(R.string.color_map_pink_default));
                        if (isHexColor(strPinkColorPref)) {
                            applyLedColor(notification, Color.parseColor("#"+ strPinkColorPref) - 16777216);
                        }else{
                            applyLedColor(notification, 0xFFFF00FF);
                        }
                        break;
                    case 6: //Purple Led
                        String strPurpleColorPref = prefs
                                .getString(
                                        LightManagerService.context
                                                .getString(R.string.color_map_purple_key),
                                        LightManagerService.context
                                                .getString(R.string.color_map_purple_default));
                        if (isHexColor(strPurpleColorPref)) {
                            applyLedColor(notification, Color.parseColor("#"+ strPurpleColorPref) - 16777216);
                        }else{
                            applyLedColor(notification, 0xFF6300FF);
                        }
                        break;
                    case 7: //White Led
                        String strWhiteColorPref = prefs
                                .getString(
                                        LightManagerService.context
                                                .getString(R.string.color_map_white_key),
                                        LightManagerService.context
                                                .getString(R.string.color_map_white_default));
                        if (isHexColor(strWhiteColorPref)) {
                            applyLedColor(notification, Color.parseColor("#"+ strWhiteColorPref) - 16777216);
                        }else{
                            applyLedColor(notification, 0xFFFFFFFF);
                        }
                        break;
                    case 8://Cyan Led
                        String strCYanColorPref = prefs
                                .getString(
                                        LightManagerService.context
                                                .getString(R.string.color_map_cyan_key),
                                        LightManagerService.context
                                                .getString(R.string.color_map_cyan_default));
                        if (isHexColor(strCYanColorPref)) {
                            applyLedColor(notification, Color.parseColor("#"+ strCYanColorPref) - 16777216);
                        }else{
                            applyLedColor(notification, 0xFF00FFFF);
                        }
                        break;
                    case 9: // Custom
                        String strCustom = "";
                        // In the custom case, profiles with a matched JSON entry
                        // (gmailAccountArray set and bLedEnable true) take the entry's hex code.
                        // All others read the profile's custom-colour preference, whose default is
                        // a colour-map default; the fallback literal matches that default.
                        switch (NotifType) {
                            case 0: // gmail
                                if ((gmailAccountArray != null && bLedEnable)) {
                                    strCustom = gmailAccountArray
                                            .getString(LightManagerService.context
                                                    .getString(R.string.json_hex_code));
                                } else {
                                    strCustom = prefs
                                            .getString(
                                                    LightManagerService.context
                                                            .getString(R.string.gmail_custom_color_key),
                                                    LightManagerService.context
                                                            .getString(R.string.color_map_pink_default));
                                }
                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, 0xFFFF00FF);
                                }
                                break;
                            case 1: // email
                                strCustom = prefs
                                        .getString(
                                                LightManagerService.context
                                                        .getString(R.string.email_custom_color_key),
                                                LightManagerService.context
                                                        .getString(R.string.color_map_purple_default));
                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, 0xFF6300FF);
                                }
                                break;
                            case 2: // misscall
                                if ((gmailAccountArray != null && bLedEnable)) {
                                    strCustom = gmailAccountArray
                                            .getString(LightManagerService.context
                                                    .getString(R.string.json_hex_code));
                                } else {
                                    strCustom = prefs
                                            .getString(
                                                    LightManagerService.context
                                                            .getString(R.string.misscall_custom_color_key),
                                                    LightManagerService.context
                                                            .getString(R.string.color_map_green_default));
                                }
                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, 0xFF00FF00);
                                }
                                break;
                            case 3: // message
                                if ((gmailAccountArray != null && bLedEnable)) {
                                    strCustom = gmailAccountArray
                                            .getString(LightManagerService.context
                                                    .getString(R.string.json_hex_code));
                                } else {
                                    strCustom = prefs
                                            .getString(
                                                    LightManagerService.context
                                                            .getString(R.string.message_custom_color_key),
                                                    LightManagerService.context
                                                            .getString(R.string.color_map_orange_default));
                                }
                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, 0xFFFF6000);
                                }
                                break;
                            case 4: // mms
                                if ((gmailAccountArray != null && bLedEnable)) {
                                    strCustom = gmailAccountArray
                                            .getString(LightManagerService.context
                                                    .getString(R.string.json_hex_code));
                                } else {
                                    strCustom = prefs
                                            .getString(
                                                    LightManagerService.context
                                                            .getString(R.string.mms_custom_color_key),
                                                    LightManagerService.context
                                                            .getString(R.string.color_map_yellow_default));
                                }
                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, 0xFFFFFF00);
                                }
                                break;
                            case 5: // reminder
                                strCustom = prefs
                                        .getString(
                                                LightManagerService.context
                                                        .getString(R.string.reminder_custom_color_key),
                                                LightManagerService.context
                                                        .getString(R.string.color_map_blue_default));
                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, 0xFF0000FF);
                                }
                                break;
                            case 6: // lowbattery
                                strCustom = prefs
                                        .getString(
                                                LightManagerService.context
                                                        .getString(R.string.lowbattery_custom_color_key),
                                                LightManagerService.context
                                                        .getString(R.string.color_map_red_default));
                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, 0xFFFF0000);
                                }
                                break;
                            case 7: // chargingbattery
                                if ((gmailAccountArray != null && bLedEnable)) {
                                    strCustom = gmailAccountArray
                                            .getString(LightManagerService.context
                                                    .getString(R.string.json_hex_code));
                                } else {
                                    strCustom = prefs
                                            .getString(
                                                    LightManagerService.context
                                                            .getString(R.string.chargingbattery_custom_color_key),
                                                    LightManagerService.context
                                                            .getString(R.string.color_map_red_default));
                                }
                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, 0xFFFF0000);
                                }
                                break;
                            case 8: // chargedbattery
                                strCustom = prefs
                                        .getString(
                                                LightManagerService.context
                                                        .getString(R.string.chargedbattery_custom_color_key),
                                                LightManagerService.context
                                                        .getString(R.string.color_map_green_default));
                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, 0xFF00FF00);
                                }
                                break;
                            case 9: // nosignal
                                strCustom = prefs
                                        .getString(
                                                LightManagerService.context
                                                        .getString(R.string.nosignal_custom_color_key),
                                                LightManagerService.context
                                                        .getString(R.string.color_map_red_default));
                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, 0xFFFF0000);
                                }
                                break;
                            case 10: // no3g
                                strCustom = prefs
                                        .getString(
                                                LightManagerService.context
                                                        .getString(R.string.no3g_custom_color_key),
                                                LightManagerService.context
                                                        .getString(R.string.color_map_purple_default));
                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, 0xFF6300FF);
                                }
                                break;
                            case 11: // nowifi
                                strCustom = prefs
                                        .getString(
                                                LightManagerService.context
                                                        .getString(R.string.nowifi_custom_color_key),
                                                LightManagerService.context
                                                        .getString(R.string.color_map_cyan_default));
                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, 0xFF00FFFF);
                                }
                                break;
                            case 12: // facebook
                                if ((gmailAccountArray != null && bLedEnable)) {
                                    strCustom = gmailAccountArray
                                            .getString(LightManagerService.context
                                                    .getString(R.string.json_hex_code));
                                } else {
                                    strCustom = prefs
                                            .getString(
                                                    LightManagerService.context
                                                            .getString(R.string.facebook_custom_color_key),
                                                    LightManagerService.context
                                                            .getString(R.string.color_map_cyan_default));
                                }
                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, 0xFF00FFFF);
                                }
                                break;
                            case 13: // gtalk
                                if ((gmailAccountArray != null && bLedEnable)) {
                                    strCustom = gmailAccountArray
                                            .getString(LightManagerService.context
                                                    .getString(R.string.json_hex_code));
                                } else {
                                    strCustom = prefs
                                            .getString(
                                                    LightManagerService.context
                                                            .getString(R.string.gtalk_custom_color_key),
                                                    LightManagerService.context
                                                            .getString(R.string.color_map_white_default));
                                }
                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, 0xFFFFFFFF);
                                }
                                break;
                            case 14: // whatsapp
                                if ((gmailAccountArray != null && bLedEnable)) {
                                    strCustom = gmailAccountArray
                                            .getString(LightManagerService.context
                                                    .getString(R.string.json_hex_code));
                                } else {
                                    strCustom = prefs
                                            .getString(
                                                    LightManagerService.context
                                                            .getString(R.string.whatsapp_custom_color_key),
                                                    "32CD32");
                                }
                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, 0xFF32CD32);
                                }
                                break;
                            case 15: // line
                                if ((gmailAccountArray != null && bLedEnable)) {
                                    strCustom = gmailAccountArray
                                            .getString(LightManagerService.context
                                                    .getString(R.string.json_hex_code));
                                } else {
                                    strCustom = prefs
                                            .getString(
                                                    LightManagerService.context
                                                            .getString(R.string.line_custom_color_key),
                                                    "32CD32");
                                }
                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, 0xFF32CD32);
                                }
                                break;
                            case 16: // gosms
                                if ((gmailAccountArray != null && bLedEnable)) {
                                    strCustom = gmailAccountArray
                                            .getString(LightManagerService.context
                                                    .getString(R.string.json_hex_code));
                                } else {
                                    strCustom = prefs
                                            .getString(
                                                    LightManagerService.context
                                                            .getString(R.string.gosmspro_custom_color_key),
                                                    LightManagerService.context
                                                            .getString(R.string.color_map_orange_default));
                                }
                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, 0xFFFF6000);
                                }
                                break;
                            case 17: // handcentsms
                                if ((gmailAccountArray != null && bLedEnable)) {
                                    strCustom = gmailAccountArray
                                            .getString(LightManagerService.context
                                                    .getString(R.string.json_hex_code));
                                } else {
                                    strCustom = prefs
                                            .getString(
                                                    LightManagerService.context
                                                            .getString(R.string.handcentsms_custom_color_key),
                                                    LightManagerService.context.getString(R.string.color_map_orange_default));
                                }
                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, 0xFFFF6000);
                                }
                                break;
                            case 18: // twitter
                                if ((gmailAccountArray != null && bLedEnable)) {
                                    strCustom = gmailAccountArray
                                            .getString(LightManagerService.context
                                                    .getString(R.string.json_hex_code));
                                } else {
                                    strCustom = prefs
                                            .getString(
                                                    LightManagerService.context
                                                            .getString(R.string.twitter_custom_color_key),
                                                    LightManagerService.context.getString(R.string.color_map_cyan_default));
                                }
                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, 0xFF00FFFF);
                                }
                                break;
                            // Added-app profiles always take the hex from their JSON entry. There
                            // is no preference fallback, so a missing entry or a missing hex field
                            // throws and ends in the outer catch.
                            case 20: // app1
                                gmailAccountArray = LightManagerService.getJsonPreference(
                                        LightManagerService.context,
                                        context.getString(R.string.pref_added_application));
                                gmailAccountArray = gmailAccountArray
                                        .getJSONObject(addedAppKey20);
                                strCustom = gmailAccountArray
                                        .getString(LightManagerService.context
                                                .getString(R.string.json_hex_code));

                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, 0xFF32CD32);
                                }

                                break;
                            case 21: // app2
                                gmailAccountArray = LightManagerService.getJsonPreference(
                                        LightManagerService.context,
                                        context.getString(R.string.pref_added_application));
                                gmailAccountArray = gmailAccountArray
                                        .getJSONObject(addedAppKey21);
                                strCustom = gmailAccountArray
                                        .getString(LightManagerService.context
                                                .getString(R.string.json_hex_code));

                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, 0xFF32CD32);
                                }
                                break;
                            case 22: // app3
                                gmailAccountArray = LightManagerService.getJsonPreference(
                                        LightManagerService.context,
                                        context.getString(R.string.pref_added_application));
                                gmailAccountArray = gmailAccountArray
                                        .getJSONObject(addedAppKey22);
                                strCustom = gmailAccountArray
                                        .getString(LightManagerService.context
                                                .getString(R.string.json_hex_code));

                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, 0xFF32CD32);
                                }

                                break;
                            case 23: // app4
                                gmailAccountArray = LightManagerService.getJsonPreference(
                                        LightManagerService.context,
                                        context.getString(R.string.pref_added_application));
                                gmailAccountArray = gmailAccountArray
                                        .getJSONObject(addedAppKey23);
                                strCustom = gmailAccountArray
                                        .getString(LightManagerService.context
                                                .getString(R.string.json_hex_code));

                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, 0xFF32CD32);
                                }

                                break;
                            case 24: // app5
                                gmailAccountArray = LightManagerService.getJsonPreference(
                                        LightManagerService.context,
                                        context.getString(R.string.pref_added_application));
                                gmailAccountArray = gmailAccountArray
                                        .getJSONObject(addedAppKey24);
                                strCustom = gmailAccountArray
                                        .getString(LightManagerService.context
                                                .getString(R.string.json_hex_code));

                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, 0xFF32CD32);
                                }

                                break;
                            case 25: // wifion
                                strCustom = prefs
                                        .getString(
                                                LightManagerService.context
                                                        .getString(R.string.wifi_on_custom_color_key),
                                                LightManagerService.context
                                                        .getString(R.string.color_map_cyan_default));
                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, 0xFF00FFFF);
                                }
                                break;
                            case 26: // silenton
                                strCustom = prefs
                                        .getString(
                                                LightManagerService.context
                                                        .getString(R.string.silent_mode_on_custom_color_key),
                                                LightManagerService.context
                                                        .getString(R.string.color_map_white_default));
                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, 0xFFFFFFFF);
                                }
                                break;
                            case 27: // mobiledataon
                                strCustom = prefs
                                        .getString(
                                                LightManagerService.context
                                                        .getString(R.string.mobile_data_on_custom_color_key),
                                                LightManagerService.context
                                                        .getString(R.string.color_map_purple_default));
                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, 0xFF6300FF);
                                }
                                break;
                            case 28: // bluetoothon
                                strCustom = prefs
                                        .getString(
                                                LightManagerService.context
                                                        .getString(R.string.bluetooth_on_custom_color_key),
                                                LightManagerService.context
                                                        .getString(R.string.color_map_blue_default));
                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, 0xFF0000FF);
                                }
                                break;
                            case 29: // messenger
                                if ((gmailAccountArray != null && bLedEnable)) {
                                    strCustom = gmailAccountArray
                                            .getString(LightManagerService.context
                                                    .getString(R.string.json_hex_code));
                                } else {
                                    strCustom = prefs
                                            .getString(
                                                    LightManagerService.context
                                                            .getString(R.string.messenger_custom_color_key),
                                                    LightManagerService.context
                                                            .getString(R.string.color_map_cyan_default));
                                }
                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, 0xFF00FFFF);
                                }
                                break;
                            case 31: // wifihotspoton
                                strCustom = prefs
                                        .getString(
                                                LightManagerService.context
                                                        .getString(R.string.wifi_hotspot_on_custom_color_key),
                                                LightManagerService.context
                                                        .getString(R.string.color_map_yellow_default));
                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, 0xFFFFFF00);
                                }
                                break;
                            case 32: // vibrationmodeon
                                strCustom = prefs
                                        .getString(
                                                LightManagerService.context
                                                        .getString(R.string.vibration_mode_on_custom_color_key),
                                                LightManagerService.context
                                                        .getString(R.string.color_map_white_default));
                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, 0xFFFFFFFF);
                                }
                                break;
                            case 33: // chompsms
                                if ((gmailAccountArray != null && bLedEnable)) {
                                    strCustom = gmailAccountArray
                                            .getString(LightManagerService.context
                                                    .getString(R.string.json_hex_code));
                                } else {
                                    strCustom = prefs
                                            .getString(
                                                    LightManagerService.context
                                                            .getString(R.string.chompsms_custom_color_key),
                                                    LightManagerService.context
                                                            .getString(R.string.color_map_orange_default));
                                }
                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, 0xFFFF6000);
                                }
                                break;
                            case 34: // bbm
                                if ((gmailAccountArray != null && bLedEnable)) {
                                    strCustom = gmailAccountArray
                                            .getString(LightManagerService.context
                                                    .getString(R.string.json_hex_code));
                                } else {
                                    strCustom = prefs
                                            .getString(
                                                    LightManagerService.context
                                                            .getString(R.string.bbm_custom_color_key),
                                                    "32CD32");
                                }
                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, 0xFF32CD32);
                                }
                                break;
                            case 35: // ringermodeon
                                strCustom = prefs
                                        .getString(
                                                LightManagerService.context
                                                        .getString(R.string.ringer_mode_on_custom_color_key),
                                                LightManagerService.context
                                                        .getString(R.string.color_map_white_default));
                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, 0xFFFFFFFF);
                                }
                                break;
                            case 37: // app6
                                gmailAccountArray = LightManagerService.getJsonPreference(
                                        LightManagerService.context,
                                        context.getString(R.string.pref_added_application));
                                gmailAccountArray = gmailAccountArray
                                        .getJSONObject(addedAppKey37);
                                strCustom = gmailAccountArray
                                        .getString(LightManagerService.context
                                                .getString(R.string.json_hex_code));

                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, 0xFF32CD32);
                                }
                                break;
                            case 38: // app7
                                gmailAccountArray = LightManagerService.getJsonPreference(
                                        LightManagerService.context,
                                        context.getString(R.string.pref_added_application));
                                gmailAccountArray = gmailAccountArray
                                        .getJSONObject(addedAppKey38);
                                strCustom = gmailAccountArray
                                        .getString(LightManagerService.context
                                                .getString(R.string.json_hex_code));

                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, 0xFF32CD32);
                                }
                                break;
                            case 39: // app8
                                gmailAccountArray = LightManagerService.getJsonPreference(
                                        LightManagerService.context,
                                        context.getString(R.string.pref_added_application));
                                gmailAccountArray = gmailAccountArray
                                        .getJSONObject(addedAppKey39);
                                strCustom = gmailAccountArray
                                        .getString(LightManagerService.context
                                                .getString(R.string.json_hex_code));

                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, 0xFF32CD32);
                                }
                                break;
                            case 40: // app9
                                gmailAccountArray = LightManagerService.getJsonPreference(
                                        LightManagerService.context,
                                        context.getString(R.string.pref_added_application));
                                gmailAccountArray = gmailAccountArray
                                        .getJSONObject(addedAppKey40);
                                strCustom = gmailAccountArray
                                        .getString(LightManagerService.context
                                                .getString(R.string.json_hex_code));

                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, 0xFF32CD32);
                                }
                                break;
                            case 41: // app10
                                gmailAccountArray = LightManagerService.getJsonPreference(
                                        LightManagerService.context,
                                        context.getString(R.string.pref_added_application));
                                gmailAccountArray = gmailAccountArray
                                        .getJSONObject(addedAppKey41);
                                strCustom = gmailAccountArray
                                        .getString(LightManagerService.context
                                                .getString(R.string.json_hex_code));

                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, 0xFF32CD32);
                                }
                                break;
                            case 42: // app11
                                gmailAccountArray = LightManagerService.getJsonPreference(
                                        LightManagerService.context,
                                        context.getString(R.string.pref_added_application));
                                gmailAccountArray = gmailAccountArray
                                        .getJSONObject(addedAppKey42);
                                strCustom = gmailAccountArray
                                        .getString(LightManagerService.context
                                                .getString(R.string.json_hex_code));

                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, 0xFF32CD32);
                                }
                                break;
                            case 43: // app12
                                gmailAccountArray = LightManagerService.getJsonPreference(
                                        LightManagerService.context,
                                        context.getString(R.string.pref_added_application));
                                gmailAccountArray = gmailAccountArray
                                        .getJSONObject(addedAppKey43);
                                strCustom = gmailAccountArray
                                        .getString(LightManagerService.context
                                                .getString(R.string.json_hex_code));

                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, 0xFF32CD32);
                                }
                                break;
                            case 44: // app13
                                gmailAccountArray = LightManagerService.getJsonPreference(
                                        LightManagerService.context,
                                        context.getString(R.string.pref_added_application));
                                gmailAccountArray = gmailAccountArray
                                        .getJSONObject(addedAppKey44);
                                strCustom = gmailAccountArray
                                        .getString(LightManagerService.context
                                                .getString(R.string.json_hex_code));

                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, 0xFF32CD32);
                                }
                                break;
                            case 45: // app14
                                gmailAccountArray = LightManagerService.getJsonPreference(
                                        LightManagerService.context,
                                        context.getString(R.string.pref_added_application));
                                gmailAccountArray = gmailAccountArray
                                        .getJSONObject(addedAppKey45);
                                strCustom = gmailAccountArray
                                        .getString(LightManagerService.context
                                                .getString(R.string.json_hex_code));

                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, 0xFF32CD32);
                                }
                                break;
                            case 46: // app15
                                gmailAccountArray = LightManagerService.getJsonPreference(
                                        LightManagerService.context,
                                        context.getString(R.string.pref_added_application));
                                gmailAccountArray = gmailAccountArray
                                        .getJSONObject(addedAppKey46);
                                strCustom = gmailAccountArray
                                        .getString(LightManagerService.context
                                                .getString(R.string.json_hex_code));

                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, 0xFF32CD32);
                                }
                                break;
                            case 47: // app16
                                gmailAccountArray = LightManagerService.getJsonPreference(
                                        LightManagerService.context,
                                        context.getString(R.string.pref_added_application));
                                gmailAccountArray = gmailAccountArray
                                        .getJSONObject(addedAppKey47);
                                strCustom = gmailAccountArray
                                        .getString(LightManagerService.context
                                                .getString(R.string.json_hex_code));

                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, 0xFF32CD32);
                                }
                                break;
                            case 48: // app17
                                gmailAccountArray = LightManagerService.getJsonPreference(
                                        LightManagerService.context,
                                        context.getString(R.string.pref_added_application));
                                gmailAccountArray = gmailAccountArray
                                        .getJSONObject(addedAppKey48);
                                strCustom = gmailAccountArray
                                        .getString(LightManagerService.context
                                                .getString(R.string.json_hex_code));

                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, 0xFF32CD32);
                                }
                                break;
                            case 49: // app18
                                gmailAccountArray = LightManagerService.getJsonPreference(
                                        LightManagerService.context,
                                        context.getString(R.string.pref_added_application));
                                gmailAccountArray = gmailAccountArray
                                        .getJSONObject(addedAppKey49);
                                strCustom = gmailAccountArray
                                        .getString(LightManagerService.context
                                                .getString(R.string.json_hex_code));

                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, 0xFF32CD32);
                                }
                                break;
                            case 50: // app19
                                gmailAccountArray = LightManagerService.getJsonPreference(
                                        LightManagerService.context,
                                        context.getString(R.string.pref_added_application));
                                gmailAccountArray = gmailAccountArray
                                        .getJSONObject(addedAppKey50);
                                strCustom = gmailAccountArray
                                        .getString(LightManagerService.context
                                                .getString(R.string.json_hex_code));

                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, 0xFF32CD32);
                                }
                                break;
                            case 51: // app20
                                gmailAccountArray = LightManagerService.getJsonPreference(
                                        LightManagerService.context,
                                        context.getString(R.string.pref_added_application));
                                gmailAccountArray = gmailAccountArray
                                        .getJSONObject(addedAppKey51);
                                strCustom = gmailAccountArray
                                        .getString(LightManagerService.context
                                                .getString(R.string.json_hex_code));

                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, 0xFF32CD32);
                                }
                                break;
                            case 52: // airplanemodeon
                                strCustom = prefs
                                        .getString(
                                                LightManagerService.context
                                                        .getString(R.string.airplane_mode_on_custom_color_key),
                                                LightManagerService.context
                                                        .getString(R.string.color_map_white_default));
                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, 0xFFFFFFFF);
                                }
                                break;
                            case 53: // textrasms
                                if ((gmailAccountArray != null && bLedEnable)) {
                                    strCustom = gmailAccountArray
                                            .getString(LightManagerService.context
                                                    .getString(R.string.json_hex_code));
                                } else {
                                    strCustom = prefs
                                            .getString(
                                                    LightManagerService.context
                                                            .getString(R.string.textrasms_custom_color_key),
                                                    LightManagerService.context
                                                            .getString(R.string.color_map_orange_default));
                                }
                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, 0xFFFF6000);
                                }
                                break;
                            case 54: // verizonmessages
                                if ((gmailAccountArray != null && bLedEnable)) {
                                    strCustom = gmailAccountArray
                                            .getString(LightManagerService.context
                                                    .getString(R.string.json_hex_code));
                                } else {
                                    strCustom = prefs
                                            .getString(
                                                    LightManagerService.context
                                                            .getString(R.string.verizonmessages_custom_color_key),
                                                    LightManagerService.context
                                                            .getString(R.string.color_map_orange_default));
                                }
                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, 0xFFFF6000);
                                }
                                break;
                            case 58: // googlenow
                                strCustom = prefs
                                        .getString(
                                                LightManagerService.context
                                                        .getString(R.string.googlenow_custom_color_key),
                                                LightManagerService.context
                                                        .getString(R.string.color_map_white_default));
                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, 0xFFFFFFFF);
                                }
                                break;
                            case 59: // roaming
                                strCustom = prefs
                                        .getString(
                                                LightManagerService.context
                                                        .getString(R.string.roaming_custom_color_key),
                                                LightManagerService.context
                                                        .getString(R.string.color_map_white_default));
                                if (isHexColor(strCustom)) {
                                    applyLedColor(notification, Color.parseColor("#"+ strCustom) - 16777216);
                                }else{
                                    applyLedColor(notification, 0xFFFFFFFF);
                                }
                                break;
                        }
                        break;
                    case 10:// No Color
                        if(Build.MODEL.contains("D6603")){
                            applyLedColor(notification, 0xFF020000);
                        }else{
                            applyLedColor(notification, 0xFF000000);
                        }
                        break;
                }
            }
			
			switch (NotifType) {
			case 0: // gmail
				// The same rule applies as for colours: an enabled matched entry supplies the
				// flash rate, and otherwise the profile's string preference is parsed.
				if ((gmailAccountArray != null && bLedEnable)) {
					nFlashRate = gmailAccountArray
							.getInt(LightManagerService.context
									.getString(R.string.json_flash_rate));
				} else {
					nFlashRate = Integer.parseInt(prefs
							.getString(
									LightManagerService.context
											.getString(R.string.gmail_flashrate_key),
									LightManagerService.context
											.getString(R.string.gmail_flashrate_defaultvalue)));
				}
				break;
			case 1: // email
				nFlashRate = Integer.parseInt(prefs.getString(
						LightManagerService.context
								.getString(R.string.email_flashrate_key),
						LightManagerService.context
								.getString(R.string.email_flashrate_defaultvalue)));
				break;
			case 2: // misscall
				if (gmailAccountArray != null && bLedEnable) {
					nFlashRate = gmailAccountArray
							.getInt(LightManagerService.context
									.getString(R.string.json_flash_rate));
				} else {
					nFlashRate = Integer.parseInt(prefs
							.getString(
									LightManagerService.context
											.getString(R.string.misscall_flashrate_key),
									LightManagerService.context
											.getString(R.string.misscall_flashrate_defaultvalue)));
				}
				break;
			case 3: // message
				if (gmailAccountArray != null && bLedEnable) {
					nFlashRate = gmailAccountArray
							.getInt(LightManagerService.context
									.getString(R.string.json_flash_rate));
				} else {
					nFlashRate = Integer.parseInt(prefs
							.getString(
									LightManagerService.context
											.getString(R.string.message_flashrate_key),
									LightManagerService.context
											.getString(R.string.message_flashrate_defaultvalue)));
				}
				break;
			case 4: // mms
				if (gmailAccountArray != null && bLedEnable) {
					nFlashRate = gmailAccountArray
							.getInt(LightManagerService.context
									.getString(R.string.json_flash_rate));
				} else {
					nFlashRate = Integer
							.parseInt(prefs
									.getString(
											LightManagerService.context
													.getString(R.string.mms_flashrate_key),
											LightManagerService.context
													.getString(R.string.mms_flashrate_defaultvalue)));
				}
				break;
			case 5: // reminder
				nFlashRate = Integer
						.parseInt(prefs
								.getString(
										LightManagerService.context
												.getString(R.string.reminder_flashrate_key),
										LightManagerService.context
												.getString(R.string.reminder_flashrate_defaultvalue)));
				break;
			case 6: // lowbattery
				nFlashRate = Integer
						.parseInt(prefs
								.getString(
										LightManagerService.context
												.getString(R.string.lowbattery_flashrate_key),
										LightManagerService.context
												.getString(R.string.lowbattery_flashrate_defaultvalue)));
				break;
			case 7: // chargingbattery
				if (gmailAccountArray != null && bLedEnable) {
					nFlashRate = gmailAccountArray
							.getInt(LightManagerService.context
									.getString(R.string.json_flash_rate));
				} else {
					nFlashRate = Integer.parseInt(prefs
							.getString(
									LightManagerService.context
											.getString(R.string.chargingbattery_flashrate_key),
									LightManagerService.context
											.getString(R.string.chargingbattery_flashrate_defaultvalue)));
				}
				break;
			case 8: // chargedbattery
				nFlashRate = Integer
						.parseInt(prefs
								.getString(
										LightManagerService.context
												.getString(R.string.chargedbattery_flashrate_key),
										LightManagerService.context
												.getString(R.string.chargedbattery_flashrate_defaultvalue)));
				break;
			case 9: // nosignal
				nFlashRate = Integer
						.parseInt(prefs
								.getString(
										LightManagerService.context
												.getString(R.string.nosignal_flashrate_key),
										LightManagerService.context
												.getString(R.string.nosignal_flashrate_defaultvalue)));
				break;
			case 10: // no3g
				nFlashRate = Integer
						.parseInt(prefs.getString(
								LightManagerService.context
										.getString(R.string.no3g_flashrate_key),
								LightManagerService.context
										.getString(R.string.no3g_flashrate_defaultvalue)));
				break;
			case 11: // nowifi
				nFlashRate = Integer
						.parseInt(prefs.getString(
								LightManagerService.context
										.getString(R.string.nowifi_flashrate_key),
								LightManagerService.context
										.getString(R.string.nowifi_flashrate_defaultvalue)));
				break;
			case 12: // facebook
				if (gmailAccountArray != null && bLedEnable) {
					nFlashRate = gmailAccountArray
							.getInt(LightManagerService.context
									.getString(R.string.json_flash_rate));
				} else {
					nFlashRate = Integer
							.parseInt(prefs
									.getString(
											LightManagerService.context
													.getString(R.string.facebook_flashrate_key),
											LightManagerService.context
													.getString(R.string.facebook_flashrate_defaultvalue)));
				}
				break;
			case 13: // gtalk
				if (gmailAccountArray != null && bLedEnable) {
					nFlashRate = gmailAccountArray
							.getInt(LightManagerService.context
									.getString(R.string.json_flash_rate));
				} else {
					nFlashRate = Integer.parseInt(prefs
							.getString(
									LightManagerService.context
											.getString(R.string.gtalk_flashrate_key),
									LightManagerService.context
											.getString(R.string.gtalk_flashrate_defaultvalue)));
				}
				break;
			case 14: // whatsapp
				if (gmailAccountArray != null && bLedEnable) {
					nFlashRate = gmailAccountArray
							.getInt(LightManagerService.context
									.getString(R.string.json_flash_rate));
				} else {
					nFlashRate = Integer
							.parseInt(prefs
									.getString(
											LightManagerService.context
													.getString(R.string.whatsapp_flashrate_key),
											LightManagerService.context
													.getString(R.string.whatsapp_flashrate_defaultvalue)));
				}
				break;
			case 15: // line
				if (gmailAccountArray != null && bLedEnable) {
					nFlashRate = gmailAccountArray
							.getInt(LightManagerService.context
									.getString(R.string.json_flash_rate));
				} else {
					nFlashRate = Integer.parseInt(prefs.getString(
							LightManagerService.context
									.getString(R.string.line_flashrate_key),
							LightManagerService.context
									.getString(R.string.line_flashrate_defaultvalue)));
				}
				break;
			case 16: // gosms
				if (gmailAccountArray != null && bLedEnable) {
					nFlashRate = gmailAccountArray
							.getInt(LightManagerService.context
									.getString(R.string.json_flash_rate));
				} else {
					nFlashRate = Integer.parseInt(prefs.getString(
							LightManagerService.context
									.getString(R.string.gosmspro_flashrate_key),
							LightManagerService.context
									.getString(R.string.gosmspro_flashrate_defaultvalue)));
				}
				break;
			case 17: // handcentsms
				if (gmailAccountArray != null && bLedEnable) {
					nFlashRate = gmailAccountArray
							.getInt(LightManagerService.context
									.getString(R.string.json_flash_rate));
				} else {
					nFlashRate = Integer
							.parseInt(prefs
									.getString(
											LightManagerService.context
													.getString(R.string.handcentsms_flashrate_key),
											LightManagerService.context
													.getString(R.string.handcentsms_flashrate_defaultvalue)));
				}
				break;
			case 18: // twitter
				if (gmailAccountArray != null && bLedEnable) {
					nFlashRate = gmailAccountArray
							.getInt(LightManagerService.context
									.getString(R.string.json_flash_rate));
				} else {
					nFlashRate = Integer
							.parseInt(prefs
									.getString(
											LightManagerService.context
													.getString(R.string.twitter_flashrate_key),
											LightManagerService.context
													.getString(R.string.twitter_flashrate_defaultvalue)));
				}
				break;
			case 19: // test
				nFlashRate = 3;
				break;
			case 20: // app1
				gmailAccountArray = LightManagerService.getJsonPreference(
						context,
						context.getString(R.string.pref_added_application));
				gmailAccountArray = gmailAccountArray
						.getJSONObject(addedAppKey20);
				nFlashRate = gmailAccountArray
						.getInt(LightManagerService.context
								.getString(R.string.json_flash_rate));
				break;
			case 21: // app2
				gmailAccountArray = LightManagerService.getJsonPreference(
						context,
						context.getString(R.string.pref_added_application));
				gmailAccountArray = gmailAccountArray
						.getJSONObject(addedAppKey21);
				nFlashRate = gmailAccountArray
						.getInt(LightManagerService.context
								.getString(R.string.json_flash_rate));
				break;
			case 22: // app3
				gmailAccountArray = LightManagerService.getJsonPreference(
						context,
						context.getString(R.string.pref_added_application));
				gmailAccountArray = gmailAccountArray
						.getJSONObject(addedAppKey22);
				nFlashRate = gmailAccountArray
						.getInt(LightManagerService.context
								.getString(R.string.json_flash_rate));
				break;
			case 23: // app4
				gmailAccountArray = LightManagerService.getJsonPreference(
						context,
						context.getString(R.string.pref_added_application));
				gmailAccountArray = gmailAccountArray
						.getJSONObject(addedAppKey23);
				nFlashRate = gmailAccountArray
						.getInt(LightManagerService.context
								.getString(R.string.json_flash_rate));
				break;
			case 24: // app5
				gmailAccountArray = LightManagerService.getJsonPreference(
						context,
						context.getString(R.string.pref_added_application));
				gmailAccountArray = gmailAccountArray
						.getJSONObject(addedAppKey24);
				nFlashRate = gmailAccountArray
						.getInt(LightManagerService.context
								.getString(R.string.json_flash_rate));
				break;
			case 25: // wifion
				nFlashRate = Integer
						.parseInt(prefs
								.getString(
										LightManagerService.context
												.getString(R.string.wifi_on_flashrate_key),
										LightManagerService.context
												.getString(R.string.wifi_on_flashrate_defaultvalue)));
				break;
			case 26: // silenton
				nFlashRate = Integer
						.parseInt(prefs
								.getString(
										LightManagerService.context
												.getString(R.string.silent_mode_on_flashrate_key),
										LightManagerService.context
												.getString(R.string.silent_mode_on_flashrate_defaultvalue)));
				break;
			case 27: // mobiledataon
				nFlashRate = Integer
						.parseInt(prefs
								.getString(
										LightManagerService.context
												.getString(R.string.mobile_data_on_flashrate_key),
										LightManagerService.context
												.getString(R.string.mobile_data_on_flashrate_defaultvalue)));
				break;
			case 28: // bluetoothon
				nFlashRate = Integer
						.parseInt(prefs
								.getString(
										LightManagerService.context
												.getString(R.string.bluetooth_on_flashrate_key),
										LightManagerService.context
												.getString(R.string.bluetooth_on_flashrate_defaultvalue)));
				break;
			case 29: // messenger
				if (gmailAccountArray != null && bLedEnable) {
					nFlashRate = gmailAccountArray
							.getInt(LightManagerService.context
									.getString(R.string.json_flash_rate));
				} else {
					nFlashRate = Integer
							.parseInt(prefs
									.getString(
											LightManagerService.context
													.getString(R.string.messenger_flashrate_key),
											LightManagerService.context
													.getString(R.string.messenger_flashrate_defaultvalue)));
				}
				break;
			case 31: // wifihotspoton
				nFlashRate = Integer
						.parseInt(prefs
								.getString(
										LightManagerService.context
												.getString(R.string.wifi_hotspot_on_flashrate_key),
										LightManagerService.context
												.getString(R.string.wifi_hotspot_on_flashrate_defaultvalue)));
				break;
			case 32: // vibrationmodeon
				nFlashRate = Integer
						.parseInt(prefs
								.getString(
										LightManagerService.context
												.getString(R.string.vibration_mode_on_flashrate_key),
										LightManagerService.context
												.getString(R.string.vibration_mode_on_flashrate_defaultvalue)));
				break;
			case 33: // chompsms
				if (gmailAccountArray != null && bLedEnable) {
					nFlashRate = gmailAccountArray
							.getInt(LightManagerService.context
									.getString(R.string.json_flash_rate));
				} else {
					nFlashRate = Integer
							.parseInt(prefs
									.getString(
											LightManagerService.context
													.getString(R.string.chompsms_flashrate_key),
											LightManagerService.context
													.getString(R.string.chompsms_flashrate_defaultvalue)));
				}
				break;
			case 34: // bbm
				if (gmailAccountArray != null && bLedEnable) {
					nFlashRate = gmailAccountArray
							.getInt(LightManagerService.context
									.getString(R.string.json_flash_rate));
				} else {
					nFlashRate = Integer.parseInt(prefs.getString(
							LightManagerService.context
									.getString(R.string.bbm_flashrate_key),
							LightManagerService.context
									.getString(R.string.bbm_flashrate_defaultvalue)));
				}
				break;
			case 35: // ringermodeon
				nFlashRate = Integer
						.parseInt(prefs
								.getString(
										LightManagerService.context
												.getString(R.string.ringer_mode_on_flashrate_key),
										LightManagerService.context
												.getString(R.string.ringer_mode_on_flashrate_defaultvalue)));
				break;
			case 37: // app6
				gmailAccountArray = LightManagerService.getJsonPreference(
						context,
						context.getString(R.string.pref_added_application));
				gmailAccountArray = gmailAccountArray
						.getJSONObject(addedAppKey37);
				nFlashRate = gmailAccountArray
						.getInt(LightManagerService.context
								.getString(R.string.json_flash_rate));
				break;
			case 38: // app7
				gmailAccountArray = LightManagerService.getJsonPreference(
						context,
						context.getString(R.string.pref_added_application));
				gmailAccountArray = gmailAccountArray
						.getJSONObject(addedAppKey38);
				nFlashRate = gmailAccountArray
						.getInt(LightManagerService.context
								.getString(R.string.json_flash_rate));
				break;
			case 39: // app8
				gmailAccountArray = LightManagerService.getJsonPreference(
						context,
						context.getString(R.string.pref_added_application));
				gmailAccountArray = gmailAccountArray
						.getJSONObject(addedAppKey39);
				nFlashRate = gmailAccountArray
						.getInt(LightManagerService.context
								.getString(R.string.json_flash_rate));
				break;
			case 40: // app9
				gmailAccountArray = LightManagerService.getJsonPreference(
						context,
						context.getString(R.string.pref_added_application));
				gmailAccountArray = gmailAccountArray
						.getJSONObject(addedAppKey40);
				nFlashRate = gmailAccountArray
						.getInt(LightManagerService.context
								.getString(R.string.json_flash_rate));
				break;
			case 41: // app10
				gmailAccountArray = LightManagerService.getJsonPreference(
						context,
						context.getString(R.string.pref_added_application));
				gmailAccountArray = gmailAccountArray
						.getJSONObject(addedAppKey41);
				nFlashRate = gmailAccountArray
						.getInt(LightManagerService.context
								.getString(R.string.json_flash_rate));
				break;
			case 42: // app11
				gmailAccountArray = LightManagerService.getJsonPreference(
						context,
						context.getString(R.string.pref_added_application));
				gmailAccountArray = gmailAccountArray
						.getJSONObject(addedAppKey42);
				nFlashRate = gmailAccountArray
						.getInt(LightManagerService.context
								.getString(R.string.json_flash_rate));
				break;
			case 43: // app12
				gmailAccountArray = LightManagerService.getJsonPreference(
						context,
						context.getString(R.string.pref_added_application));
				gmailAccountArray = gmailAccountArray
						.getJSONObject(addedAppKey43);
				nFlashRate = gmailAccountArray
						.getInt(LightManagerService.context
								.getString(R.string.json_flash_rate));
				break;
			case 44: // app13
				gmailAccountArray = LightManagerService.getJsonPreference(
						context,
						context.getString(R.string.pref_added_application));
				gmailAccountArray = gmailAccountArray
						.getJSONObject(addedAppKey44);
				nFlashRate = gmailAccountArray
						.getInt(LightManagerService.context
								.getString(R.string.json_flash_rate));
				break;
			case 45: // app14
				gmailAccountArray = LightManagerService.getJsonPreference(
						context,
						context.getString(R.string.pref_added_application));
				gmailAccountArray = gmailAccountArray
						.getJSONObject(addedAppKey45);
				nFlashRate = gmailAccountArray
						.getInt(LightManagerService.context
								.getString(R.string.json_flash_rate));
				break;
			case 46: // app15
				gmailAccountArray = LightManagerService.getJsonPreference(
						context,
						context.getString(R.string.pref_added_application));
				gmailAccountArray = gmailAccountArray
						.getJSONObject(addedAppKey46);
				nFlashRate = gmailAccountArray
						.getInt(LightManagerService.context
								.getString(R.string.json_flash_rate));
				break;
			case 47: // app16
				gmailAccountArray = LightManagerService.getJsonPreference(
						context,
						context.getString(R.string.pref_added_application));
				gmailAccountArray = gmailAccountArray
						.getJSONObject(addedAppKey47);
				nFlashRate = gmailAccountArray
						.getInt(LightManagerService.context
								.getString(R.string.json_flash_rate));
				break;
			case 48: // app17
				gmailAccountArray = LightManagerService.getJsonPreference(
						context,
						context.getString(R.string.pref_added_application));
				gmailAccountArray = gmailAccountArray
						.getJSONObject(addedAppKey48);
				nFlashRate = gmailAccountArray
						.getInt(LightManagerService.context
								.getString(R.string.json_flash_rate));
				break;
			case 49: // app18
				gmailAccountArray = LightManagerService.getJsonPreference(
						context,
						context.getString(R.string.pref_added_application));
				gmailAccountArray = gmailAccountArray
						.getJSONObject(addedAppKey49);
				nFlashRate = gmailAccountArray
						.getInt(LightManagerService.context
								.getString(R.string.json_flash_rate));
				break;
			case 50: // app19
				gmailAccountArray = LightManagerService.getJsonPreference(
						context,
						context.getString(R.string.pref_added_application));
				gmailAccountArray = gmailAccountArray
						.getJSONObject(addedAppKey50);
				nFlashRate = gmailAccountArray
						.getInt(LightManagerService.context
								.getString(R.string.json_flash_rate));
				break;
			case 51: // app20
				gmailAccountArray = LightManagerService.getJsonPreference(
						context,
						context.getString(R.string.pref_added_application));
				gmailAccountArray = gmailAccountArray
						.getJSONObject(addedAppKey51);
				nFlashRate = gmailAccountArray
						.getInt(LightManagerService.context
								.getString(R.string.json_flash_rate));
				break;
			case 52: // airplanemodeon
				nFlashRate = Integer.parseInt(prefs.getString(
						LightManagerService.context
								.getString(R.string.airplane_mode_on_flashrate_key),
						LightManagerService.context
								.getString(R.string.airplane_mode_on_flashrate_defaultvalue)));
				break;
			case 53: // textrasms
				if (gmailAccountArray != null && bLedEnable) {
					nFlashRate = gmailAccountArray
							.getInt(LightManagerService.context
									.getString(R.string.json_flash_rate));
				} else {
					nFlashRate = Integer.parseInt(prefs
							.getString(
									LightManagerService.context
											.getString(R.string.textrasms_flashrate_key),
									LightManagerService.context
											.getString(R.string.textrasms_flashrate_defaultvalue)));
				}
				break;
			case 54: // verizonmessages
				if (gmailAccountArray != null && bLedEnable) {
					nFlashRate = gmailAccountArray
							.getInt(LightManagerService.context
									.getString(R.string.json_flash_rate));
				} else {
					nFlashRate = Integer
							.parseInt(prefs
									.getString(
											LightManagerService.context
													.getString(R.string.verizonmessages_flashrate_key),
											LightManagerService.context
													.getString(R.string.verizonmessages_flashrate_defaultvalue)));
				}
				break;
			case 55:
			case 56:
			case 57:
			case 60:
				nFlashRate = 3;
				break;
			case 58: // googlenow
				nFlashRate = Integer
						.parseInt(prefs
								.getString(
										LightManagerService.context
												.getString(R.string.googlenow_flashrate_key),
										LightManagerService.context
												.getString(R.string.googlenow_flashrate_defaultvalue)));
				break;
			case 59: // roaming
				nFlashRate = Integer
						.parseInt(prefs.getString(
								LightManagerService.context
										.getString(R.string.roaming_flashrate_key),
								LightManagerService.context
										.getString(R.string.roaming_flashrate_defaultvalue)));
				break;
			default:
				// For unknown types the flash rate reuses nLedColor, which is -1 here.
				nFlashRate = nLedColor;
				break;
			}

			// flash period in seconds, 0 for a static LED
			int flashRate = -1;
			// Only values 0 to 5 are accepted, and each is used as a period in seconds. Any other
			// value leaves flashRate at -1.
			switch (nFlashRate) {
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

			// Show the LED for the notification
			notification.flags |= Notification.FLAG_SHOW_LIGHTS;
			// FLAG_AUTO_CANCEL and the deleteIntent below let the notification be dismissed, and a
			// dismissal is reported to NotifCancelledReceiver.
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notification.flags |= Notification.FLAG_HIGH_PRIORITY;

            // This compares the release string with the literal "N" and, on a match, sets a
            // one-element vibrate pattern of zero.
            if (Build.VERSION.RELEASE.equals("N")){
                notification.vibrate = new long[]{ 0 };
            }

            // default LED stay-on mode: 1 on LG devices other than the Nexus 4, 0 elsewhere
            String defaultLedStayOnValue = String.valueOf(0);
            if(Build.MANUFACTURER.toLowerCase().contains("lge") && !Build.MODEL.contains("Nexus 4")){
                defaultLedStayOnValue = String.valueOf(1);
            }

			// How long the LED stays on during each flash
			switch (Integer.parseInt(prefs.getString(
					context.getString(R.string.led_turn_on_time_key),
					context.getString(R.string.led_turn_on_time_defaultvalue)))) {
			// Values outside 0 to 5 leave ledOnMS at its default. For flashing LEDs, that default
			// then feeds the off-time calculation.
			case 0:
				notification.ledOnMS = 500;
				break;
			case 1:
				notification.ledOnMS = 750;
				break;
			case 2:
				// With stay-on mode 1, the 1-second on time becomes 999 ms instead of 1000. This
				// affects the off time computed later, for example flashRate 2 gives 1001 ms off
				// instead of 1000.
				if (Integer
						.parseInt(prefs.getString(
								context.getString(R.string.led_static_key),
								defaultLedStayOnValue)) == 1){
					notification.ledOnMS = 999;
				}else{
					notification.ledOnMS = 1000;
				}
				break;
			case 3:
				notification.ledOnMS = 0;
				break;
			case 4:
				notification.ledOnMS = 100;
				break;
			case 5:
				notification.ledOnMS = 300;
				break;
			}

			// Command to reset notifications when they've been cleared
			notification.deleteIntent = PendingIntent.getBroadcast(
					LightManagerService.context, 0, new Intent(
							LightManagerService.context,
							NotifCancelledReceiver.class), 0);

			//Define the milliseconds when you turn off the led
			if (flashRate == 0) {
				// A static LED (flashRate 0) replaces the on time chosen above. Mode 0 uses 500 ms
				// on and 0 off, mode 1 uses 99999 s on with a 1 ms off gap, and mode 2 uses 99999
				// s on with no off gap.
				switch (Integer.parseInt(prefs.getString(
						context.getString(R.string.led_static_key),
						defaultLedStayOnValue))) {
				case 0:
					notification.ledOnMS = 500;
					notification.ledOffMS = 0;
					break;
				case 1:
					notification.ledOnMS = 99999000; // 99999 seconds
					notification.ledOffMS = 1; // 1 millisecond
					break;
				case 2:
					notification.ledOnMS = 99999000; // 99999 seconds
					notification.ledOffMS = 0; // 0 milliseconds
					break;
				}
			} else {
				// The off time is the rest of the period after the on time. For example, flashRate
				// 3 with ledOnMS 500 gives ledOffMS 2500; with led_turn_on_time case 3 (ledOnMS
				// 0), it gives 3000.
				notification.ledOffMS = flashRate * 1000 - notification.ledOnMS;
			}

			// Types 55, 56, 57 and 60 always use colour 10 (black) and flash 3. They are posted
			// only in operating mode 0, after clearing 8900, and return before the wake-screen and
			// per-type posting logic.
			if (NotifType == 55) {
				if (Integer.parseInt(prefs.getString(
						context.getString(R.string.operating_mode_key),
						context.getString(R.string.operating_mode_defaultvalue))) == 0) {
					notificationManager.cancel(8900);
					notificationManager.notify(8902, notification);
				}
				return;
			} else if (NotifType == 56) {
				if (Integer.parseInt(prefs.getString(
						context.getString(R.string.operating_mode_key),
						context.getString(R.string.operating_mode_defaultvalue))) == 0) {
					notificationManager.cancel(8900);
					notificationManager.notify(8910, notification);
				}
				return;
			} else if (NotifType == 57) {
				if (Integer.parseInt(prefs.getString(
						context.getString(R.string.operating_mode_key),
						context.getString(R.string.operating_mode_defaultvalue))) == 0) {
					notificationManager.cancel(8900);
					notificationManager.notify(8903, notification);
				}
				return;
			} else if (NotifType == 60) {
				if (Integer.parseInt(prefs.getString(
						context.getString(R.string.operating_mode_key),
						context.getString(R.string.operating_mode_defaultvalue))) == 0) {
					notificationManager.cancel(8900);
					notificationManager.notify(8909, notification);
				}
				return;
			} else if (NotifType == 19) {
				if (Integer.parseInt(prefs.getString(
						context.getString(R.string.operating_mode_key),
						context.getString(R.string.operating_mode_defaultvalue))) == 1) {
					notificationManager.notify(8916, notification);
				} else {
					notificationManager.notify(8905, notification);
					notificationManager.cancel(8905);
				}
				return;
			} else if (!(NotifType == 6 || NotifType == 7
					|| NotifType == 8 || NotifType == 9
					|| NotifType == 10 || NotifType == 11 || NotifType == 59
                    || NotifType == 52 || NotifType == 26 || NotifType == 32
                    || NotifType == 35 || NotifType == 27 || NotifType == 25 ||
                    NotifType == 31 || NotifType == 28)) {
				// Operating mode 1 posts every profile under the single id 8916, so each new light
				// replaces the previous one. Otherwise each type has its own id.
				if (Integer.parseInt(prefs.getString(
						context.getString(R.string.operating_mode_key),
						context.getString(R.string.operating_mode_defaultvalue))) == 1) {
					notificationManager.notify(8916, notification);
					return;
				}

				boolean defWakeScreenValue = false;
				// The wake-screen default is true only on Samsung devices running Marshmallow or
				// later. The screen wakes only for non-silent calls made with isForStartUp.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
						&& Build.MANUFACTURER.toLowerCase().contains(
								"samsung")) {
					defWakeScreenValue = true;
				}
				if (prefs
						.getBoolean(context
								.getString(R.string.wake_screen_key),
								defWakeScreenValue) && !silentNotification
								&& isForStartUp) {
					wakeScreen(context, NotifType);
				}

				// Id 8900 is cleared before a per-type id is posted, so a state light posted under
				// 8900 does not stay alongside it.
				notificationManager.cancel(8900);

				switch (NotifType) {
				case 0: // gmail
					notificationManager.notify(8904, notification);
					break;
				case 1: // email
					notificationManager.notify(8907, notification);
					break;
				case 2: // misscall
					notificationManager.notify(8902, notification);
					break;
				case 3: // message
				// Message and MMS share one id, so the newer of the two replaces the other.
				case 4: // mms
					notificationManager.notify(8903, notification);
					break;
				case 5: // reminder
					notificationManager.notify(8914, notification);
					break;
				case 12: // facebook
					notificationManager.notify(8908, notification);
					break;
				case 13: // gtalk
					notificationManager.notify(8909, notification);
					break;
				case 14: // whatsapp
					notificationManager.notify(8910, notification);
					break;
				case 15: // line
					notificationManager.notify(8911, notification);
					break;
				case 16: // gosms
					notificationManager.notify(8912, notification);
					break;
				case 17: // handcentsms
					notificationManager.notify(8913, notification);
					break;
				case 18: // twitter
					notificationManager.notify(8915, notification);
					break;
				case 20: // app1
					notificationManager.notify(8918, notification);
					break;
				case 21: // app2
					notificationManager.notify(8919, notification);
					break;
				case 22: // app3
					notificationManager.notify(8920, notification);
					break;
				case 23: // app4
					notificationManager.notify(8921, notification);
					break;
				case 24: // app5
					notificationManager.notify(8922, notification);
					break;
				case 29: // messenger
					notificationManager.notify(8917, notification);
					break;
				case 33: // chompsms
					notificationManager.notify(8923, notification);
					break;
				case 34: // bbm
					notificationManager.notify(8924, notification);
					break;
				case 37: // app6
					notificationManager.notify(8925, notification);
					break;
				case 38: // app7
					notificationManager.notify(8926, notification);
					break;
				case 39: // app8
					notificationManager.notify(8927, notification);
					break;
				case 40: // app9
					notificationManager.notify(8928, notification);
					break;
				case 41: // app10
					notificationManager.notify(8929, notification);
					break;
				case 42: // app11
					notificationManager.notify(8930, notification);
					break;
				case 43: // app12
					notificationManager.notify(8931, notification);
					break;
				case 44: // app13
					notificationManager.notify(8932, notification);
					break;
				case 45: // app14
					notificationManager.notify(8933, notification);
					break;
				case 46: // app15
					notificationManager.notify(8934, notification);
					break;
				case 47: // app16
					notificationManager.notify(8935, notification);
					break;
				case 48: // app17
					notificationManager.notify(8936, notification);
					break;
				case 49: // app18
					notificationManager.notify(8937, notification);
					break;
				case 50: // app19
					notificationManager.notify(8938, notification);
					break;
				case 51: // app20
					notificationManager.notify(8939, notification);
					break;
				case 53: // textrasms
					notificationManager.notify(8940, notification);
					break;
				case 54: // verizonmessages
					notificationManager.notify(8941, notification);
					break;
				case 58: // googlenow
					notificationManager.notify(8942, notification);
					break;
				}
			} else {
				// battery, signal and device state profiles
				if (Integer.parseInt(prefs.getString(
						context.getString(R.string.operating_mode_key),
						context.getString(R.string.operating_mode_defaultvalue))) == 1) {
					notificationManager.notify(8916, notification);
					return;
				}
				// A silent state notification goes to 8905 after clearing 8900. A non-silent one
				// reuses 8900, replacing the previous state light.
				if (silentNotification) {
					notificationManager.cancel(8900);
					notificationManager.notify(8905, notification);
					return;
				}
				notificationManager.notify(8900, notification);
			}
		} catch (Exception e) {
			// Any exception in this method, including JSON errors from added-app entries, a
			// non-numeric preference string, or a null static field, ends here without posting. It
			// shows a toast only when show_toast_key is on, which it is by default.
			if (prefs.getBoolean(
					context.getString(R.string.show_toast_key), true)) {
				Toast.makeText(
						context,
						"fnExecuteLEDLight() - " + e.getMessage(),
						Toast.LENGTH_LONG).show();
			}
		}
	}
}
