/*
 * Robolectric tests of the main menu. Each menu button starts its screen and plays a click sound
 * at full volume, and the more games button sends an ACTION_VIEW intent with a fixed address.
 * Turning sound off in settings mutes the menu once it resumes, and the theme list offers one
 * entry per row of Flow.colors. The about screen starts with the app name. setUp gives media
 * players a source and keeps the shadow of the most recently created player.
 */
package com.ixnorex.Freejoin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnorex.Freejoin.game.Flow;
import com.ixnorex.Freejoin.packs.PacksActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	private ShadowMediaPlayer player;
	private ActivityController<MainActivity> controller;
	private MainActivity menu;

	@Before
	public void setUp() {
		// Every data source gets empty media info so the shadow player accepts it. The create
		// listener keeps the last player's shadow for the state and volume checks.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = shadow);
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		menu = controller.get();
	}

	@Test
	public void menuButtonsOpenTheirScreensWithTheClickSound() {
		int[] buttons = { R.id.playButton, R.id.settingsButton, R.id.aboutButton };
		Class<?>[] screens = { PacksActivity.class, SettingsActivity.class, AboutActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			menu.findViewById(buttons[i]).performClick();
			// getNextStartedActivity takes the intent off the queue, so each click is checked
			// against its own screen.
			assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		}
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
		assertEquals(1f, player.getLeftVolume(), 0);
	}

	@Test
	public void moreGamesOpensTheStoreLink() {
		menu.findViewById(R.id.moreGamesButton).performClick();
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.ixnorex.flyinghorse", intent.getDataString());
	}

	@SuppressWarnings("deprecation")
	@Test
	public void settingsTurnSoundOffForTheMenuAndOfferEachTheme() {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		// The first preference item is the sound switch, and one click turns it from its default
		// true to false.
		settings.getListView().performItemClick(null, 0, 0);
		assertEquals(false, PreferenceManager.getDefaultSharedPreferences(menu).getBoolean("sound_onoff", true));
		// Pausing and resuming the menu is what the volume check relies on to apply the new
		// setting.
		controller.pause().resume();
		assertEquals(0f, player.getLeftVolume(), 0);

		ListPreference theme = (ListPreference) settings.findPreference("style_selection");
		assertEquals("0", theme.getValue());
		// Expects one theme per row of Flow.colors, so adding a color row also needs a matching
		// entry value.
		assertEquals(Flow.colors.length, theme.getEntryValues().length);
	}

	@Test
	public void aboutShowsTheAppName() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		TextView text = (TextView) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
		// Only the start is checked, because the about text follows the line break.
		assertTrue(text.getText().toString().startsWith("Freejoin\n"));
	}
}
