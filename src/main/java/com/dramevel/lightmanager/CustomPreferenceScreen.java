/*
 * Draws a small color swatch in a settings row's widget area, using the LED color that stored
 * settings give the row's key. onBindView picks a branch by key. Most branches read an enable flag
 * and a color mode string from the default SharedPreferences. Per-contact, per-keyword,
 * per-account, per-application and charging-slot rows read the same fields from a JSON object
 * returned by LightManagerService.getJsonPreference. Mode 9 takes a stored hex value and other
 * modes go through loadColorPreset; either way the result lands in the color field, and
 * applyColorBox then rebuilds the widget frame around createColorBitmap and ColorSwatchDrawable.
 */
package com.dramevel.lightmanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import org.json.JSONObject;

/**
 * Extends the platform Preference only to hook onBindView; this class reads the color settings but
 * never writes them, so the swatch follows whatever is stored each time the row is bound again.
 */
public class CustomPreferenceScreen extends Preference {

    /**
     * Static, so every instance shares it; each constructor call replaces it through init with the
     * default SharedPreferences of the Context that instance was given.
     */
    private static SharedPreferences preferences;
    /**
     * Also static and overwritten by every init call, so all instances resolve resource strings
     * and show Toasts through the Context of the most recently constructed row. Although init
     * writes it as this.context, the assignment goes to this single class-wide field.
     */
    private static Context context = null;
    /**
     * Row view from the latest onBindView; applyColorBox reads it instead of taking the view as an
     * argument and does nothing while it is still null.
     */
    View boundView;
    /**
     * Display scale factor filled in by init; every dp size here (the 12 by 48 bitmap, the 8
     * padding, the 5 radius) is multiplied by it and truncated to int.
     */
    private float density = 0;
    /**
     * Color the next swatch will be painted with. Each branch writes it before applyColorBox,
     * except when the mode has no preset or the lookup fails; then the value from the previous
     * bind, or black on the first bind, is drawn.
     */
    private int color = Color.BLACK;

    /**
     * Code-only constructor; passes a null AttributeSet to the superclass and to init, which never
     * reads the attributes anyway.
     */
    public CustomPreferenceScreen(Context context) {
        super(context, null);
        init(context, null);
    }

    /**
     * Constructor used when the row is inflated from XML; like the others it ends in init, so each
     * new row refreshes the shared preferences and Context.
     */
    public CustomPreferenceScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Inflation with a default style attribute; the style goes only to the superclass, and the
     * swatch setup is the same as in the other two constructors.
     */
    public CustomPreferenceScreen(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Prepares what onBindView and createColorBitmap rely on: the shared preferences for lookups,
     * the Context for resource strings and Toasts, and the density for pixel sizes. The attrs
     * parameter is accepted but unused.
     */
    private void init(Context context, AttributeSet attrs) {
        // Replaces the class-wide preferences object on every construction; rows built from
        // different Contexts all end up reading the same default store.
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.context = context;
        // Read through getContext(), the Preference's own context, rather than the static field;
        // on a device with density 2.0 the swatch bitmap later becomes 24 by 96 pixels.
        density = getContext().getResources().getDisplayMetrics().density;
    }

    /**
     * Builds a solid block of the current color, 12 dp wide and 48 dp tall. With density 1.5 the
     * sizes are (int) 18.0 and (int) 72.0, so 18 by 72 pixels; fractional results are cut toward
     * zero, so density 1.33 gives 15.96 and 63.84, which become 15 by 63. Bitmap.createBitmap
     * rejects a zero width or height, so density must be positive by the time this runs.
     */
    private Bitmap createColorBitmap() {
        int width = (int) (12 * density);
        int height = (int) (48 * density);
        // ARGB_8888 keeps the color's alpha channel, so if the stored color has alpha below 255,
        // the grey background of the ImageView shows through the swatch.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        int nbWidth = bitmap.getWidth();
        int nbHeight = bitmap.getHeight();
        // Sets every pixel one by one; at density 3.0 that is 36 by 144, or 5184 setPixel calls.
        // The loop bounds come from the bitmap itself, so they always match the size createBitmap
        // produced.
        for (int i = 0; i < nbWidth; i++) {
            for (int j = 0; j < nbHeight; j++) {
                bitmap.setPixel(i, j, color);
            }

        }


        // A new bitmap is made on every call; applyColorBox asks for one each time it builds a
        // swatch, and none is kept in a field.
        return bitmap;
    }

    /**
     * Turns a preset index into a color: per the case labels, 0 red, 1 orange, 2 yellow, 3 green,
     * 4 blue, 5 pink, 6 purple, 7 white, 8 cyan. Each case reads that slot's user-editable hex
     * string, falling back to the slot's default resource, and parses it with
     * CustomColorPickerPreference.hexToColor. Callers in onBindView handle index 9 themselves, so
     * it never arrives here from them. Any other index, such as -1 or 12, hits default and leaves
     * color as it was.
     */
    private void loadColorPreset(int colorMode) {
        try {
            // Returns nothing; the only output is the color field, which callers leave for
            // applyColorBox to read.
            switch (colorMode) {
                case 0: //red
                    // The red slot has its own stored key, so a user who edits the red preset
                    // changes every row in this class whose mode is 0, while rows in custom mode
                    // are unaffected.
                    color = CustomColorPickerPreference.hexToColor(preferences.getString(context.getString(R.string.color_map_red_key),
                            context.getString(R.string.color_map_red_default)));
                    break;
                case 1: //orange
                    // Orange slot, index 1; the same pattern of stored value with a default
                    // resource as every other case.
                    color = CustomColorPickerPreference.hexToColor(preferences.getString(context.getString(R.string.color_map_orange_key),
                            context.getString(R.string.color_map_orange_default)));
                    break;
                case 2: //yellow
                    // Yellow slot, index 2.
                    color = CustomColorPickerPreference.hexToColor(preferences.getString(context.getString(R.string.color_map_yellow_key),
                            context.getString(R.string.color_map_yellow_default)));
                    break;
                case 3: //green
                    // Green slot, index 3; note the missed-call custom fallback in onBindView uses
                    // this slot's default resource directly, not this stored value.
                    color = CustomColorPickerPreference.hexToColor(preferences.getString(context.getString(R.string.color_map_green_key),
                            context.getString(R.string.color_map_green_default)));
                    break;
                case 4: //blue
                    // Blue slot, index 4.
                    color = CustomColorPickerPreference.hexToColor(preferences.getString(context.getString(R.string.color_map_blue_key),
                            context.getString(R.string.color_map_blue_default)));
                    break;
                case 5: //pink
                    // Pink slot, index 5.
                    color = CustomColorPickerPreference.hexToColor(preferences.getString(context.getString(R.string.color_map_pink_key),
                            context.getString(R.string.color_map_pink_default)));
                    break;
                case 6: //purple
                    // Purple slot, index 6.
                    color = CustomColorPickerPreference.hexToColor(preferences.getString(context.getString(R.string.color_map_purple_key),
                            context.getString(R.string.color_map_purple_default)));
                    break;
                case 7: //white
                    // White slot, index 7.
                    color = CustomColorPickerPreference.hexToColor(preferences.getString(context.getString(R.string.color_map_white_key),
                            context.getString(R.string.color_map_white_default)));
                    break;
                case 8: //cyan
                    // Cyan slot, index 8, the highest preset index; 9 is custom and handled by the
                    // callers.
                    color = CustomColorPickerPreference.hexToColor(preferences.getString(context.getString(R.string.color_map_cyan_key),
                            context.getString(R.string.color_map_cyan_default)));
                    break;
                // Out-of-range modes pass silently. On a freshly built row, mode 10 leaves color
                // at Color.BLACK, so the swatch applyColorBox draws next is black.
                default:
                    break;
            }

        } catch (Exception e) {
            // Catches any exception from the string lookups or from hexToColor, so a bad preset
            // value does not stop the row from binding. Because the exception ends here, the
            // caller still goes on to applyColorBox with color unchanged. The Toast appears only
            // when the show-toast setting is on, and a missing setting counts as on.
            if (preferences.getBoolean(context.getString(R.string.show_toast_key), true)) {
                // The message is a fixed label plus the exception message; if that message is
                // null, string concatenation prints it as the word null.
                Toast.makeText(context, "CustomPreferenceScreen fnSetColorBox() - " + e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Replaces whatever sits in the row's widget frame with one ImageView showing the current
     * color. It depends on boundView from onBindView; before the first bind it returns without
     * doing anything.
     */
    private void applyColorBox() {
        if (boundView != null) {
            // A fresh ImageView each call, since any earlier one is removed from the frame below;
            // nothing is reused between binds.
            ImageView imageView = new ImageView(getContext());
            // The cast requires the view with id android.R.id.widget_frame to be a LinearLayout; a
            // ClassCastException is not caught here and travels up to the catch in onBindView.
            LinearLayout widgetFrameView =
                    ((LinearLayout) boundView.findViewById(android.R.id.widget_frame));


            // A row layout with no widget frame gets no swatch, and no error is raised.
            if (widgetFrameView != null) {
                // Forced visible so the swatch shows even if the layout declares the frame gone or
                // invisible.
                widgetFrameView.setVisibility(View.VISIBLE);
                // Only the right padding changes, to 8 dp (16 px at density 2.0); the other three
                // sides keep the frame's current values.
                widgetFrameView.setPadding(
                        widgetFrameView.getPaddingLeft(),
                        widgetFrameView.getPaddingTop(),
                        (int) (8 * density),
                        widgetFrameView.getPaddingBottom()
                );

                // Clearing the children first keeps rebinds from stacking swatches; without it,
                // each onBindView on the same view would add one more ImageView beside the last.
                int childCount = widgetFrameView.getChildCount();
                if (childCount > 0) {
                    widgetFrameView.removeViews(0, childCount);
                }

                widgetFrameView.addView(imageView);
                // A zero minimum width lets the frame shrink to the swatch's own width instead of
                // keeping any minimum the layout gives it.
                widgetFrameView.setMinimumWidth(0);
                // Corner radius of 5 dp in whole pixels: 10 at density 2.0, and 7 at density 1.5
                // after 7.5 is truncated.
                int radius = (int) (5 * density);
                // setBackground exists only from API 16 (JELLY_BEAN); older releases need the
                // deprecated setBackgroundDrawable, which has the same effect.
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    imageView.setBackgroundDrawable(new ColorSwatchDrawable(radius));
                } else {
                    // With radius 10 px, the drawable's getPadding reports an inset of 3 px, so
                    // the grey rim is 3 px on each side of the bitmap.
                    imageView.setBackground(new ColorSwatchDrawable(radius));
                }

                // Set last, from the color field as it stands now, so whatever the calling branch
                // stored, or the leftover value if it stored nothing, is what gets painted.
                imageView.setImageBitmap(createColorBitmap());
            }
        }
    }

    /**
     * Runs each time the list binds this row to a view. It stores the view, finds the single
     * branch whose key resource equals getKey(), works out color, and calls applyColorBox only
     * when that row's setting is enabled. A row whose key is null or matches no branch gets no
     * swatch and keeps whatever its widget frame holds.
     */
    @Override
    protected void onBindView(View view) {
        // Called first so the base class binds the standard row contents before the widget frame
        // is changed; it sits outside the try, so its exceptions are not caught here.
        super.onBindView(view);
        // Must be stored before any branch runs, because applyColorBox reads this field and does
        // nothing while it is null.
        boundView = view;

        // One try spans the whole chain. A NumberFormatException from a stored mode such as "abc",
        // or an error from hexToColor or applyColorBox, lands in the final catch and skips the
        // rest of that branch.
        try {
            // Each condition repeats the null check and fetches its key text from resources. The
            // branches are tested top to bottom, so if two key resources held the same text, only
            // the earlier branch would ever run.
            if ((getKey() != null) && (getKey().equals(context.getString(R.string.misscall_key)))) {

                // Missed calls count as enabled when no flag has been saved, as do the other
                // built-in phone events and the three battery rows further down.
                if (preferences.getBoolean(context.getString(R.string.misscall_enable_key), true)) {

                    // The mode is saved as a string and parsed here, with the string resource as
                    // default when nothing is saved; 0 to 8 pick presets and 9 means custom.
                    int colorMode = Integer.parseInt(preferences.getString(context.getString(R.string.misscall_color_key),
                            context.getString(R.string.misscall_color_defaultvalue)));


                    // Custom missed-call color: the saved hex value, or else the green slot's
                    // default resource. That fallback is the built-in green, not the green preset
                    // as the user may have edited it.
                    if (colorMode == 9) { //custom
                        color = CustomColorPickerPreference.hexToColor(preferences.getString(context.getString(R.string.misscall_custom_color_key),
                                context.getString(R.string.color_map_green_default)));
                    } else { //following presets
                        // Any other mode goes through the preset table; mode 3, for example, reads
                        // the green slot's stored hex value.
                        loadColorPreset(colorMode);
                    }

                    // Reached only when the row is enabled; a disabled row skips the swatch
                    // entirely and leaves the widget frame as it was.
                    applyColorBox();
                }

            } else if ((getKey() != null) && (getKey().equals(context.getString(R.string.message_key)))) {

                // Text messages also default to enabled when no flag is saved.
                if (preferences.getBoolean(context.getString(R.string.message_enable_key), true)) {
                    int colorMode = Integer.parseInt(preferences.getString(context.getString(R.string.message_color_key),
                            context.getString(R.string.message_color_defaultvalue)));

                    if (colorMode == 9) { //custom
                        // Custom message color falls back to the orange slot's default resource.
                        color = CustomColorPickerPreference.hexToColor(preferences.getString(context.getString(R.string.message_custom_color_key),
                                context.getString(R.string.color_map_orange_default)));
                    } else { //following presets
                        loadColorPreset(colorMode);
                    }

                    applyColorBox();
                }

            } else if ((getKey() != null) && (getKey().equals(context.getString(R.string.mms_key)))) {

                // Multimedia messages default to enabled.
                if (preferences.getBoolean(context.getString(R.string.mms_enable_key), true)) {

                    int colorMode = Integer.parseInt(preferences.getString(context.getString(R.string.mms_color_key),
                            context.getString(R.string.mms_color_defaultvalue)));

                    if (colorMode == 9) { //custom
                        // Custom fallback is the yellow slot's default resource.
                        color = CustomColorPickerPreference.hexToColor(preferences.getString(context.getString(R.string.mms_custom_color_key),
                                context.getString(R.string.color_map_yellow_default)));
                    } else { //following presets
                        loadColorPreset(colorMode);
                    }

                    applyColorBox();
                }

            } else if ((getKey() != null) && (getKey().equals(context.getString(R.string.gmail_key)))) {

                // Gmail defaults to enabled, unlike most app rows below.
                if (preferences.getBoolean(context.getString(R.string.gmail_enable_key), true)) {

                    int colorMode = Integer.parseInt(preferences.getString(context.getString(R.string.gmail_color_key),
                            context.getString(R.string.gmail_color_defaultvalue)));

                    if (colorMode == 9) { //custom
                        // Custom fallback is the pink slot's default resource.
                        color = CustomColorPickerPreference.hexToColor(preferences.getString(context.getString(R.string.gmail_custom_color_key),
                                context.getString(R.string.color_map_pink_default)));
                    } else { //following presets
                        loadColorPreset(colorMode);
                    }

                    applyColorBox();
                }

            } else if ((getKey() != null) && (getKey().equals(context.getString(R.string.reminder_key)))) {

                // Reminders default to enabled.
                if (preferences.getBoolean(context.getString(R.string.reminder_enable_key), true)) {

                    int colorMode = Integer.parseInt(preferences.getString(context.getString(R.string.reminder_color_key),
                            context.getString(R.string.reminder_color_defaultvalue)));

                    if (colorMode == 9) { //custom
                        // Custom fallback is the blue slot's default resource.
                        color = CustomColorPickerPreference.hexToColor(preferences.getString(context.getString(R.string.reminder_custom_color_key),
                                context.getString(R.string.color_map_blue_default)));
                    } else { //following presets
                        loadColorPreset(colorMode);
                    }

                    applyColorBox();
                }

            } else if ((getKey() != null) && (getKey().equals(context.getString(R.string.gtalk_key)))) {

                // The default for this row depends on the platform: true below API 18
                // (JELLY_BEAN_MR2), false from API 18 on. So on an API 19 device with no saved
                // flag, the row shows no swatch.
                boolean defaultEnable = false;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    defaultEnable = true;
                }

                // The computed default is used only when no flag is saved; a saved true shows the
                // swatch on any API level.
                if (preferences.getBoolean(context.getString(R.string.gtalk_enable_key), defaultEnable)) {

                    int colorMode = Integer.parseInt(preferences.getString(context.getString(R.string.gtalk_color_key),
                            context.getString(R.string.gtalk_color_defaultvalue)));

                    if (colorMode == 9) { //custom
                        // Custom fallback is the white slot's default resource.
                        color = CustomColorPickerPreference.hexToColor(preferences.getString(context.getString(R.string.gtalk_custom_color_key),
                                context.getString(R.string.color_map_white_default)));
                    } else { //following presets
                        loadColorPreset(colorMode);
                    }

                    applyColorBox();
                }

            } else if ((getKey() != null) && (getKey().equals(context.getString(R.string.googlenow_key)))) {

                // Off by default; from here on, app rows need the user to switch them on before a
                // swatch appears.
                if (preferences.getBoolean(context.getString(R.string.googlenow_enable_key), false)) {

                    int colorMode = Integer.parseInt(preferences.getString(context.getString(R.string.googlenow_color_key),
                            context.getString(R.string.googlenow_color_defaultvalue)));

                    if (colorMode == 9) { //custom
                        // Custom fallback is the white slot's default resource.
                        color = CustomColorPickerPreference.hexToColor(preferences.getString(context.getString(R.string.googlenow_custom_color_key),
                                context.getString(R.string.color_map_white_default)));
                    } else { //following presets
                        loadColorPreset(colorMode);
                    }

                    applyColorBox();
                }

            } else if ((getKey() != null) && (getKey().equals(context.getString(R.string.email_key)))) {

                // Email defaults to off.
                if (preferences.getBoolean(context.getString(R.string.email_enable_key), false)) {

                    int colorMode = Integer.parseInt(preferences.getString(context.getString(R.string.email_color_key),
                            context.getString(R.string.email_color_defaultvalue)));

                    if (colorMode == 9) { //custom
                        // Custom fallback is the purple slot's default resource.
                        color = CustomColorPickerPreference.hexToColor(preferences.getString(context.getString(R.string.email_custom_color_key),
                                context.getString(R.string.color_map_purple_default)));
                    } else { //following presets
                        loadColorPreset(colorMode);
                    }

                    applyColorBox();
                }

            } else if ((getKey() != null) && (getKey().equals(context.getString(R.string.facebook_key)))) {

                // Defaults to off.
                if (preferences.getBoolean(context.getString(R.string.facebook_enable_key), false)) {

                    int colorMode = Integer.parseInt(preferences.getString(context.getString(R.string.facebook_color_key),
                            context.getString(R.string.facebook_color_defaultvalue)));

                    if (colorMode == 9) { //custom
                        // Custom fallback is the cyan slot's default resource, shared with the two
                        // rows that follow.
                        color = CustomColorPickerPreference.hexToColor(preferences.getString(context.getString(R.string.facebook_custom_color_key),
                                context.getString(R.string.color_map_cyan_default)));
                    } else { //following presets
                        loadColorPreset(colorMode);
                    }

                    applyColorBox();
                }

            } else if ((getKey() != null) && (getKey().equals(context.getString(R.string.messenger_key)))) {

                // Defaults to off; same cyan fallback for custom mode.
                if (preferences.getBoolean(context.getString(R.string.messenger_enable_key), false)) {

                    int colorMode = Integer.parseInt(preferences.getString(context.getString(R.string.messenger_color_key),
                            context.getString(R.string.messenger_color_defaultvalue)));

                    if (colorMode == 9) { //custom
                        color = CustomColorPickerPreference.hexToColor(preferences.getString(context.getString(R.string.messenger_custom_color_key),
                                context.getString(R.string.color_map_cyan_default)));
                    } else { //following presets
                        loadColorPreset(colorMode);
                    }

                    applyColorBox();
                }

            } else if ((getKey() != null) && (getKey().equals(context.getString(R.string.twitter_key)))) {

                // Defaults to off; same cyan fallback for custom mode.
                if (preferences.getBoolean(context.getString(R.string.twitter_enable_key), false)) {

                    int colorMode = Integer.parseInt(preferences.getString(context.getString(R.string.twitter_color_key),
                            context.getString(R.string.twitter_color_defaultvalue)));

                    if (colorMode == 9) { //custom
                        color = CustomColorPickerPreference.hexToColor(preferences.getString(context.getString(R.string.twitter_custom_color_key),
                                context.getString(R.string.color_map_cyan_default)));
                    } else { //following presets
                        loadColorPreset(colorMode);
                    }

                    applyColorBox();
                }

            } else if ((getKey() != null) && (getKey().equals(context.getString(R.string.whatsapp_key)))) {

                // Defaults to off.
                if (preferences.getBoolean(context.getString(R.string.whatsapp_enable_key), false)) {

                    int colorMode = Integer.parseInt(preferences.getString(context.getString(R.string.whatsapp_color_key),
                            context.getString(R.string.whatsapp_color_defaultvalue)));

                    if (colorMode == 9) { //custom
                        // Unlike the rows above, the custom fallback is a row-specific resource,
                        // not one of the nine preset defaults.
                        color = CustomColorPickerPreference.hexToColor(preferences.getString(context.getString(R.string.whatsapp_custom_color_key),
                                context.getString(R.string.whatsapp_custom_color_code)));
                    } else { //following presets
                        loadColorPreset(colorMode);
                    }

                    applyColorBox();
                }

            } else if ((getKey() != null) && (getKey().equals(context.getString(R.string.whatsapp_group_led_key)))) {

                try { //this one is nested within a json object

                    // The JSON entry sits under a fixed key resource, so there is only one group
                    // setting, whatever the row's title.
                    String parentKey = context.getString(R.string.whatsapp_group_led_title_key);
                    // Fetches the JSON stored under the pref_whatsapp_group_led name through
                    // LightManagerService.getJsonPreference; the enable, color and hex fields all
                    // come from the entry selected below.
                    JSONObject jsonPreference = LightManagerService.getJsonPreference(context, context.getString(R.string.pref_whatsapp_group_led));
                    // getJSONObject throws JSONException when the entry is missing or is not an
                    // object; the inner catch reports it and the row gets no new swatch.
                    JSONObject childJsonPreference = jsonPreference.getJSONObject(parentKey);

                    // Enable is an int here, not a boolean: any nonzero value such as 1 or -1
                    // counts as on. org.json's getInt also accepts a numeric string like "1".
                    int enable = childJsonPreference.getInt(context.getString(R.string.json_enable));
                    if (enable != 0) {
                        // The mode arrives as an int, so there is no Integer.parseInt step; 9
                        // still means custom and other values go to the preset table.
                        int colorMode = childJsonPreference.getInt(context.getString(R.string.json_color));

                        if (colorMode == 9) { //custom
                            // JSON rows have no fallback resource for the custom hex; a missing
                            // hex field throws, and the catch below reports it.
                            color = CustomColorPickerPreference.hexToColor(childJsonPreference.getString(context.getString(R.string.json_hex_code)));
                        } else { //following presets
                            loadColorPreset(colorMode);
                        }
                        applyColorBox();
                    }

                } catch (Exception e) {
                    // Inner catch for the JSON branch; it uses the same message prefix as the
                    // outer catch, so the Toast text alone does not show which level failed.
                    if (preferences.getBoolean(context.getString(R.string.show_toast_key), true)) {
                        Toast.makeText(context, "CustomPreferenceScreen onBindView() - " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }

            } else if ((getKey() != null) && (getKey().equals(context.getString(R.string.bbm_key)))) {

                // Defaults to off.
                if (preferences.getBoolean(context.getString(R.string.bbm_enable_key), false)) {

                    int colorMode = Integer.parseInt(preferences.getString(context.getString(R.string.bbm_color_key),
                            context.getString(R.string.bbm_color_defaultvalue)));

                    if (colorMode == 9) { //custom
                        // Row-specific fallback resource for custom mode, like the messaging row
                        // above.
                        color = CustomColorPickerPreference.hexToColor(preferences.getString(context.getString(R.string.bbm_custom_color_key),
                                context.getString(R.string.bbm_custom_color_code)));
                    } else { //following presets
                        loadColorPreset(colorMode);
                    }

                    applyColorBox();
                }

            } else if ((getKey() != null) && (getKey().equals(context.getString(R.string.line_key)))) {

                // Defaults to off.
                if (preferences.getBoolean(context.getString(R.string.line_enable_key), false)) {

                    int colorMode = Integer.parseInt(preferences.getString(context.getString(R.string.line_color_key),
                            context.getString(R.string.line_color_defaultvalue)));

                    if (colorMode == 9) { //custom
                        // Row-specific fallback resource for custom mode.
                        color = CustomColorPickerPreference.hexToColor(preferences.getString(context.getString(R.string.line_custom_color_key),
                                context.getString(R.string.line_custom_color_code)));
                    } else { //following presets
                        loadColorPreset(colorMode);
                    }

                    applyColorBox();
                }

            } else if ((getKey() != null) && (getKey().equals(context.getString(R.string.gosmspro_key)))) {

                // Defaults to off; custom falls back to the orange default, as do the next three
                // SMS app rows and the one after them.
                if (preferences.getBoolean(context.getString(R.string.gosmspro_enable_key), false)) {

                    int colorMode = Integer.parseInt(preferences.getString(context.getString(R.string.gosmspro_color_key),
                            context.getString(R.string.gosmspro_color_defaultvalue)));

                    if (colorMode == 9) { //custom
                        color = CustomColorPickerPreference.hexToColor(preferences.getString(context.getString(R.string.gosmspro_custom_color_key),
                                context.getString(R.string.color_map_orange_default)));
                    } else { //following presets
                        loadColorPreset(colorMode);
                    }

                    applyColorBox();
                }

            } else if ((getKey() != null) && (getKey().equals(context.getString(R.string.handcentsms_key)))) {

                // Defaults to off; orange fallback for custom mode.
                if (preferences.getBoolean(context.getString(R.string.handcentsms_enable_key), false)) {

                    int colorMode = Integer.parseInt(preferences.getString(context.getString(R.string.handcentsms_color_key),
                            context.getString(R.string.handcentsms_color_defaultvalue)));

                    if (colorMode == 9) { //custom
                        color = CustomColorPickerPreference.hexToColor(preferences.getString(context.getString(R.string.handcentsms_custom_color_key),
                                context.getString(R.string.color_map_orange_default)));
                    } else { //following presets
                        loadColorPreset(colorMode);
                    }

                    applyColorBox();
                }

            } else if ((getKey() != null) && (getKey().equals(context.getString(R.string.chompsms_key)))) {

                // Defaults to off; orange fallback for custom mode.
                if (preferences.getBoolean(context.getString(R.string.chompsms_enable_key), false)) {

                    int colorMode = Integer.parseInt(preferences.getString(context.getString(R.string.chompsms_color_key),
                            context.getString(R.string.chompsms_color_defaultvalue)));

                    if (colorMode == 9) { //custom
                        color = CustomColorPickerPreference.hexToColor(preferences.getString(context.getString(R.string.chompsms_custom_color_key),
                                context.getString(R.string.color_map_orange_default)));
                    } else { //following presets
                        loadColorPreset(colorMode);
                    }

                    applyColorBox();
                }

            } else if ((getKey() != null) && (getKey().equals(context.getString(R.string.textrasms_key)))) {

                // Defaults to off; orange fallback for custom mode.
                if (preferences.getBoolean(context.getString(R.string.textrasms_enable_key), false)) {

                    int colorMode = Integer.parseInt(preferences.getString(context.getString(R.string.textrasms_color_key),
                            context.getString(R.string.textrasms_color_defaultvalue)));

                    if (colorMode == 9) { //custom
                        color = CustomColorPickerPreference.hexToColor(preferences.getString(context.getString(R.string.textrasms_custom_color_key),
                                context.getString(R.string.color_map_orange_default)));
                    } else { //following presets
                        loadColorPreset(colorMode);
                    }

                    applyColorBox();
                }

            } else if ((getKey() != null) && (getKey().equals(context.getString(R.string.verizonmessages_key)))) {

                // Defaults to off; orange fallback for custom mode.
                if (preferences.getBoolean(context.getString(R.string.verizonmessages_enable_key), false)) {

                    int colorMode = Integer.parseInt(preferences.getString(context.getString(R.string.verizonmessages_color_key),
                            context.getString(R.string.verizonmessages_color_defaultvalue)));

                    if (colorMode == 9) { //custom
                        color = CustomColorPickerPreference.hexToColor(preferences.getString(context.getString(R.string.verizonmessages_custom_color_key),
                                context.getString(R.string.color_map_orange_default)));
                    } else { //following presets
                        loadColorPreset(colorMode);
                    }

                    applyColorBox();
                }

            } else if ((getKey() != null) && (getKey().equals(context.getString(R.string.application_key)))) {
                try {
                    // Added-application rows share one key, so the summary text tells them apart
                    // and serves as the JSON key. A null summary throws NullPointerException on
                    // toString, which the inner catch reports.
                    String parentKey = getSummary().toString();
                    // All added applications live in one JSON object named by
                    // pref_added_application, one child entry per summary text.
                    JSONObject jsonPreference = LightManagerService.getJsonPreference(context, context.getString(R.string.pref_added_application));
                    // An application whose summary has no matching entry throws here, and no
                    // swatch is drawn for it.
                    JSONObject childJsonPreference = jsonPreference.getJSONObject(parentKey);

                    // Same nonzero-means-enabled rule as the other JSON rows.
                    int enable = childJsonPreference.getInt(context.getString(R.string.json_enable));
                    if (enable != 0) {
                        int colorMode = childJsonPreference.getInt(context.getString(R.string.json_color));
                        if (colorMode == 9) { //custom
                            color = CustomColorPickerPreference.hexToColor(childJsonPreference.getString(context.getString(R.string.json_hex_code)));
                        } else { //following presets
                            loadColorPreset(colorMode);
                        }
                        applyColorBox();
                    }

                } catch (Exception e) {
                    // A failure here is reported without reaching the outer catch, so the next row
                    // still binds normally.
                    if (preferences.getBoolean(context.getString(R.string.show_toast_key), true)) {
                        Toast.makeText(context, "CustomPreferenceScreen onBindView() - " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            } else if ((getKey() != null) && (getKey().equals(context.getString(R.string.lowbattery_key)))) {

                // Low battery defaults to enabled.
                if (preferences.getBoolean(context.getString(R.string.lowbattery_enable_key), true)) {

                    int colorMode = Integer.parseInt(preferences.getString(context.getString(R.string.lowbattery_color_key),
                            context.getString(R.string.lowbattery_color_defaultvalue)));

                    if (colorMode == 9) { //custom
                        // Custom fallback is the red slot's default resource, as for charging.
                        color = CustomColorPickerPreference.hexToColor(preferences.getString(context.getString(R.string.lowbattery_custom_color_key),
                                context.getString(R.string.color_map_red_default)));
                    } else { //following presets
                        loadColorPreset(colorMode);
                    }

                    applyColorBox();
                }

            } else if ((getKey() != null) && (getKey().equals(context.getString(R.string.chargingbattery_key)))) {

                // Charging defaults to enabled.
                if (preferences.getBoolean(context.getString(R.string.chargingbattery_enable_key), true)) {

                    int colorMode = Integer.parseInt(preferences.getString(context.getString(R.string.chargingbattery_color_key),
                            context.getString(R.string.chargingbattery_color_defaultvalue)));

                    if (colorMode == 9) { //custom
                        // Custom fallback is the red slot's default resource.
                        color = CustomColorPickerPreference.hexToColor(preferences.getString(context.getString(R.string.chargingbattery_custom_color_key),
                                context.getString(R.string.color_map_red_default)));
                    } else { //following presets
                        loadColorPreset(colorMode);
                    }

                    applyColorBox();
                }

            } else if ((getKey() != null) && (getKey().equals(context.getString(R.string.chargedbattery_key)))) {

                // Fully charged defaults to enabled.
                if (preferences.getBoolean(context.getString(R.string.chargedbattery_enable_key), true)) {

                    int colorMode = Integer.parseInt(preferences.getString(context.getString(R.string.chargedbattery_color_key),
                            context.getString(R.string.chargedbattery_color_defaultvalue)));

                    if (colorMode == 9) { //custom
                        // Custom fallback is the green slot's default resource.
                        color = CustomColorPickerPreference.hexToColor(preferences.getString(context.getString(R.string.chargedbattery_custom_color_key),
                                context.getString(R.string.color_map_green_default)));
                    } else { //following presets
                        loadColorPreset(colorMode);
                    }

                    applyColorBox();
                }

            } else if ((getKey() != null) && (getKey().equals(context.getString(R.string.nosignal_key)))) {

                // Lost signal defaults to off; custom falls back to the white default.
                if (preferences.getBoolean(context.getString(R.string.nosignal_enable_key), false)) {

                    int colorMode = Integer.parseInt(preferences.getString(context.getString(R.string.nosignal_color_key),
                            context.getString(R.string.nosignal_color_defaultvalue)));

                    if (colorMode == 9) { //custom
                        color = CustomColorPickerPreference.hexToColor(preferences.getString(context.getString(R.string.nosignal_custom_color_key),
                                context.getString(R.string.color_map_white_default)));
                    } else { //following presets
                        loadColorPreset(colorMode);
                    }

                    applyColorBox();
                }

            } else if ((getKey() != null) && (getKey().equals(context.getString(R.string.no3g_key)))) {

                // Defaults to off; custom falls back to the purple default.
                if (preferences.getBoolean(context.getString(R.string.no3g_enable_key), false)) {

                    int colorMode = Integer.parseInt(preferences.getString(context.getString(R.string.no3g_color_key),
                            context.getString(R.string.no3g_color_defaultvalue)));

                    if (colorMode == 9) { //custom
                        color = CustomColorPickerPreference.hexToColor(preferences.getString(context.getString(R.string.no3g_custom_color_key),
                                context.getString(R.string.color_map_purple_default)));
                    } else { //following presets
                        loadColorPreset(colorMode);
                    }

                    applyColorBox();
                }

            } else if ((getKey() != null) && (getKey().equals(context.getString(R.string.nowifi_key)))) {

                // Defaults to off; custom falls back to the cyan default.
                if (preferences.getBoolean(context.getString(R.string.nowifi_enable_key), false)) {

                    int colorMode = Integer.parseInt(preferences.getString(context.getString(R.string.nowifi_color_key),
                            context.getString(R.string.nowifi_color_defaultvalue)));

                    if (colorMode == 9) { //custom
                        color = CustomColorPickerPreference.hexToColor(preferences.getString(context.getString(R.string.nowifi_custom_color_key),
                                context.getString(R.string.color_map_cyan_default)));
                    } else { //following presets
                        loadColorPreset(colorMode);
                    }

                    applyColorBox();
                }

            } else if ((getKey() != null) && (getKey().equals(context.getString(R.string.roaming_key)))) {

                // Roaming defaults to off; custom falls back to the white default.
                if (preferences.getBoolean(context.getString(R.string.roaming_enable_key), false)) {

                    int colorMode = Integer.parseInt(preferences.getString(context.getString(R.string.roaming_color_key),
                            context.getString(R.string.roaming_color_defaultvalue)));

                    if (colorMode == 9) { //custom
                        color = CustomColorPickerPreference.hexToColor(preferences.getString(context.getString(R.string.roaming_custom_color_key),
                                context.getString(R.string.color_map_white_default)));
                    } else { //following presets
                        loadColorPreset(colorMode);
                    }

                    applyColorBox();
                }

            } else if ((getKey() != null) && (getKey().equals(context.getString(R.string.airplane_mode_on_key)))) {

                // Defaults to off; custom falls back to the white default.
                if (preferences.getBoolean(context.getString(R.string.airplane_mode_on_enable_key), false)) {

                    int colorMode = Integer.parseInt(preferences.getString(context.getString(R.string.airplane_mode_on_color_key),
                            context.getString(R.string.airplane_mode_on_color_defaultvalue)));

                    if (colorMode == 9) { //custom
                        color = CustomColorPickerPreference.hexToColor(preferences.getString(context.getString(R.string.airplane_mode_on_custom_color_key),
                                context.getString(R.string.color_map_white_default)));
                    } else { //following presets
                        loadColorPreset(colorMode);
                    }

                    applyColorBox();
                }

            } else if ((getKey() != null) && (getKey().equals(context.getString(R.string.silent_mode_on_key)))) {

                // Defaults to off; custom falls back to the white default.
                if (preferences.getBoolean(context.getString(R.string.silent_mode_on_enable_key), false)) {

                    int colorMode = Integer.parseInt(preferences.getString(context.getString(R.string.silent_mode_on_color_key),
                            context.getString(R.string.silent_mode_on_color_defaultvalue)));

                    if (colorMode == 9) { //custom
                        color = CustomColorPickerPreference.hexToColor(preferences.getString(context.getString(R.string.silent_mode_on_custom_color_key),
                                context.getString(R.string.color_map_white_default)));
                    } else { //following presets
                        loadColorPreset(colorMode);
                    }

                    applyColorBox();
                }

            } else if ((getKey() != null) && (getKey().equals(context.getString(R.string.vibration_mode_on_key)))) {

                // Defaults to off; custom falls back to the white default.
                if (preferences.getBoolean(context.getString(R.string.vibration_mode_on_enable_key), false)) {

                    int colorMode = Integer.parseInt(preferences.getString(context.getString(R.string.vibration_mode_on_color_key),
                            context.getString(R.string.vibration_mode_on_color_defaultvalue)));

                    if (colorMode == 9) { //custom
                        color = CustomColorPickerPreference.hexToColor(preferences.getString(context.getString(R.string.vibration_mode_on_custom_color_key),
                                context.getString(R.string.color_map_white_default)));
                    } else { //following presets
                        loadColorPreset(colorMode);
                    }

                    applyColorBox();
                }

            } else if ((getKey() != null) && (getKey().equals(context.getString(R.string.ringer_mode_on_key)))) {

                // Defaults to off; custom falls back to the white default.
                if (preferences.getBoolean(context.getString(R.string.ringer_mode_on_enable_key), false)) {

                    int colorMode = Integer.parseInt(preferences.getString(context.getString(R.string.ringer_mode_on_color_key),
                            context.getString(R.string.ringer_mode_on_color_defaultvalue)));

                    if (colorMode == 9) { //custom
                        color = CustomColorPickerPreference.hexToColor(preferences.getString(context.getString(R.string.ringer_mode_on_custom_color_key),
                                context.getString(R.string.color_map_white_default)));
                    } else { //following presets
                        loadColorPreset(colorMode);
                    }

                    applyColorBox();
                }

            } else if ((getKey() != null) && (getKey().equals(context.getString(R.string.mobile_data_on_key)))) {

                // Defaults to off; custom falls back to the purple default.
                if (preferences.getBoolean(context.getString(R.string.mobile_data_on_enable_key), false)) {

                    int colorMode = Integer.parseInt(preferences.getString(context.getString(R.string.mobile_data_on_color_key),
                            context.getString(R.string.mobile_data_on_color_defaultvalue)));

                    if (colorMode == 9) { //custom
                        color = CustomColorPickerPreference.hexToColor(preferences.getString(context.getString(R.string.mobile_data_on_custom_color_key),
                                context.getString(R.string.color_map_purple_default)));
                    } else { //following presets
                        loadColorPreset(colorMode);
                    }

                    applyColorBox();
                }

            } else if ((getKey() != null) && (getKey().equals(context.getString(R.string.wifi_on_key)))) {

                // Defaults to off; custom falls back to the cyan default.
                if (preferences.getBoolean(context.getString(R.string.wifi_on_enable_key), false)) {

                    int colorMode = Integer.parseInt(preferences.getString(context.getString(R.string.wifi_on_color_key),
                            context.getString(R.string.wifi_on_color_defaultvalue)));

                    if (colorMode == 9) { //custom
                        color = CustomColorPickerPreference.hexToColor(preferences.getString(context.getString(R.string.wifi_on_custom_color_key),
                                context.getString(R.string.color_map_cyan_default)));
                    } else { //following presets
                        loadColorPreset(colorMode);
                    }

                    applyColorBox();
                }

            } else if ((getKey() != null) && (getKey().equals(context.getString(R.string.wifi_hotspot_on_key)))) {

                // Defaults to off; custom falls back to the yellow default.
                if (preferences.getBoolean(context.getString(R.string.wifi_hotspot_on_enable_key), false)) {

                    int colorMode = Integer.parseInt(preferences.getString(context.getString(R.string.wifi_hotspot_on_color_key),
                            context.getString(R.string.wifi_hotspot_on_color_defaultvalue)));

                    if (colorMode == 9) { //custom
                        color = CustomColorPickerPreference.hexToColor(preferences.getString(context.getString(R.string.wifi_hotspot_on_custom_color_key),
                                context.getString(R.string.color_map_yellow_default)));
                    } else { //following presets
                        loadColorPreset(colorMode);
                    }

                    applyColorBox();
                }

            } else if ((getKey() != null) && (getKey().equals(context.getString(R.string.bluetooth_on_key)))) {

                // Defaults to off; custom falls back to the blue default.
                if (preferences.getBoolean(context.getString(R.string.bluetooth_on_enable_key), false)) {

                    int colorMode = Integer.parseInt(preferences.getString(context.getString(R.string.bluetooth_on_color_key),
                            context.getString(R.string.bluetooth_on_color_defaultvalue)));

                    if (colorMode == 9) { //custom
                        color = CustomColorPickerPreference.hexToColor(preferences.getString(context.getString(R.string.bluetooth_on_custom_color_key),
                                context.getString(R.string.color_map_blue_default)));
                    } else { //following presets
                        loadColorPreset(colorMode);
                    }

                    applyColorBox();
                }

            } else if ((getKey() != null) && (getKey().equals(context.getString(R.string.misscall_by_contact_ps_key)))) {

                try {
                    // Per-contact rows share one key, so the row's title is what selects the
                    // contact's entry; two rows with the same title read the same entry.
                    String parentKey = getTitle().toString();
                    // Missed calls per contact are kept in their own JSON object, separate from
                    // the message and app objects below.
                    JSONObject jsonPreference = LightManagerService.getJsonPreference(context, context.getString(R.string.pref_misscall_by_contact));
                    JSONObject childJsonPreference = jsonPreference.getJSONObject(parentKey);

                    int enable = childJsonPreference.getInt(context.getString(R.string.json_enable));
                    if (enable != 0) {
                        int colorMode = childJsonPreference.getInt(context.getString(R.string.json_color));

                        if (colorMode == 9) { //custom
                            color = CustomColorPickerPreference.hexToColor(childJsonPreference.getString(context.getString(R.string.json_hex_code)));
                        } else { //following presets
                            loadColorPreset(colorMode);
                        }
                        applyColorBox();
                    }

                } catch (Exception e) {
                    if (preferences.getBoolean(context.getString(R.string.show_toast_key), true)) {
                        Toast.makeText(context, "CustomPreferenceScreen onBindView() - " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }

            } else if ((getKey() != null) && (getKey().equals(context.getString(R.string.message_by_contact_ps_key)))) {

                // Same title-keyed lookup, against the per-contact message JSON.
                try {
                    String parentKey = getTitle().toString();
                    JSONObject jsonPreference = LightManagerService.getJsonPreference(context, context.getString(R.string.pref_message_by_contact));
                    JSONObject childJsonPreference = jsonPreference.getJSONObject(parentKey);

                    int enable = childJsonPreference.getInt(context.getString(R.string.json_enable));
                    if (enable != 0) {
                        int colorMode = childJsonPreference.getInt(context.getString(R.string.json_color));

                        if (colorMode == 9) { //custom
                            color = CustomColorPickerPreference.hexToColor(childJsonPreference.getString(context.getString(R.string.json_hex_code)));
                        } else { //following presets
                            loadColorPreset(colorMode);
                        }
                        applyColorBox();
                    }

                } catch (Exception e) {
                    if (preferences.getBoolean(context.getString(R.string.show_toast_key), true)) {
                        Toast.makeText(context, "CustomPreferenceScreen onBindView() - " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }

            } else if ((getKey() != null) && (getKey().equals(context.getString(R.string.mms_by_contact_ps_key)))) {


                // Same title-keyed lookup, against the per-contact multimedia message JSON.
                try {
                    String parentKey = getTitle().toString();
                    JSONObject jsonPreference = LightManagerService.getJsonPreference(context, context.getString(R.string.pref_mms_by_contact));
                    JSONObject childJsonPreference = jsonPreference.getJSONObject(parentKey);

                    int enable = childJsonPreference.getInt(context.getString(R.string.json_enable));
                    if (enable != 0) {
                        int colorMode = childJsonPreference.getInt(context.getString(R.string.json_color));

                        if (colorMode == 9) { //custom
                            color = CustomColorPickerPreference.hexToColor(childJsonPreference.getString(context.getString(R.string.json_hex_code)));
                        } else { //following presets
                            loadColorPreset(colorMode);
                        }
                        applyColorBox();
                    }

                } catch (Exception e) {
                    if (preferences.getBoolean(context.getString(R.string.show_toast_key), true)) {
                        Toast.makeText(context, "CustomPreferenceScreen onBindView() - " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }

            } else if ((getKey() != null) && (getKey().equals(context.getString(R.string.handcent_by_contact_ps_key)))) {

                // Title-keyed lookup against this SMS app's per-contact JSON.
                try {
                    String parentKey = getTitle().toString();
                    JSONObject jsonPreference = LightManagerService.getJsonPreference(context, context.getString(R.string.pref_handcent_by_contact));
                    JSONObject childJsonPreference = jsonPreference.getJSONObject(parentKey);

                    int enable = childJsonPreference.getInt(context.getString(R.string.json_enable));
                    if (enable != 0) {
                        int colorMode = childJsonPreference.getInt(context.getString(R.string.json_color));

                        if (colorMode == 9) { //custom
                            color = CustomColorPickerPreference.hexToColor(childJsonPreference.getString(context.getString(R.string.json_hex_code)));
                        } else { //following presets
                            loadColorPreset(colorMode);
                        }
                        applyColorBox();
                    }

                } catch (Exception e) {
                    if (preferences.getBoolean(context.getString(R.string.show_toast_key), true)) {
                        Toast.makeText(context, "CustomPreferenceScreen onBindView() - " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }

            } else if ((getKey() != null) && (getKey().equals(context.getString(R.string.gosmspro_by_contact_ps_key)))) {

                // Title-keyed lookup against this SMS app's per-contact JSON.
                try {
                    String parentKey = getTitle().toString();
                    JSONObject jsonPreference = LightManagerService.getJsonPreference(context, context.getString(R.string.pref_gosmspro_by_contact));
                    JSONObject childJsonPreference = jsonPreference.getJSONObject(parentKey);

                    int enable = childJsonPreference.getInt(context.getString(R.string.json_enable));
                    if (enable != 0) {
                        int colorMode = childJsonPreference.getInt(context.getString(R.string.json_color));

                        if (colorMode == 9) { //custom
                            color = CustomColorPickerPreference.hexToColor(childJsonPreference.getString(context.getString(R.string.json_hex_code)));
                        } else { //following presets
                            loadColorPreset(colorMode);
                        }
                        applyColorBox();
                    }

                } catch (Exception e) {
                    if (preferences.getBoolean(context.getString(R.string.show_toast_key), true)) {
                        Toast.makeText(context, "CustomPreferenceScreen onBindView() - " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }

            } else if ((getKey() != null) && (getKey().equals(context.getString(R.string.chompsms_by_contact_ps_key)))) {

                // Title-keyed lookup against this SMS app's per-contact JSON.
                try {
                    String parentKey = getTitle().toString();
                    JSONObject jsonPreference = LightManagerService.getJsonPreference(context, context.getString(R.string.pref_chompsms_by_contact));
                    JSONObject childJsonPreference = jsonPreference.getJSONObject(parentKey);

                    int enable = childJsonPreference.getInt(context.getString(R.string.json_enable));
                    if (enable != 0) {
                        int colorMode = childJsonPreference.getInt(context.getString(R.string.json_color));

                        if (colorMode == 9) { //custom
                            color = CustomColorPickerPreference.hexToColor(childJsonPreference.getString(context.getString(R.string.json_hex_code)));
                        } else { //following presets
                            loadColorPreset(colorMode);
                        }
                        applyColorBox();
                    }

                } catch (Exception e) {
                    if (preferences.getBoolean(context.getString(R.string.show_toast_key), true)) {
                        Toast.makeText(context, "CustomPreferenceScreen onBindView() - " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }

            } else if ((getKey() != null) && (getKey().equals(context.getString(R.string.textrasms_by_contact_ps_key)))) {

                // Title-keyed lookup against this SMS app's per-contact JSON.
                try {
                    String parentKey = getTitle().toString();
                    JSONObject jsonPreference = LightManagerService.getJsonPreference(context, context.getString(R.string.pref_textrasms_by_contact));
                    JSONObject childJsonPreference = jsonPreference.getJSONObject(parentKey);

                    int enable = childJsonPreference.getInt(context.getString(R.string.json_enable));
                    if (enable != 0) {
                        int colorMode = childJsonPreference.getInt(context.getString(R.string.json_color));

                        if (colorMode == 9) { //custom
                            color = CustomColorPickerPreference.hexToColor(childJsonPreference.getString(context.getString(R.string.json_hex_code)));
                        } else { //following presets
                            loadColorPreset(colorMode);
                        }
                        applyColorBox();
                    }

                } catch (Exception e) {
                    if (preferences.getBoolean(context.getString(R.string.show_toast_key), true)) {
                        Toast.makeText(context, "CustomPreferenceScreen onBindView() - " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }

            } else if ((getKey() != null) && (getKey().equals(context.getString(R.string.verizonmessages_by_contact_ps_key)))) {

                // Title-keyed lookup against this SMS app's per-contact JSON.
                try {
                    String parentKey = getTitle().toString();
                    JSONObject jsonPreference = LightManagerService.getJsonPreference(context, context.getString(R.string.pref_verizonmessages_by_contact));
                    JSONObject childJsonPreference = jsonPreference.getJSONObject(parentKey);

                    int enable = childJsonPreference.getInt(context.getString(R.string.json_enable));
                    if (enable != 0) {
                        int colorMode = childJsonPreference.getInt(context.getString(R.string.json_color));

                        if (colorMode == 9) { //custom
                            color = CustomColorPickerPreference.hexToColor(childJsonPreference.getString(context.getString(R.string.json_hex_code)));
                        } else { //following presets
                            loadColorPreset(colorMode);
                        }
                        applyColorBox();
                    }

                } catch (Exception e) {
                    if (preferences.getBoolean(context.getString(R.string.show_toast_key), true)) {
                        Toast.makeText(context, "CustomPreferenceScreen onBindView() - " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }

            } else if ((getKey() != null) && (getKey().equals(context.getString(R.string.gmail_by_account_ps_key)))) {

                // Gmail is split by account rather than by contact; the title still serves as the
                // JSON key.
                try {
                    String parentKey = getTitle().toString();
                    JSONObject jsonPreference = LightManagerService.getJsonPreference(context, context.getString(R.string.pref_gmail_by_account));
                    JSONObject childJsonPreference = jsonPreference.getJSONObject(parentKey);

                    int enable = childJsonPreference.getInt(context.getString(R.string.json_enable));
                    if (enable != 0) {
                        int colorMode = childJsonPreference.getInt(context.getString(R.string.json_color));

                        if (colorMode == 9) { //custom
                            color = CustomColorPickerPreference.hexToColor(childJsonPreference.getString(context.getString(R.string.json_hex_code)));
                        } else { //following presets
                            loadColorPreset(colorMode);
                        }
                        applyColorBox();
                    }

                } catch (Exception e) {
                    if (preferences.getBoolean(context.getString(R.string.show_toast_key), true)) {
                        Toast.makeText(context, "CustomPreferenceScreen onBindView() - " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }

            } else if ((getKey() != null) && (getKey().equals(context.getString(R.string.hangouts_by_contact_ps_key)))) {

                // Title-keyed lookup against the per-contact JSON for this chat app.
                try {
                    String parentKey = getTitle().toString();
                    JSONObject jsonPreference = LightManagerService.getJsonPreference(context, context.getString(R.string.pref_hangouts_by_contact));
                    JSONObject childJsonPreference = jsonPreference.getJSONObject(parentKey);

                    int enable = childJsonPreference.getInt(context.getString(R.string.json_enable));
                    if (enable != 0) {
                        int colorMode = childJsonPreference.getInt(context.getString(R.string.json_color));

                        if (colorMode == 9) { //custom
                            color = CustomColorPickerPreference.hexToColor(childJsonPreference.getString(context.getString(R.string.json_hex_code)));
                        } else { //following presets
                            loadColorPreset(colorMode);
                        }
                        applyColorBox();
                    }

                } catch (Exception e) {
                    if (preferences.getBoolean(context.getString(R.string.show_toast_key), true)) {
                        Toast.makeText(context, "CustomPreferenceScreen onBindView() - " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }

            } else if ((getKey() != null) && (getKey().equals(context.getString(R.string.whatsapp_by_keyword_ps_key)))) {

                // Keyword rows use the title as the keyword and as the JSON key, so a keyword row
                // and its settings entry must carry identical text.
                try {
                    String parentKey = getTitle().toString();
                    JSONObject jsonPreference = LightManagerService.getJsonPreference(context, context.getString(R.string.pref_whatsapp_by_keyword));
                    JSONObject childJsonPreference = jsonPreference.getJSONObject(parentKey);

                    int enable = childJsonPreference.getInt(context.getString(R.string.json_enable));
                    if (enable != 0) {
                        int colorMode = childJsonPreference.getInt(context.getString(R.string.json_color));

                        if (colorMode == 9) { //custom
                            color = CustomColorPickerPreference.hexToColor(childJsonPreference.getString(context.getString(R.string.json_hex_code)));
                        } else { //following presets
                            loadColorPreset(colorMode);
                        }
                        applyColorBox();
                    }

                } catch (Exception e) {
                    if (preferences.getBoolean(context.getString(R.string.show_toast_key), true)) {
                        Toast.makeText(context, "CustomPreferenceScreen onBindView() - " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }

            } else if ((getKey() != null) && (getKey().equals(context.getString(R.string.messenger_by_keyword_ps_key)))) {

                // Keyword lookup against this app's keyword JSON.
                try {
                    String parentKey = getTitle().toString();
                    JSONObject jsonPreference = LightManagerService.getJsonPreference(context, context.getString(R.string.pref_messenger_by_keyword));
                    JSONObject childJsonPreference = jsonPreference.getJSONObject(parentKey);

                    int enable = childJsonPreference.getInt(context.getString(R.string.json_enable));
                    if (enable != 0) {
                        int colorMode = childJsonPreference.getInt(context.getString(R.string.json_color));

                        if (colorMode == 9) { //custom
                            color = CustomColorPickerPreference.hexToColor(childJsonPreference.getString(context.getString(R.string.json_hex_code)));
                        } else { //following presets
                            loadColorPreset(colorMode);
                        }
                        applyColorBox();
                    }

                } catch (Exception e) {
                    if (preferences.getBoolean(context.getString(R.string.show_toast_key), true)) {
                        Toast.makeText(context, "CustomPreferenceScreen onBindView() - " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }

            } else if ((getKey() != null) && (getKey().equals(context.getString(R.string.facebook_by_keyword_ps_key)))) {

                // Keyword lookup against this app's keyword JSON.
                try {
                    String parentKey = getTitle().toString();
                    JSONObject jsonPreference = LightManagerService.getJsonPreference(context, context.getString(R.string.pref_facebook_by_keyword));
                    JSONObject childJsonPreference = jsonPreference.getJSONObject(parentKey);

                    int enable = childJsonPreference.getInt(context.getString(R.string.json_enable));
                    if (enable != 0) {
                        int colorMode = childJsonPreference.getInt(context.getString(R.string.json_color));

                        if (colorMode == 9) { //custom
                            color = CustomColorPickerPreference.hexToColor(childJsonPreference.getString(context.getString(R.string.json_hex_code)));
                        } else { //following presets
                            loadColorPreset(colorMode);
                        }
                        applyColorBox();
                    }

                } catch (Exception e) {
                    if (preferences.getBoolean(context.getString(R.string.show_toast_key), true)) {
                        Toast.makeText(context, "CustomPreferenceScreen onBindView() - " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }

            } else if ((getKey() != null) && (getKey().equals(context.getString(R.string.line_by_keyword_ps_key)))) {

                // Keyword lookup against this app's keyword JSON.
                try {
                    String parentKey = getTitle().toString();
                    JSONObject jsonPreference = LightManagerService.getJsonPreference(context, context.getString(R.string.pref_line_by_keyword));
                    JSONObject childJsonPreference = jsonPreference.getJSONObject(parentKey);

                    int enable = childJsonPreference.getInt(context.getString(R.string.json_enable));
                    if (enable != 0) {
                        int colorMode = childJsonPreference.getInt(context.getString(R.string.json_color));

                        if (colorMode == 9) { //custom
                            color = CustomColorPickerPreference.hexToColor(childJsonPreference.getString(context.getString(R.string.json_hex_code)));
                        } else { //following presets
                            loadColorPreset(colorMode);
                        }
                        applyColorBox();
                    }

                } catch (Exception e) {
                    if (preferences.getBoolean(context.getString(R.string.show_toast_key), true)) {
                        Toast.makeText(context, "CustomPreferenceScreen onBindView() - " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }

            } else if ((getKey() != null) && (getKey().equals(context.getString(R.string.bbm_by_keyword_ps_key)))) {

                // Keyword lookup against this app's keyword JSON.
                try {
                    String parentKey = getTitle().toString();
                    JSONObject jsonPreference = LightManagerService.getJsonPreference(context, context.getString(R.string.pref_bbm_by_keyword));
                    JSONObject childJsonPreference = jsonPreference.getJSONObject(parentKey);

                    int enable = childJsonPreference.getInt(context.getString(R.string.json_enable));
                    if (enable != 0) {
                        int colorMode = childJsonPreference.getInt(context.getString(R.string.json_color));

                        if (colorMode == 9) { //custom
                            color = CustomColorPickerPreference.hexToColor(childJsonPreference.getString(context.getString(R.string.json_hex_code)));
                        } else { //following presets
                            loadColorPreset(colorMode);
                        }
                        applyColorBox();
                    }

                } catch (Exception e) {
                    if (preferences.getBoolean(context.getString(R.string.show_toast_key), true)) {
                        Toast.makeText(context, "CustomPreferenceScreen onBindView() - " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }

            } else if ((getKey() != null) && (getKey().equals(context.getString(R.string.twitter_by_keyword_ps_key)))) {

                // Keyword lookup against this app's keyword JSON; the last of the keyword rows.
                try {
                    String parentKey = getTitle().toString();
                    JSONObject jsonPreference = LightManagerService.getJsonPreference(context, context.getString(R.string.pref_twitter_by_keyword));
                    JSONObject childJsonPreference = jsonPreference.getJSONObject(parentKey);

                    int enable = childJsonPreference.getInt(context.getString(R.string.json_enable));
                    if (enable != 0) {
                        int colorMode = childJsonPreference.getInt(context.getString(R.string.json_color));

                        if (colorMode == 9) { //custom
                            color = CustomColorPickerPreference.hexToColor(childJsonPreference.getString(context.getString(R.string.json_hex_code)));
                        } else { //following presets
                            loadColorPreset(colorMode);
                        }
                        applyColorBox();
                    }

                } catch (Exception e) {
                    if (preferences.getBoolean(context.getString(R.string.show_toast_key), true)) {
                        Toast.makeText(context, "CustomPreferenceScreen onBindView() - " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }

            } else if ((getKey() != null) && (getKey().equals(context.getString(R.string.charging_by_percentage_ps_key)))) {

                try {
                    // The four charging slots are told apart by their displayed title, compared
                    // with four label resources and mapped to the JSON keys of the
                    // charging-by-percentage object.
                    String title = getTitle().toString();
                    // If the title equals none of the four labels, this starting value stays and
                    // the lookup below runs with it; a missing entry then ends in the catch.
                    String parentKey = "";

                    // Tested in slot order, first to fourth; the first equal label decides the
                    // key.
                    if (title.equals(context.getString(R.string.charging_first_slot))) {
                        parentKey = context.getString(R.string.charging_first_slot_key);
                    } else if (title.equals(context.getString(R.string.charging_second_slot))) {
                        parentKey = context.getString(R.string.charging_second_slot_key);
                    } else if (title.equals(context.getString(R.string.charging_third_slot))) {
                        parentKey = context.getString(R.string.charging_third_slot_key);
                    } else if (title.equals(context.getString(R.string.charging_fourth_slot))) {
                        parentKey = context.getString(R.string.charging_fourth_slot_key);
                    }

                    // All four slots share one JSON object; only the child entry differs.
                    JSONObject jsonPreference = LightManagerService.getJsonPreference(context, context.getString(R.string.pref_charging_by_percentage));
                    // Throws when the chosen slot has no entry, so the row gets no swatch and a
                    // Toast may appear.
                    JSONObject childJsonPreference = jsonPreference.getJSONObject(parentKey);

                    // Same nonzero-means-enabled rule and mode 9 custom handling as the other JSON
                    // rows.
                    int enable = childJsonPreference.getInt(context.getString(R.string.json_enable));
                    if (enable != 0) {
                        int colorMode = childJsonPreference.getInt(context.getString(R.string.json_color));
                        if (colorMode == 9) { //custom
                            color = CustomColorPickerPreference.hexToColor(childJsonPreference.getString(context.getString(R.string.json_hex_code)));
                        } else { //following presets
                            loadColorPreset(colorMode);
                        }
                        applyColorBox();
                    }

                } catch (Exception e) {
                    if (preferences.getBoolean(context.getString(R.string.show_toast_key), true)) {
                        Toast.makeText(context, "CustomPreferenceScreen onBindView() - " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }

            }
        } catch (Exception e) {
            // Last catch for the whole chain, covering the preference-based rows, which have no
            // inner catch. The Toast follows the same show-toast setting, with a missing setting
            // counting as on.
            if (preferences.getBoolean(context.getString(R.string.show_toast_key), true)) {
                Toast.makeText(context, "CustomPreferenceScreen onBindView() - " + e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Grey rounded frame behind the swatch bitmap. The padding it reports insets the bitmap, so
     * the frame shows around it.
     */
    static class ColorSwatchDrawable extends Drawable {
        /**
         * Anti-aliased so the rounded corners blend smoothly instead of showing stepped edges.
         */
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * Corner radius in pixels, already scaled by density in applyColorBox; it also sets the
         * padding inset.
         */
        private final int radius;

        ColorSwatchDrawable(int radius) {
            this.radius = radius;
            // The fill is fixed grey; the swatch color itself lives only in the bitmap drawn on
            // top.
            paint.setColor(Color.GRAY);
        }

        @Override
        public void draw(Canvas canvas) {
            // Fills the whole bounds the view gives its background, covering both the padding ring
            // and the area under the bitmap.
            canvas.drawRoundRect(new RectF(getBounds()), radius, radius, paint);
        }

        @Override
        public boolean getPadding(Rect padding) {
            // A third of the radius, rounded down, but never below 1 px: radius 10 gives 3, radius
            // 7 gives 2, and radius 2 gives 1 because 2 / 3 is 0.
            int inset = Math.max(1, radius / 3);
            padding.set(inset, inset, inset, inset);
            // Returning true tells the view this drawable has padding; if it returned false, the
            // view would keep its own padding and the bitmap would cover the grey up to the edges.
            return true;
        }

        @Override
        public void setAlpha(int alpha) {
            // Forwarded to the paint so alpha changes on the background reach the grey fill.
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            // Forwarded to the paint, so a filter set on the background tints the grey fill.
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // TRANSLUCENT because the rounded corners leave transparent pixels, so the background
            // must not be treated as fully opaque.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
