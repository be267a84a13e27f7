/*
 * Robolectric tests of pack browsing, progress storage and pack file reading. They cover the pack
 * list and its theme color, level buttons turning from red to green once a level is marked done,
 * and the intent a level button sends to the game. They also cover FlowAdapter's repeated-insert
 * and best-move rules, and XMLHelper reading challenges, puzzles and flow colors for both themes
 * and for a missing file. setUp builds the packs screen. openPack clicks a list row and starts
 * level selection with the intent that click produced.
 */
package com.ixnorex.Freejoin.packs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.ixnorex.Freejoin.GameActivity;
import com.ixnorex.Freejoin.R;
import com.ixnorex.Freejoin.db.FlowAdapter;
import com.ixnorex.Freejoin.game.Challenge;
import com.ixnorex.Freejoin.game.Flow;
import com.ixnorex.Freejoin.game.Puzzle;
import com.ixnorex.Freejoin.xml.XMLHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PacksTest {

	private PacksActivity packs;
	private ActivityController<LevelSelectionActivity> levels;

	@Before
	public void setUp() {
		// Lets the shadow media player accept any source, so screens that play sounds can be
		// built.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		packs = Robolectric.buildActivity(PacksActivity.class).setup().get();
	}

	private void openPack(int position) {
		((ListView) packs.findViewById(R.id.pack_listview)).performItemClick(null, position, 0);
		levels = Robolectric.buildActivity(LevelSelectionActivity.class, shadowOf(packs).getNextStartedActivity()).setup();
	}

	private int buttonColor(int id) {
		// Finds a level button by its numeric view id and reads its color from the
		// GradientDrawable background.
		return ((GradientDrawable) levels.get().findViewById(id).getBackground()).getColor().getDefaultColor();
	}

	@Test
	public void packsScreenListsEachPackInTheThemeColour() {
		ListView list = packs.findViewById(R.id.pack_listview);
		// Two packs are listed, and row 1 is Classic, drawn in color 1 of theme 0.
		assertEquals(2, list.getAdapter().getCount());
		TextView name = list.getAdapter().getView(1, null, list).findViewById(R.id.pack_name);
		assertEquals("Classic", name.getText().toString());
		assertEquals(Flow.colors[0][1], name.getCurrentTextColor());

		packs.findViewById(R.id.backButton).performClick();
		assertTrue(packs.isFinishing());
	}

	@Test
	public void packShowsItsChallengesWithLevelsRedUntilDone() {
		openPack(0);
		TableLayout table = levels.get().findViewById(R.id.level_select_layout);
		assertEquals("Warm Up", ((TextView) table.getChildAt(0)).getText().toString());
		// 0xFFC00000 is the not-done color.
		assertEquals(0xFFC00000, buttonColor(0));

		new FlowAdapter(packs).setLevelDone("Easy", "Warm Up", 1, 3);
		// After the resume, only the level marked done turns green.
		levels.pause().resume();
		assertEquals(0xFF00A000, buttonColor(0));
		assertEquals(0xFFC00000, buttonColor(1));

		levels.get().findViewById(R.id.backButton).performClick();
		assertTrue(levels.get().isFinishing());
	}

	@Test
	public void levelButtonOpensTheGameWithItsPuzzle() {
		openPack(0);
		// Id 3 is the fourth button overall. Warm Up has three puzzles, so this is Steps puzzle 1.
		levels.get().findViewById(3).performClick();
		Intent intent = shadowOf(levels.get()).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), intent.getComponent().getClassName());
		// The extra holds the puzzle number within its challenge, not the button id.
		assertEquals(1, intent.getIntExtra(LevelSelectionActivity.LEVEL_NUMBER_EXTRA, 0));
		assertEquals("Steps", ((Challenge) intent.getSerializableExtra(LevelSelectionActivity.CHALLENGE_EXTRA)).getName());
	}

	@Test
	public void doneStateSurvivesInsertingAgainAndBestMovesOnlyImprove() {
		FlowAdapter fa = new FlowAdapter(packs);
		Pack pack = new Pack("Easy", "", "packs/easy.xml");
		// Inserting the same pack twice returns the same row id.
		assertEquals(fa.insertPack(pack), fa.insertPack(pack));
		int challengeId = (int) fa.insertChallenge((int) fa.insertPack(pack), "Steps");
		assertEquals(challengeId, fa.insertChallenge((int) fa.insertPack(pack), "Steps"));
		fa.insertLevel(challengeId, 1, true);
		// The second insert of level 1 is ignored, so the level stays done.
		fa.insertLevel(challengeId, 1, false);
		assertTrue(fa.getLevelDone("Easy", "Steps", 1));
		// Level 2 has no row yet, which reads as not done.
		assertFalse(fa.getLevelDone("Easy", "Steps", 2));

		fa.insertLevel(challengeId, 2, false);
		fa.setLevelDone("Easy", "Steps", 2, 5);
		fa.setLevelDone("Easy", "Steps", 2, 6);
		// 5 is kept over the worse 6.
		assertEquals(5, fa.getBestMoves("Easy", "Steps", 2));
		fa.setLevelDone("Easy", "Steps", 2, 4);
		// The better 4 replaces 5.
		assertEquals(4, fa.getBestMoves("Easy", "Steps", 2));
	}

	@Test
	public void packFileIsReadIntoChallengesAndPuzzlesInTheThemeColours() {
		Pack pack = XMLHelper.readPacks(packs).get(0);
		ArrayList<Challenge> challenges = XMLHelper.readChallenges(packs, pack);
		assertEquals(2, challenges.size());
		assertEquals(3, challenges.get(0).getPuzzles().size());
		Puzzle puzzle = challenges.get(1).getPuzzles().get(1);
		// The puzzle links back through its challenge to the very Pack object passed in.
		assertSame(pack, puzzle.getChallenge().getPack());
		assertEquals("Steps", puzzle.getChallenge().getName());
		assertEquals(2, puzzle.getId());
		assertEquals(5, puzzle.getSize());
		assertEquals(5, puzzle.getFlows().size());
		Flow flow = puzzle.getFlows().get(4);
		assertEquals(13, flow.getStart());
		assertEquals(24, flow.getEnd());
		// Flow index 4 gets color 4 of theme 0, following its order in the file.
		assertEquals(Flow.colors[0][4], flow.getColor());

		// With the theme preference set to 1, reading the file again takes colors from row 1.
		PreferenceManager.getDefaultSharedPreferences(packs).edit().putString("style_selection", "1").commit();
		flow = XMLHelper.readChallenges(packs, pack).get(1).getPuzzles().get(1).getFlows().get(4);
		assertEquals(Flow.colors[1][4], flow.getColor());
	}

	@Test
	public void missingPackFileGivesNoChallengesAndAToast() {
		// A missing file yields an empty list and a toast naming the path.
		assertEquals(0, XMLHelper.readChallenges(RuntimeEnvironment.getApplication(), new Pack("X", "", "packs/none.xml")).size());
		assertEquals("Error while reading Packs-File: packs/none.xml", ShadowToast.getTextOfLatestToast());
	}
}
