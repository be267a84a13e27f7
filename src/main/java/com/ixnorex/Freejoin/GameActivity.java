/*
 * Hosts a single puzzle screen. onCreate reads the level number and the Challenge from the
 * launching Intent, hands them to the Board view, and loads a banner ad and an interstitial ad.
 * Each button handler passes its action to the board and then shows the interstitial, so setupAd
 * must run before any handler. setTitleTextView and setHighscoreTextView write into the two header
 * TextViews of game_layout.
 */
package com.ixnorex.Freejoin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixnorex.Freejoin.game.Board;
import com.ixnorex.Freejoin.game.Challenge;
import com.ixnorex.Freejoin.packs.LevelSelectionActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class GameActivity extends Activity implements TitleActivity {

	private Board board;
	private InterstitialAd interstitial;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// set fullscreen mode
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Content is set only after the window feature request above, because Android requires the
		// feature request to come first.
		setContentView(R.layout.game_layout);
		
		AdView adView = findViewById(R.id.adnew);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		setupAd();
		Intent intent = getIntent();		
		// A missing level extra falls back to 1. The Challenge extra has no default, so the Board
		// gets null if the caller left it out.
		int actualPuzzle = intent.getIntExtra(LevelSelectionActivity.LEVEL_NUMBER_EXTRA, 1);
		Challenge challenge = (Challenge) intent.getSerializableExtra(LevelSelectionActivity.CHALLENGE_EXTRA);
		
		board = findViewById(R.id.board);
		board.initializeBoard(challenge, actualPuzzle);
		board.setColor(Color.GREEN);
	}
	
	public void backButtonPressed(View view) {
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right); 
		// This runs after finish(), so the ad appears as this screen closes.
		interstitial.show();
	}
	
	
	public void nextLevelPressed(View view) {
		board.setNextPuzzle();
		interstitial.show();
	}
	
	public void previousLevelPressed(View view) {
		board.setPreviousPuzzle();
		interstitial.show();
	}
	
	public void resetPressed(View view) {
		board.reset();
		interstitial.show();
	}

	@Override
	public void setTitleTextView(String text) {
		TextView textView = findViewById(R.id.game_level_title);
		textView.setText(text);
	}

	public void setHighscoreTextView(String text) {
		TextView textView = findViewById(R.id.game_highscore);
		textView.setText(text);
	}
	
	private void setupAd() {
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getResources().getString(
				R.string.ad_unit_id));
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
	}
}
