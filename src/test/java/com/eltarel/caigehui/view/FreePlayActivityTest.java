/*
 * Drives FreePlayActivity through Robolectric: each test builds a fresh activity in which every
 * media clip reports one second, then clicks views and checks what is shown. The bitmap width of
 * the pin image tells whether play is on (wider) or off, the disc's animation shows that it is
 * turning, and toasts carry the answer and back-key messages. The preference "hit_level" sets how
 * far the player has passed.
 */
package com.eltarel.caigehui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eltarel.caigehui.R;
import com.eltarel.caigehui.object.GuessInfo;
import com.eltarel.caigehui.util.DataUtils;
import com.eltarel.caigehui.util.Utils;

import java.io.IOException;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FreePlayActivityTest {
	private ActivityController<FreePlayActivity> controller;
	private FreePlayActivity activity;
	private ImageView disc;

	@Before
	public void startFreePlay() {
		// A one-second clip lets idleFor(2 s) in a test run past the clip's end, so the completion
		// path runs.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		controller = Robolectric.buildActivity(FreePlayActivity.class).setup();
		activity = controller.get();
		disc = (ImageView) activity.findViewById(R.id.iv_guess);
	}

	/**
	 * Width of the bitmap behind iv_music_op. Tests compare it with the width read before play,
	 * and a larger width means the playing image is shown.
	 */
	private int pinWidth() {
		ImageView pin = (ImageView) activity.findViewById(R.id.iv_music_op);
		return ((BitmapDrawable) pin.getDrawable()).getBitmap().getWidth();
	}

	/**
	 * Clicks the disc and runs exactly two queued main-looper tasks, so the test stops right after
	 * turning starts instead of idling through to the clip's end.
	 */
	private void play() {
		disc.performClick();
		// the clip gets ready, then the disc starts turning
		shadowOf(Looper.getMainLooper()).runOneTask();
		shadowOf(Looper.getMainLooper()).runOneTask();
	}

	@Test
	public void discPlaysARandomSongAndChangesWhenItEnds() {
		// The resting pin width and the original background and disc drawables are kept, so the
		// tests can show that the second play's end swaps both for new instances.
		int upright = pinWidth();
		Drawable background = activity.findViewById(R.id.rl_play_area).getBackground();
		Drawable discImage = disc.getDrawable();

		play();
		assertTrue(pinWidth() > upright);
		assertNotNull(disc.getAnimation());
		// Clicking the pin while the clip plays stops it and restores the resting width.
		activity.findViewById(R.id.iv_music_op).performClick();
		assertEquals(upright, pinWidth());

		play();
		// Two seconds outlast the one-second clip, so completion runs: the pin goes back and new
		// background and disc images are set.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(upright, pinWidth());
		assertNotSame(background, activity.findViewById(R.id.rl_play_area).getBackground());
		assertNotSame(discImage, disc.getDrawable());
	}

	@Test
	public void aClipThatCantBeOpenedLeavesTheDiscStill() {
		int upright = pinWidth();
		// Every file-descriptor source maps to the key "clip", so the exception registered next is
		// thrown for whatever clip the disc opens, and the pin must stay at its resting width.
		DataSource.setFileDescriptorTransform((fd, offset) -> "clip");
		ShadowMediaPlayer.addException(DataSource.toDataSource("clip"), new IOException("unreadable"));
		disc.performClick();
		assertEquals(upright, pinWidth());
	}

	@Test
	public void comingBackKeepsOneBanner() {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		int views = content.getChildCount();
		// Pausing and resuming must not add another view to the content root, so the child count
		// stays the same.
		controller.pause().resume();
		assertEquals(views, content.getChildCount());
	}

	private String answerToast() {
		activity.findViewById(R.id.btn_get_answer).performClick();
		return ShadowToast.getTextOfLatestToast().toString();
	}

	@Test
	public void answerShowsOnlyForAPassedSong() {
		// Before any play there is no current song, so the toast asks the player to play first.
		// After a play with nothing passed, it gives the not-passed tip.
		assertEquals(activity.getString(R.string.title_play_first), answerToast());
		play();
		assertEquals(activity.getString(R.string.title_no_pass_tip), answerToast());

		List<GuessInfo> songs = DataUtils.getGuessInfoList(activity);
		// Marking every level as passed makes the toast give the current song's answer, which is
		// then looked up among the songs.
		Utils.setSharedPreferences(activity, "hit_level", String.valueOf(songs.size()));
		String answer = answerToast();
		for (GuessInfo song : songs) {
			if (song.getAnswer().equals(answer)) {
				int id = Integer.parseInt(song.getId());
				// Storing one below that song's id makes it unpassed again, so the tip returns;
				// for example, id 5 stores "4".
				Utils.setSharedPreferences(activity, "hit_level", String.valueOf(id - 1));
				assertEquals(activity.getString(R.string.title_no_pass_tip), answerToast());
				return;
			}
		}
		// Reached only when the toast text matched no song's answer.
		throw new AssertionError("not an answer: " + answer);
	}

	@Test
	public void backTwiceLeaves() {
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press is consumed and only shows a toast; the second press on the same
		// activity finishes it.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertFalse(activity.isFinishing());
		assertEquals("再按一次返回上级", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertTrue(activity.isFinishing());
	}
}
