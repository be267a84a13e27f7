/*
 * Drives a real Board through the app's screens. setUp opens the first pack, clicks the first
 * level button and starts the game with the intent that click produced. stroke turns cell numbers
 * into a press, moves and a release at cell centres, so each call is one stroke and at most one
 * move. The tests cover the title and score line, solving storing the level as done and turning
 * its button green, moving between puzzles with next, previous and reset, and how paths are cut,
 * extended and blocked.
 */
package com.ixnorex.Freejoin.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnorex.Freejoin.GameActivity;
import com.ixnorex.Freejoin.R;
import com.ixnorex.Freejoin.db.FlowAdapter;
import com.ixnorex.Freejoin.packs.LevelSelectionActivity;
import com.ixnorex.Freejoin.packs.PacksActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * Plays Easy / Warm Up / 1: flows 0-9, 5-22 and 11-23 on a 5 x 5 board.
 */
@RunWith(RobolectricTestRunner.class)
public class BoardTest {

	private ActivityController<LevelSelectionActivity> levels;
	private GameActivity game;
	private Board board;

	@Before
	public void setUp() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		// Each screen is built from the intent the previous one started.
		PacksActivity packs = Robolectric.buildActivity(PacksActivity.class).setup().get();
		((ListView) packs.findViewById(R.id.pack_listview)).performItemClick(null, 0, 0);
		levels = Robolectric.buildActivity(LevelSelectionActivity.class, shadowOf(packs).getNextStartedActivity()).setup();
		// Level buttons use ids counted from 0 across all challenges, so id 0 is Warm Up's puzzle
		// 1.
		levels.get().findViewById(0).performClick();
		game = Robolectric.buildActivity(GameActivity.class, shadowOf(levels.get()).getNextStartedActivity()).setup().get();
		board = game.findViewById(R.id.board);
	}

	private void stroke(int... cells) {
		// Matches Board's cell size for a 5 x 5 board, so the + 0.5f coordinates hit cell centres.
		float side = Math.min(board.getWidth(), board.getHeight()) / 5f;
		for (int i = 0; i < cells.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			MotionEvent event = MotionEvent.obtain(0, 0, action, (cells[i] % 5 + 0.5f) * side, (cells[i] / 5 + 0.5f) * side, 0);
			board.dispatchTouchEvent(event);
			if (i == cells.length - 1) {
				// The last event is reused as the release, so the stroke ends on its final cell.
				event.setAction(MotionEvent.ACTION_UP);
				board.dispatchTouchEvent(event);
			}
		}
	}

	private String text(int id) {
		return ((TextView) game.findViewById(id)).getText().toString();
	}

	private Flow flow(int index) {
		// The assertions expect this challenge's flows to be the objects the board edits.
		return ((Challenge) game.getIntent().getSerializableExtra(LevelSelectionActivity.CHALLENGE_EXTRA))
				.getPuzzles().get(0).getFlows().get(index);
	}

	@Test
	public void showsTheLevelTitleAndBestScore() {
		assertEquals("Warm Up - 1", text(R.id.game_level_title));
		assertEquals("Best: -", text(R.id.game_highscore));
	}

	@Test
	public void joiningEveryFlowSolvesTheLevel() {
		stroke(0, 1, 2, 3, 4, 9);
		stroke(22, 21, 20, 15, 10, 5);
		// Two flows are joined but 11-23 is not, so no solved toast has appeared yet.
		assertNull(ShadowToast.getTextOfLatestToast());
		stroke(11, 12, 13, 18, 23);
		// The third stroke joins 11-23, and the three strokes are the three moves.
		assertEquals("Solved in 3 moves!", ShadowToast.getTextOfLatestToast());
		assertEquals("Best: 3", text(R.id.game_highscore));
		assertTrue(new FlowAdapter(game).getLevelDone("Easy", "Warm Up", 1));

		game.findViewById(R.id.backButton).performClick();
		assertTrue(game.isFinishing());
		levels.pause().resume();
		// 0xFF00A000 is the done color of a level button, which PacksTest also checks.
		assertEquals(0xFF00A000, ((GradientDrawable) levels.get().findViewById(0).getBackground()).getColor().getDefaultColor());
	}

	@Test
	public void nextPreviousAndResetChangeTheShownPuzzle() {
		stroke(0, 1, 2);
		game.findViewById(R.id.resetButton).performClick();
		assertTrue(flow(0).getPath().isEmpty());
		// From puzzle 1 of three, three nexts go to 2, 3 and 3, and three previous clicks return
		// to 1. This shows the clamp at both ends.
		for (int i = 0; i < 3; i++) {
			game.findViewById(R.id.nextButton).performClick();
		}
		assertEquals("Warm Up - 3", text(R.id.game_level_title));
		for (int i = 0; i < 3; i++) {
			game.findViewById(R.id.previousButton).performClick();
		}
		assertEquals("Warm Up - 1", text(R.id.game_level_title));
	}

	@Test
	public void pathsShortenContinueAndStopAtOtherFlows() {
		stroke(0, 1, 2, 3);
		// Going back over 3 and 2 cuts the path to 0,1.
		stroke(3, 2, 1);
		assertEquals(Arrays.asList(0, 1), flow(0).getPath());
		// Pressing the path's last cell, 1, resumes the path.
		stroke(1, 6, 7);
		assertEquals(Arrays.asList(0, 1, 6, 7), flow(0).getPath());
		// Pressing endpoint 9 restarts flow 0 from 9 and drops its old path.
		stroke(9, 4, 3);
		assertEquals(Arrays.asList(9, 4, 3), flow(0).getPath());

		// 11 is another flow's endpoint, 10 and 3 other flows' paths
		stroke(5, 10, 11);
		// The move to 11 is refused because 11 is flow 2's endpoint.
		assertEquals(Arrays.asList(5, 10), flow(1).getPath());
		stroke(11, 10);
		// From 11 the move to 10 is refused, and the lone endpoint is dropped on release.
		assertTrue(flow(2).getPath().isEmpty());
		stroke(23, 18, 13, 8, 3);
		// Cell 3 is on flow 0's path, so flow 2 stops at 8 and is not joined.
		assertEquals(Arrays.asList(23, 18, 13, 8), flow(2).getPath());
		assertFalse(flow(2).isJoined());
	}
}
