/*
 * Plays the level game end to end under Robolectric. It opens levels from LevelActivity's grid,
 * fills MainActivity's answer slots by tapping options, and checks coins, saved progress, dialogs
 * and the screens they start. Every media clip reports one second, the songs come from
 * DataUtils.getGuessInfoList, and progress is kept under the preference "hit_level" as the highest
 * level passed. Helpers find views by text or position and read drawable resource ids, so the
 * tests can assert on the screen as a player sees it.
 */
package com.eltarel.caigehui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dlnetwork.Dianle;
import com.dlnetwork.GetTotalMoneyListener;
import com.dlnetwork.GiveMoneyListener;
import com.dlnetwork.SpendMoneyListener;
import com.eltarel.caigehui.R;
import com.eltarel.caigehui.object.GuessInfo;
import com.eltarel.caigehui.object.GuessText;
import com.eltarel.caigehui.util.DataUtils;
import com.eltarel.caigehui.util.Utils;

import java.io.IOException;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
	private Context app;
	private List<GuessInfo> songs;

	@Before
	public void clips() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		app = RuntimeEnvironment.getApplication();
		// Loaded fresh for each test; songs.get(i) is level i + 1 in the grid.
		songs = DataUtils.getGuessInfoList(app);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private GridView levelGrid() {
		// A new LevelActivity is built on every call, so the grid reflects the hit_level stored at
		// that moment.
		LevelActivity levels = Robolectric.buildActivity(LevelActivity.class).setup().get();
		return (GridView) levels.findViewById(R.id.gv_guess_level);
	}

	/** Opens a level from the level grid, as a player does. */
	private ActivityController<MainActivity> open(int level) {
		GridView grid = levelGrid();
		// Cells are in level order, so level n is child n - 1. The intent the click started is
		// then used to build MainActivity, carrying that level's data.
		grid.getChildAt(level - 1).performClick();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return Robolectric.buildActivity(MainActivity.class, intent).setup();
	}

	private MainActivity play(int level) {
		MainActivity game = open(level).get();
		// Runs posted main-looper work so the level screen has settled before the test acts on it.
		idle();
		return game;
	}

	/**
	 * Clicks, by position, the first option whose text equals the given character. If the same
	 * character appears more than once, only the first one is ever tapped, and a missing option
	 * fails the test.
	 */
	private static void tapOption(MainActivity game, String text) {
		GridView options = (GridView) game.findViewById(R.id.gv_guess_select);
		for (int i = 0; i < options.getCount(); i++) {
			if (((GuessText) options.getAdapter().getItem(i)).getText().equals(text)) {
				options.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no option " + text);
	}

	/**
	 * Taps one option per character of the answer, in order, then idles so any pass or fail
	 * handling posted to the looper has run before the assertions.
	 */
	private static void answer(MainActivity game, String answer) {
		for (int i = 0; i < answer.length(); i++) {
			tapOption(game, answer.substring(i, i + 1));
		}
		idle();
	}

	private static TextView slot(MainActivity game, int i) {
		return (TextView) ((LinearLayout) game.findViewById(R.id.ll_guess_result)).getChildAt(i);
	}

	/**
	 * Joins the slot texts. An empty slot reads as a space, so the four empty slots the tests
	 * expect read as four spaces.
	 */
	private static String slots(MainActivity game) {
		LinearLayout result = (LinearLayout) game.findViewById(R.id.ll_guess_result);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < result.getChildCount(); i++) {
			sb.append(slot(game, i).getText());
		}
		return sb.toString();
	}

	private static int coins(MainActivity game) {
		// Parses the coin label as an int, so any non-numeric text makes the test throw.
		return Integer.parseInt(((TextView) game.findViewById(R.id.tv_jibi)).getText().toString());
	}

	private static String level(MainActivity game) {
		return ((TextView) game.findViewById(R.id.tv_level)).getText().toString();
	}

	private static int resId(Drawable drawable) {
		// The resource id the drawable was created from, which lets tests tell images apart
		// without comparing bitmaps.
		return shadowOf(drawable).getCreatedFromResId();
	}

	/**
	 * Depth-first search of a view tree for a Button whose text equals the given string. It
	 * returns the first match, or null if none is found.
	 */
	private static Button button(View view, String text) {
		if (view instanceof Button && ((Button) view).getText().toString().equals(text)) {
			return (Button) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Button found = button(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The level-passed dialog's button with the given text. */
	private static Button passedDialogButton(MainActivity game, int text) {
		// The latest dialog must be showing. Its button is found by the label of the given string
		// resource, not by a view id.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		Button found = button(dialog.getWindow().getDecorView(), game.getString(text));
		assertNotNull(found);
		return found;
	}

	private static int pinWidth(MainActivity game) {
		return ((BitmapDrawable) ((ImageView) game.findViewById(R.id.iv_music_op)).getDrawable()).getBitmap().getWidth();
	}

	/** Sets the offer wall's coin total, which lives as long as the test run. */
	private void setCoins(int total) {
		// Reads the current total, then spends the surplus or gives the shortfall: with 30 and a
		// target of 25 it spends 5, with 10 it gives 15. The listener calls back before each call
		// returns, so coins.total is already current when asserted.
		Coins coins = new Coins();
		Dianle.getTotalMoney(app, coins);
		if (coins.total > total) {
			Dianle.spendMoney(app, (int) coins.total - total, coins);
		} else {
			Dianle.giveMoney(app, total - (int) coins.total, coins);
		}
		assertEquals(total, coins.total);
	}

	/**
	 * One listener for all three calls that keeps the last total reported. Failure callbacks leave
	 * the total unchanged, which the assertEquals in setCoins then catches.
	 */
	private static class Coins implements GetTotalMoneyListener, GiveMoneyListener, SpendMoneyListener {
		long total;

		public void getTotalMoneySuccessed(String name, long money) {
			total = money;
		}

		public void giveMoneySuccess(long money) {
			total = money;
		}

		public void spendMoneySuccess(long money) {
			total = money;
		}

		public void getTotalMoneyFailed(String error) {
		}

		public void giveMoneyFailed(String error) {
		}

		public void spendMoneyFailed(String error) {
		}
	}

	@Test
	public void levelGridOpensTheLevelsUpToTheHighestPassedPlusOne() {
		// With "2" stored, cells 0 to 2 are open, showing their ids and bt_level and handling
		// clicks. Later cells show empty text with levellock2, and performClick returns false
		// because no click listener is called.
		Utils.setSharedPreferences(app, "hit_level", "2");
		GridView grid = levelGrid();
		assertEquals(songs.size(), grid.getChildCount());
		for (int i = 0; i < grid.getChildCount(); i++) {
			Button cell = (Button) grid.getChildAt(i);
			boolean open = i < 3;
			assertEquals(open ? songs.get(i).getId() : "", cell.getText().toString());
			assertEquals(open ? R.drawable.bt_level : R.drawable.levellock2, resId(cell.getBackground()));
			assertEquals(open, cell.performClick());
		}
		// only the open cells started the game, the last one at level 3
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("3", ((GuessInfo) intent.getSerializableExtra("guessInfo")).getId());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void discPlaysAndStopsTheSong() {
		MainActivity game = play(1);
		ImageView disc = (ImageView) game.findViewById(R.id.iv_guess);
		int upright = pinWidth(game);
		// The pin turns as soon as the disc is clicked, before the clip is ready.
		disc.performClick();
		assertTrue(pinWidth(game) > upright);
		// the clip gets ready, then the disc starts turning
		shadowOf(Looper.getMainLooper()).runOneTask();
		shadowOf(Looper.getMainLooper()).runOneTask();
		assertNotNull(disc.getAnimation());
		// Clicking the pin while the clip plays brings it back to its resting width.
		game.findViewById(R.id.iv_music_op).performClick();
		assertEquals(upright, pinWidth(game));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aClipThatCantBeOpenedLeavesTheDiscStill() {
		MainActivity game = play(1);
		int upright = pinWidth(game);
		// Every file-descriptor source maps to "clip", so the registered IOException hits whatever
		// clip the disc tries to open.
		DataSource.setFileDescriptorTransform((fd, offset) -> "clip");
		ShadowMediaPlayer.addException(DataSource.toDataSource("clip"), new IOException("unreadable"));
		game.findViewById(R.id.iv_guess).performClick();
		assertEquals(upright, pinWidth(game));
	}

	@Test
	public void comingBackKeepsOneBanner() {
		ActivityController<MainActivity> controller = open(1);
		ViewGroup content = (ViewGroup) controller.get().findViewById(android.R.id.content);
		int views = content.getChildCount();
		// Pausing and resuming must leave the content root with the same number of children.
		controller.pause().resume();
		assertEquals(views, content.getChildCount());
	}

	@Test
	public void optionsFillTheSlotsAndTheRightAnswerPasses() {
		MainActivity game = play(1);
		String answer = songs.get(0).getAnswer();
		// A four-character guess the test expects to be wrong; all of its characters must be among
		// level 1's options.
		String wrong = "花草雨夜";
		int before = coins(game);

		tapOption(game, "花");
		// Slots fill from the left, and the three trailing spaces are the still-empty slots.
		assertEquals("花   ", slots(game));
		// Clicking a filled slot empties it, leaving four blanks.
		slot(game, 0).performClick();
		assertEquals("    ", slots(game));
		tapOption(game, "花");

		// The first character is already placed, so only the remaining three are tapped.
		answer(game, wrong.substring(1));
		assertEquals(wrong, slots(game));
		for (int i = 0; i < wrong.length(); i++) {
			// A full wrong guess turns every slot's background inputbg_red and opens no dialog.
			assertEquals(R.drawable.inputbg_red, resId(slot(game, i).getBackground()));
		}
		assertNull(ShadowDialog.getLatestDialog());

		// With the row full of the wrong guess, tapping the answer's characters still ends with
		// exactly the answer in the slots.
		answer(game, answer);
		assertEquals(answer, slots(game));
		// Passing level 1 adds 2 coins and stores "1" as hit_level.
		assertEquals(before + 2, coins(game));
		assertEquals("1", Utils.getSharedPreferences(app, "hit_level"));
		assertNotNull(passedDialogButton(game, R.string.title_lrc));
	}

	@Test
	public void passedDialogGoesToTheNextLevelAndShowsTheLyrics() {
		MainActivity game = play(1);
		answer(game, songs.get(0).getAnswer());
		// The lyrics button starts LrcActivity, whose text must begin with the song's answer on
		// its own line.
		passedDialogButton(game, R.string.title_lrc).performClick();
		Intent lyrics = shadowOf(game).getNextStartedActivity();
		LrcActivity lrc = Robolectric.buildActivity(LrcActivity.class, lyrics).setup().get();
		String text = ((TextView) lrc.findViewById(R.id.tv_lrc)).getText().toString();
		assertTrue(text, text.startsWith(songs.get(0).getAnswer() + "\n"));

		// The next button reloads level 2 in the same activity: the title becomes title_level_tip
		// with {0} set to 2, and the slots are empty again.
		passedDialogButton(game, R.string.title_next).performClick();
		assertEquals(game.getString(R.string.title_level_tip).replace("{0}", "2"), level(game));
		assertEquals("    ", slots(game));
		answer(game, songs.get(1).getAnswer());
		// Passing level 2 raises hit_level to "2".
		assertEquals("2", Utils.getSharedPreferences(app, "hit_level"));
	}

	@Test
	public void lastLevelEndsTheGame() {
		// Storing size - 1 unlocks the last cell in the grid, so open() can click it.
		Utils.setSharedPreferences(app, "hit_level", String.valueOf(songs.size() - 1));
		MainActivity game = play(songs.size());
		answer(game, songs.get(songs.size() - 1).getAnswer());
		// On the last level the dialog offers the title_tong_guan button, and clicking it finishes
		// the game activity.
		passedDialogButton(game, R.string.title_tong_guan).performClick();
		assertTrue(game.isFinishing());
	}

	@Test
	@Config(qualifiers = "land")
	public void landscapeDialogGoesToTheNextLevel() {
		MainActivity game = play(1);
		answer(game, songs.get(0).getAnswer());
		// In landscape the pass dialog is an AlertDialog, and its positive button leads to level
		// 2.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(game.getString(R.string.title_level_tip).replace("{0}", "2"), level(game));
		answer(game, songs.get(1).getAnswer());
		assertEquals("2", Utils.getSharedPreferences(app, "hit_level"));
	}

	@Test
	public void tipSpendsTwentyCoinsForTheNextRightCharacter() {
		// 25 coins cover one 20-coin tip and leave 5. With the answer's first character already
		// placed, the tip fills in the second.
		setCoins(25);
		MainActivity game = play(1);
		tapOption(game, songs.get(0).getAnswer().substring(0, 1));
		game.findViewById(R.id.ib_guess_tip).performClick();
		idle();
		assertEquals(songs.get(0).getAnswer().substring(0, 2) + "  ", slots(game));
		assertEquals(5, coins(game));
	}

	@Test
	public void tipWithTooFewCoinsOffersTheOfferWall() {
		Robolectric.buildActivity(SplashActivity.class).setup();
		setCoins(19);
		MainActivity game = play(1);
		// 19 coins are one short of a tip, so no slot is filled and an AlertDialog appears
		// instead; its negative button starts MyView.
		game.findViewById(R.id.ib_guess_tip).performClick();
		assertEquals("    ", slots(game));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(MyView.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void soundSwitchIsKeptAcrossScreens() {
		MainActivity game = play(1);
		View voice = game.findViewById(R.id.iv_voice);
		assertEquals(R.drawable.sound, resId(voice.getBackground()));
		// The sound switch flips from sound to nosound, and a second game screen opens showing
		// nosound, so the setting is kept. A further click turns it back to sound.
		voice.performClick();
		assertEquals(R.drawable.nosound, resId(voice.getBackground()));
		View again = play(1).findViewById(R.id.iv_voice);
		assertEquals(R.drawable.nosound, resId(again.getBackground()));
		again.performClick();
		assertEquals(R.drawable.sound, resId(again.getBackground()));
	}

	@Test
	public void shareSendsTheMarketLinkAndLevel() {
		MainActivity game = play(2);
		game.findViewById(R.id.ib_share).performClick();
		Intent chooser = shadowOf(game).getNextStartedActivity();
		// The share button starts a chooser that wraps the share intent, whose text has the market
		// link and the level number 2.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		String text = share.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.contains("market://details?id=com.eltarel.caigehui"));
		assertTrue(text, text.contains("2"));
	}

	@Test
	public void backLeavesTheGame() {
		MainActivity game = play(1);
		game.findViewById(R.id.bt_back).performClick();
		assertTrue(game.isFinishing());
	}

	@Test
	@Config(qualifiers = "zh-rTW")
	public void traditionalLocaleShowsAndAcceptsTraditionalCharacters() {
		MainActivity game = play(1);
		String traditional = "春風來了";
		// Under zh-rTW one option is placed and removed, then the whole four-character answer,
		// written in Traditional characters, is tapped and passes.
		tapOption(game, "風");
		slot(game, 0).performClick();
		answer(game, traditional);
		assertEquals(traditional, slots(game));
		assertNotNull(passedDialogButton(game, R.string.title_next));
	}
}
