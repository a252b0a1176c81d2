/*
 * Plays a random song from the guess list as a free-play quiz, spinning the disc image and tilting
 * the pin while it plays. playMusic resets the shared MediaPlayer, loads a random GuessInfo's
 * asset and prepares it. onPrepared starts playback, and onCompletion, onError and onPause put the
 * player and views back to idle. A Handler loop restarts the rotate animation every 2 seconds
 * while a song is on, and the answer button reveals the current song only once the saved hit level
 * has reached its id.
 */
package com.eltarel.caigehui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.eltarel.caigehui.R;
import com.eltarel.caigehui.object.GuessInfo;
import com.eltarel.caigehui.util.Conn;
import com.eltarel.caigehui.util.DataUtils;
import com.eltarel.caigehui.util.Utils;
import com.eltarel.caigehui.util.WapsAd;

import java.io.IOException;
import java.util.List;
import java.util.Random;

@SuppressLint("NewApi")
public class FreePlayActivity extends Activity implements
		OnPreparedListener, OnCompletionListener, OnErrorListener {

	private ImageView iv_guess, iv_music_op;
	private Button btn_get_answer;
	private RelativeLayout rl_play_area;
	private Bitmap bitmapPin;
	/**
	 * Song picked by the last playMusic start; stays null until the first start, which the answer
	 * button checks for.
	 */
	private GuessInfo gs;
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			return false;
		}
	});
	/**
	 * Reposts itself: each run restarts the disc's rotate animation and schedules the next run
	 * 2000 ms later, so it keeps going until removeCallbacks is called.
	 */
	private Runnable runnable = new Runnable() {
		public void run() {
			// 设计动画
			Animation anim = AnimationUtils
					.loadAnimation(FreePlayActivity.this, R.anim.rotate);
			LinearInterpolator lir = new LinearInterpolator();
			// 设置动画的旋转时的拉伸数值,没有的为匀速
			anim.setInterpolator(lir);
			iv_guess.startAnimation(anim);

			handler.postDelayed(this, 2000);
		}
	};

	/**
	 * Set true only by onPrepared, and false on stop, completion, error, pause and destroy;
	 * playMusic reads it to choose between starting and stopping.
	 */
	private Boolean isPlay = false;

	private MediaPlayer mediaPlayer;

	private List<GuessInfo> guessInfoList;

	private long mExitTime;

	private WapsAd waps = new WapsAd(this);

	private Random random = new Random(System.currentTimeMillis());

	/**
	 * One of these 6 discs and one of the 5 backgrounds are picked after each song ends, as
	 * nextInt(length) gives 0 to length-1.
	 */
	private int[] discs = { R.drawable.game_disc, R.drawable.disc_1,
			R.drawable.disc_2, R.drawable.disc_3, R.drawable.disc_4,
			R.drawable.disc_5 };
	private int[] bgs = { R.drawable.bg, R.drawable.bg_1, R.drawable.bg_2,
			R.drawable.bg_3, R.drawable.bg_4 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.ac_free_play);

		guessInfoList = DataUtils.getGuessInfoList(getApplicationContext());

		iv_guess = (ImageView) findViewById(R.id.iv_guess);
		rl_play_area = (RelativeLayout) findViewById(R.id.rl_play_area);
		iv_music_op = (ImageView) findViewById(R.id.iv_music_op);
		btn_get_answer = (Button) findViewById(R.id.btn_get_answer);
		bitmapPin = BitmapFactory.decodeResource(getResources(),
				R.drawable.game_pin);
		iv_music_op.setImageBitmap(bitmapPin);

		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnErrorListener(this);

		iv_music_op.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				playMusic();
			}
		});

		// 点击唱片播放音乐
		iv_guess.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				playMusic();
			}
		});

		btn_get_answer.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (gs != null) {
					String hit_level = Utils.getSharedPreferences(
							getApplicationContext(), Conn.HIT_LEVEL);
					// An empty preference means no level has been passed yet.
					if (hit_level.equals("")) {
						Toast.makeText(FreePlayActivity.this,
								R.string.title_no_pass_tip, Toast.LENGTH_LONG)
								.show();
					} else {
						int hit_level_num = Integer.parseInt(hit_level);
						// Both values are parsed as ints: with hit level "5", a song with id "3"
						// shows its answer and one with id "7" shows the not-passed tip.
						if (hit_level_num >= Integer.parseInt(gs.getId())) {
							Toast.makeText(FreePlayActivity.this,
									gs.getAnswer(), Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(FreePlayActivity.this,
									R.string.title_no_pass_tip,
									Toast.LENGTH_LONG).show();
						}
					}
				} else {
					Toast.makeText(FreePlayActivity.this,
							R.string.title_play_first, Toast.LENGTH_LONG)
							.show();
				}
			}
		});

		/** 广告展示请调用这一行代码 **/
		waps.showAds();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Sets a new random backdrop and disc for the next round, then resets the player and stops the
	 * spin loop, so the next tap starts a fresh song.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		// 初始化
		rl_play_area.setBackgroundResource(bgs[random.nextInt(bgs.length)]);
		iv_guess.setImageResource(discs[random.nextInt(discs.length)]);
		isPlay = false;
		mediaPlayer.reset();
		handler.removeCallbacks(runnable);
		iv_music_op.setImageBitmap(bitmapPin);
	}

	@Override
	public void onPause() {
		super.onPause();

		// Leaving the screen stops the spin and resets the player, so coming back starts a new
		// song rather than resuming.
		handler.removeCallbacks(runnable);
		iv_music_op.setImageBitmap(bitmapPin);
		if (mediaPlayer != null) {
			mediaPlayer.reset();
			isPlay = false;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mediaPlayer != null) {
			isPlay = false;
			mediaPlayer.release();
		}
	}

	/**
	 * Returning false leaves the error unhandled, so MediaPlayer then calls onCompletion, which
	 * also swaps the visuals.
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		try {
			mediaPlayer.reset();
			isPlay = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mediaPlayer.start();
		isPlay = true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back needs two presses within 2000 ms: the first stores its time and shows a toast, a
		// second inside that window finishes the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if ((System.currentTimeMillis() - mExitTime) > 2000) // System.currentTimeMillis()无论何时调用，肯定大于2000
			{
				Toast.makeText(this, "再按一次返回上级", Toast.LENGTH_SHORT)
						.show();
				mExitTime = System.currentTimeMillis();

			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Toggles playback. Starting picks a random song, prepares it, starts the spin loop and tilts
	 * the pin 15 degrees; a clip that can't be opened or prepared starts neither. Stopping halts the
	 * player and the spin.
	 */
	public void playMusic() {
		Matrix mt = new Matrix();
		int bmpW = bitmapPin.getWidth();
		int bmpH = bitmapPin.getHeight();
		// Only the start branch rotates the matrix, so the bitmap built at the end is tilted 15
		// degrees when starting and an unrotated copy when stopping.
		if (!isPlay) {
			mt.postRotate(15);

			try {
				// setDataSource needs the idle state, and the player may still hold the previous
				// song.
				mediaPlayer.reset();
				gs = guessInfoList.get(random.nextInt(guessInfoList.size()));
				// The descriptor's offset and length select this song's entry inside the app's
				// assets.
				AssetFileDescriptor afd = getAssets().openFd(gs.getFname());
				mediaPlayer.setDataSource(afd.getFileDescriptor(),
						afd.getStartOffset(), afd.getLength());
				afd.close();
				mediaPlayer.prepare();
			} catch (IllegalStateException e) {
				e.printStackTrace();
				return;
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
			// Removing before posting keeps a single spin loop even if one start follows another.
			handler.removeCallbacks(runnable);
			handler.post(runnable);
		} else {
			mediaPlayer.stop();
			handler.removeCallbacks(runnable);
			iv_music_op.setImageBitmap(bitmapPin);
			isPlay = false;
		}
		Bitmap resizeBmp = Bitmap.createBitmap(bitmapPin, 0, 0, bmpW, bmpH, mt,
				true);
		iv_music_op.setImageBitmap(resizeBmp);
	}
}
