package com.dramevel.lightmanager;

import android.content.Context;
import android.graphics.Color;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Picks a colour with three sliders (red, green, blue) and hands it on as six hex digits without
 * '#', the form every colour preference of the app is stored in.
 */
public class CustomColorPickerPreference extends DialogPreference implements SeekBar.OnSeekBarChangeListener {

	/**
	 * Set for a JSON entry (a contact, account, keyword or added app), whose colour lives in that
	 * entry; the change listener writes it there, so it is not stored under this preference's own
	 * key.
	 */
	private String entryKey = null;
	private String hexCode = null;
	private SeekBar[] seekBars;
	private View previewView;

	public CustomColorPickerPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Throws for anything that is not a colour code; every caller catches.
	 */
	public static int hexToColor(String hex) {
		// The code must be six or eight hex digits without '#'. A null hex becomes "#null" and
		// throws as well.
		return Color.parseColor("#" + hex);
	}

	public void setEntryKey(String key) {
		entryKey = key;
	}

	// The change listener writes into the entry of its type; the picker needs no type
	public void setNotificationType(int type) {
	}

	public void setHexCode(String hex) {
		hexCode = hex;
	}

	@Override
	protected View onCreateDialogView() {
		int color;
		try {
			// A set hexCode wins over the stored string. With neither, or with an unreadable code,
			// the sliders start at white.
			color = hexToColor(hexCode != null ? hexCode : getPersistedString(null));
		} catch (Exception e) {
			color = Color.WHITE;
		}
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		// 16 dp in pixels, e.g. density 2.0 gives 32 px. The preview is three times that tall.
		int padding = (int) (16 * getContext().getResources().getDisplayMetrics().density);
		layout.setPadding(padding, padding, padding, padding);
		previewView = new View(getContext());
		layout.addView(previewView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 3 * padding));
		seekBars = new SeekBar[3];
		// For a colour of 0xFF123456 the three bars start at 0x12, 0x34 and 0x56.
		for (int i = 0; i < 3; i++) {
			seekBars[i] = new SeekBar(getContext());
			seekBars[i].setMax(255);
			// Red, green and blue are the bytes at 16, 8 and 0 bits
			seekBars[i].setProgress((color >> (16 - 8 * i)) & 0xFF);
			seekBars[i].setOnSeekBarChangeListener(this);
			layout.addView(seekBars[i]);
		}
		// The bars must exist first, because getColor reads them. This shows the start colour
		// before any slider moves.
		previewView.setBackgroundColor(getColor());
		return layout;
	}

	private int getColor() {
		return Color.rgb(seekBars[0].getProgress(), seekBars[1].getProgress(), seekBars[2].getProgress());
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		previewView.setBackgroundColor(getColor());
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);
		if (positiveResult) {
			// The mask drops the FF alpha that Color.rgb adds, so "%06X" gives exactly six digits.
			// For example 0xFF0A0B0C gives "0A0B0C".
			String hex = String.format("%06X", getColor() & 0xFFFFFF);
			// If the listener refuses, nothing is stored and hexCode keeps its old value.
			if (callChangeListener(hex)) {
				hexCode = hex;
				// An entry picker's colour is written into the entry by its listener, not under
				// this key.
				if (entryKey == null)
					persistString(hex);
			}
		}
	}
}
