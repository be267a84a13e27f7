/*
 * Main menu that plays a click sound on each button press and opens the pack list, settings or
 * about screen, depending on which button reached buttonPressed. The MediaPlayer is created in
 * onCreate and released in onDestroy, so it can only be used between those calls. Every onResume
 * mutes it or restores its volume from the sound_onoff preference. A banner ad is loaded into the
 * menu layout at startup.
 */
package com.ixnorex.Freejoin;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.ixnorex.Freejoin.packs.PacksActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Startup activity of the app. Shows a menu with buttons that start other
 * activities.
 */
public class MainActivity extends Activity {

	private MediaPlayer mp;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// set fullscreen mode
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mp = MediaPlayer.create(this, R.raw.button_pressed);		

		setContentView(R.layout.main);

		AdView adView = findViewById(R.id.adtwo);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);		

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		//set sound
		SharedPreferences sharedPrefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		// Sound is on when the preference was never saved. Reading it in onResume means a change
		// made in SettingsActivity takes effect on return.
		boolean sound = sharedPrefs.getBoolean("sound_onoff", true);		
		if (sound) mp.setVolume(1, 1);
		else mp.setVolume(0, 0);
	}

	

	/**
	 * Gives the play, settings and about buttons the same background drawable.
	 */
	private void setButtonBackground(int ressourceId) {
		ImageButton playButton = findViewById(R.id.playButton);
		ImageButton settingsButton = findViewById(R.id.settingsButton);
		ImageButton aboutButton = findViewById(R.id.aboutButton);
		playButton.setBackgroundResource(ressourceId);
		settingsButton.setBackgroundResource(ressourceId);
		aboutButton.setBackgroundResource(ressourceId);		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mp.release();		
	}

	public void buttonPressed(View view) {
		// The click sound starts before the switch, so it plays for every button, including ids
		// the switch does not handle.
		mp.start();		
		switch (view.getId()) {
		case R.id.playButton:
			Intent intent = new Intent(this, PacksActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			break;

		case R.id.settingsButton:
			startActivity(new Intent(this, SettingsActivity.class));
			break;

		case R.id.aboutButton:
			startActivity(new Intent(this, AboutActivity.class));
			break;
			
		}
	}
	
	/**
	 * Opens an external store listing through an ACTION_VIEW intent and leaves the system to pick
	 * the app that handles it.
	 */
	public void showPlaystore(View view) {
		Intent i = new Intent(Intent.ACTION_VIEW,
				Uri.parse("https://play.google.com/store/apps/details?id=com.ixnorex.flyinghorse"));
		startActivity(i);
	}

}
