/*
 * Shows every level of one pack as a grid of numbered buttons grouped under challenge titles.
 * onCreate loads the pack's challenges, records each challenge and level through FlowAdapter, and
 * builds the buttons. onResume recolours the buttons green or red from stored completion. onClick
 * maps a pressed button back to its puzzle and launches GameActivity. All three methods share one
 * numbering: button ids run from 0 in challenge-then-puzzle order, so each must walk the
 * challenges list the same way.
 */
package com.ixnorex.Freejoin.packs;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.ixnorex.Freejoin.GameActivity;
import com.ixnorex.Freejoin.R;
import com.ixnorex.Freejoin.db.FlowAdapter;
import com.ixnorex.Freejoin.game.Challenge;
import com.ixnorex.Freejoin.game.Puzzle;
import com.ixnorex.Freejoin.xml.XMLHelper;

import java.util.ArrayList;

public class LevelSelectionActivity extends Activity implements
		View.OnClickListener {

	/**
	 * Number of level buttons in each row.
	 */
	public static final int LEVEL_ROW_COUNT = 4;

	public static final String LEVEL_NUMBER_EXTRA = "LEVEL_NUMBER_EXTRA";
	public static final String CHALLENGE_EXTRA = "CHALLENGE_EXTRA";
	private MediaPlayer mp;
	
	private ArrayList<Challenge> challenges;

	@SuppressWarnings("deprecation")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		Intent intent = getIntent();
		
		// The Pack comes from PacksActivity and must already carry the database id set there,
		// because insertChallenge below uses pack.getId().
		Pack pack = (Pack) intent.getSerializableExtra(PacksActivity.PACK_EXTRA);
		mp = MediaPlayer.create(this, R.raw.button_pressed);
		challenges = XMLHelper.readChallenges(this, pack);
		FlowAdapter fa = new FlowAdapter(this);
		for (Challenge challenge : challenges) {
			// The returned row id links each level to its challenge. Every level is stored with
			// the flag false.
			long challengeId = fa.insertChallenge(pack.getId(), challenge.getName());
			for (Puzzle puzzle : challenge.getPuzzles()) {
				fa.insertLevel((int) challengeId, puzzle.getId(), false);
			}
		}

		setContentView(R.layout.level_selection_layout);

		TableLayout layout = findViewById(R.id.level_select_layout);

		// fill view with buttons for level selection
		int buttonIdCounter = 0;

		// buttonIdCounter is not reset per challenge, so ids stay unique across the whole screen.
		// With challenges of 5 and 3 puzzles, the buttons get ids 0 to 4 and 5 to 7.
		for (Challenge challenge : challenges) {
			int columnCounter = 0;
			// create title textview for each challenge
			TextView textView = new TextView(this);
			textView.setText(challenge.getName());

			LinearLayout.LayoutParams paramText = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			paramText.setMargins(30, 20, 0, 50);
			textView.setLayoutParams(paramText);
			textView.setPadding(0, 40, 0, 20);
			textView.setTextColor(Color.WHITE);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
			layout.addView(textView);

			//create first new row for challenge
			TableRow tr = new TableRow(this);
			TableRow.LayoutParams params = new TableRow.LayoutParams(
					TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
			params.setMargins(30, 0, 30, 0);
			tr.setLayoutParams(params);
			layout.addView(tr);
			for (Puzzle puzzle : challenge.getPuzzles()) {
				// A new row starts each time the column wraps to 0, giving LEVEL_ROW_COUNT buttons
				// per row. Puzzle indices 0 to 3 of a challenge share a row, and index 4 opens the
				// next row.
				if (columnCounter % LEVEL_ROW_COUNT == 0) {
					tr = new TableRow(this);
					TableRow.LayoutParams params1 = new TableRow.LayoutParams(
							TableRow.LayoutParams.MATCH_PARENT,
							TableRow.LayoutParams.WRAP_CONTENT);
					params1.setMargins(30, 0, 30, 0);
					tr.setLayoutParams(params1);
					layout.addView(tr);
				}

				Button button = new Button(this);
				// This id is the only link from a button back to its puzzle. onResume and onClick
				// recompute it by counting.
				button.setId(buttonIdCounter);
				button.setText("" + puzzle.getId());
				button.setOnClickListener(this);
				
				TableRow.LayoutParams paramsRow = new TableRow.LayoutParams(
						TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
				paramsRow.column = columnCounter % LEVEL_ROW_COUNT;
				paramsRow.setMargins(30, 0, 30, 0);
				tr.addView(button, paramsRow);
				
				buttonIdCounter++;
				// Wrapping keeps columnCounter within 0 to 3, so the modulo in the row and column
				// checks only restates that range.
				columnCounter = (columnCounter + 1) % LEVEL_ROW_COUNT;
			
			}
		}
		
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onResume() {
		super.onResume();
		FlowAdapter fa = new FlowAdapter(this);
		TableLayout layout = findViewById(R.id.level_select_layout);
		// This runs on each resume, so completions saved while GameActivity was open show on
		// return. The counter must advance in the same order as in onCreate, or buttons get the
		// wrong colour.
		int buttonIdCounter = 0;
		for (Challenge challenge : challenges) {
			for (Puzzle puzzle : challenge.getPuzzles()) {
				Button button = layout.findViewById(buttonIdCounter++);
				if (fa.getLevelDone(challenge.getPack().getName(),
						challenge.getName(), puzzle.getId())) {
					button.setBackgroundResource(R.drawable.level_button_shape_green);
				} else {
					button.setBackgroundResource(R.drawable.level_button_shape_red);
				}
			}
		}
		SharedPreferences sharedPrefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		boolean sound = sharedPrefs.getBoolean("sound_onoff", true);
		if (sound) {
			mp.setVolume(1, 1);
		} else {
			mp.setVolume(0, 0);
		}
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mp.release();
	}

	
	@Override
	public void onClick(View view) {		
		mp.start();
		int buttonId = view.getId();
		int buttonIdCounter = 0;
		for (Challenge challenge : challenges) {
			for (Puzzle puzzle : challenge.getPuzzles()) {
				// Counts in creation order until the counter equals the button's id. For id 6,
				// with challenges of 5 and 3 puzzles, this is the second puzzle of the second
				// challenge.
				if ((buttonIdCounter++) == buttonId) {
					Intent intent = new Intent(this, GameActivity.class);
					intent.putExtra(LEVEL_NUMBER_EXTRA, puzzle.getId());
					intent.putExtra(CHALLENGE_EXTRA, puzzle.getChallenge());
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
			}
		}
	}
	
	public void backButtonPressed(View view) {
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right); 
	}
	
}
