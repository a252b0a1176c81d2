/*
 * Main menu: four buttons open the level list, free play and help screens or ask to quit, over
 * looping background music. The MediaPlayer is created once in onCreate, started in onResume,
 * paused in onPause and by each navigation button, and released in onDestroy. onResume also plays
 * the buttons' entry animation and starts both ad helpers, which onPause pairs with an exit
 * animation and WapsAd.destroyBI. The back key opens the same exit dialog as the quit button
 * instead of closing.
 */
package com.eltarel.caigehui.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import com.eltarel.caigehui.R;
import com.eltarel.caigehui.util.DianLeAD;
import com.eltarel.caigehui.util.WapsAd;

public class SplashActivity extends Activity {

	private Button btnStart, btnFree, btnAbout, btnQuit;

	/**
	 * Looping background track; the navigation listeners pause it so the next screen is silent,
	 * and onResume starts it again on return.
	 */
	private MediaPlayer player;

	private WapsAd waps = new WapsAd(this);
	
	private DianLeAD dian = new DianLeAD(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_splash);

		btnStart = (Button) findViewById(R.id.btnStart);
		btnStart.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(getApplicationContext(),
						LevelActivity.class);
				startActivity(i);
				// 暂停背景音乐
				player.pause();
			}
		});

		btnFree = (Button) findViewById(R.id.btnFree);
		btnAbout = (Button) findViewById(R.id.btnAbout);
		btnQuit = (Button) findViewById(R.id.btnQuit);

		btnFree.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(getApplicationContext(),
						FreePlayActivity.class);
				startActivity(i);
				// 暂停背景音乐
				player.pause();
			}
		});
		btnAbout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(getApplicationContext(),
						HelpActivity.class);
				startActivity(i);
				// 暂停背景音乐
				player.pause();
			}
		});
		btnQuit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showExDialog();
			}
		});

		// MediaPlayer.create returns a player that is already prepared, so onResume can call
		// start() directly; looping keeps it going until paused.
		player = MediaPlayer.create(SplashActivity.this, R.raw.bg);
		player.setLooping(true);

		 // Each touch listener plays a scale-up animation on its button and returns false, so the
		 // event is not consumed and the click listener still runs.
		 btnStart.setOnTouchListener(new OnTouchListener() {
	
				@Override
				public boolean onTouch(View arg0, MotionEvent arg1) {
					btnStart.startAnimation(AnimationUtils.loadAnimation(
							getApplicationContext(), R.anim.scale_big_anim));
					return false;
				}
			});
	
			btnFree.setOnTouchListener(new OnTouchListener() {
	
				@Override
				public boolean onTouch(View arg0, MotionEvent arg1) {
					btnFree.startAnimation(AnimationUtils.loadAnimation(
							getApplicationContext(), R.anim.scale_big_anim));
					return false;
				}
			});
			btnAbout.setOnTouchListener(new OnTouchListener() {
	
				@Override
				public boolean onTouch(View arg0, MotionEvent arg1) {
					btnAbout.startAnimation(AnimationUtils.loadAnimation(
							getApplicationContext(), R.anim.scale_big_anim));
					return false;
				}
			});
	
			btnQuit.setOnTouchListener(new OnTouchListener() {
	
				@Override
				public boolean onTouch(View arg0, MotionEvent arg1) {
					btnQuit.startAnimation(AnimationUtils.loadAnimation(
							getApplicationContext(), R.anim.scale_big_anim));
					return false;
				}
			});

		// 展示广告
		waps.showAds();
	}

	@Override
	public void onResume() {
		super.onResume();

		// start resumes from wherever onPause or a navigation button paused it.
		player.start();
		// One Animation instance is shared by all four buttons, so they play it in step.
		Animation in = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.scale_anim_in);
		btnStart.startAnimation(in);
		btnFree.startAnimation(in);
		btnAbout.startAnimation(in);
		btnQuit.startAnimation(in);

		// 初始化广告通知
		waps.initBI();
		//点乐互动广告
		dian.init(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		Animation out = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.scale_anim_out);
		btnStart.startAnimation(out);
		btnFree.startAnimation(out);
		btnAbout.startAnimation(out);
		btnQuit.startAnimation(out);

		player.pause();

		/** 关闭广告通知效果 **/
		waps.destroyBI();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// After release the player cannot be used again; this runs once, at the end of the
		// activity.
		player.release();
	}

	/**
	 * 按返回键时弹出退出对话框
	 * */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			showExDialog();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Exit dialog. "Not now" only dismisses, "exit now" finishes this activity, and the neutral
	 * button opens this app's store page through an ACTION_VIEW intent, when a store is there.
	 */
	public void showExDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
		builder.setTitle(getString(R.string.notice_title));
		builder.setMessage(getString(R.string.title_sureexit));
		builder.setNegativeButton(getString(R.string.title_notnow),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Returning leaves the dialog to close by the button press itself; nothing
						// else changes.
						return;
					}
				});
		builder.setPositiveButton(getString(R.string.title_exitnow),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						// finish closes only this activity; its music is released in onDestroy.
						finish();
					}
				});
		builder.setNeutralButton(getString(R.string.title_evaluate),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						// The market: URI names this app's package; if no app handles ACTION_VIEW
						// for it, startActivity throws ActivityNotFoundException, which is only
						// logged.
						Uri uri = Uri.parse("market://details?id="
								+ getPackageName());
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						try {
							startActivity(intent);
						} catch (ActivityNotFoundException e) {
							e.printStackTrace();
						}
					}
				});
		builder.show();
	}
}
