/*
 * Checks the menu screen. Its buttons start the level, free-play and help screens, and the help
 * screen shows the help text. The exit dialog's negative, neutral and positive buttons each behave
 * as traced below. Pause and resume keep one banner, and destroying the menu releases its media
 * player. Each test builds a fresh SplashActivity in which every clip reports one second.
 */
package com.eltarel.caigehui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.eltarel.caigehui.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
	private SplashActivity activity;

	@Before
	public void startMenu() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
	}

	/**
	 * Asserts the button has a label, clicks it, and returns the class name of the activity it
	 * started.
	 */
	private String startedBy(int buttonId) {
		Button button = (Button) activity.findViewById(buttonId);
		assertTrue(button.getText().length() > 0);
		button.performClick();
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void menuButtonsOpenTheirScreens() {
		assertEquals(LevelActivity.class.getName(), startedBy(R.id.btnStart));
		assertEquals(FreePlayActivity.class.getName(), startedBy(R.id.btnFree));
		assertEquals(HelpActivity.class.getName(), startedBy(R.id.btnAbout));
	}

	@Test
	public void aboutShowsTheHelpText() {
		activity.findViewById(R.id.btnAbout).performClick();
		Intent help = shadowOf(activity).getNextStartedActivity();
		HelpActivity helpActivity = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
		String text = ((TextView) helpActivity.findViewById(R.id.txtHelp)).getText().toString();
		// The help text is read from help.txt and must begin with its fixed heading.
		assertTrue(text, text.startsWith("游戏说明"));
	}

	/**
	 * The latest AlertDialog must be showing and carry the title_sureexit message; both the quit
	 * button and the back key are checked through it.
	 */
	private AlertDialog exitDialog() {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(R.string.title_sureexit), shadowOf(dialog).getMessage().toString());
		return dialog;
	}

	/**
	 * Idles after the click so any work the dialog posted runs before the assertions.
	 */
	private void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void quitAndBackOpenTheExitDialog() {
		activity.findViewById(R.id.btnQuit).performClick();
		AlertDialog dialog = exitDialog();
		// The negative button closes the dialog and leaves the menu running.
		press(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		// The back key is consumed and opens the same exit dialog.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		// The neutral button starts an ACTION_VIEW intent on the market link for this package.
		press(exitDialog(), DialogInterface.BUTTON_NEUTRAL);
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.eltarel.caigehui", market.getDataString());

		// with no app store the evaluate button only closes the dialog
		shadowOf(activity.getApplication()).checkActivities(true);
		// With checkActivities(true), starting an intent that no activity resolves fails, so the
		// market link has no target and the menu must stay open.
		activity.findViewById(R.id.btnQuit).performClick();
		press(exitDialog(), DialogInterface.BUTTON_NEUTRAL);
		assertFalse(activity.isFinishing());

		activity.findViewById(R.id.btnQuit).performClick();
		// The positive button finishes the menu.
		press(exitDialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void menuComesBackWithOneBannerAndReleasesItsMusicWhenDestroyed() {
		List<ShadowMediaPlayer> players = new ArrayList<>();
		// Records every MediaPlayer created from here on; the first one is taken to be the menu's.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		ActivityController<SplashActivity> menu = Robolectric.buildActivity(SplashActivity.class).setup();
		ViewGroup content = (ViewGroup) menu.get().findViewById(android.R.id.content);
		int views = content.getChildCount();
		menu.pause().resume();
		assertEquals(views, content.getChildCount());
		menu.pause().stop().destroy();
		// END is the state a player reaches once release() has been called.
		assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
	}
}
