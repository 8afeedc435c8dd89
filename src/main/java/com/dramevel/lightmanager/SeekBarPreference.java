/*
 * Keeps one int from 0 to 100, taken from the XML default or from storage, shown as the summary
 * and edited in a dialog holding a single slider; the stored value changes only when the dialog is
 * confirmed and the change listener accepts it.
 */
package com.dramevel.lightmanager;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

/**
 * A slider from 0 to 100 whose value is stored as an int.
 */
public class SeekBarPreference extends DialogPreference {

	private int value = 0;
	private SeekBar seekBar;

	public SeekBarPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		return a.getInt(index, 0);
	}

	@Override
	protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
		// With nothing stored yet, getPersistedInt falls back to the field's current value, 0.
		value = restorePersistedValue ? getPersistedInt(value) : (Integer) defaultValue;
		setSummary(String.valueOf(value));
	}

	@Override
	protected View onCreateDialogView() {
		seekBar = new SeekBar(getContext());
		seekBar.setMax(100);
		seekBar.setProgress(value);
		return seekBar;
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);
		// A listener returning false leaves the field, storage and summary unchanged.
		if (positiveResult && callChangeListener(seekBar.getProgress())) {
			value = seekBar.getProgress();
			persistInt(value);
			setSummary(String.valueOf(value));
		}
	}
}
