package com.ixnorex.Freejoin;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Writes the "sound_onoff" and "style_selection" preferences that the other screens read.
 */
public class SettingsActivity extends PreferenceActivity {

	@SuppressWarnings("deprecation")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
