/*
 * Builds one text view at creation from the app name string, a line break and the about text, and
 * makes it the whole screen.
 */
package com.ixnorex.Freejoin;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows the app's name and what it is.
 */
public class AboutActivity extends Activity {

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView textView = new TextView(this);
		textView.setText(getString(R.string.app_name) + "\n" + getString(R.string.about_text));
		setContentView(textView);
	}
}
