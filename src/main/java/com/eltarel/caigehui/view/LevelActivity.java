/*
 * Lists the levels from DataUtils in a four-column grid through GuessLevelAdapter. Each onResume
 * redraws the cells, zooms in the title and installs a layout animation that brings the grid cells
 * in one after another.
 */
package com.eltarel.caigehui.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.ImageView;

import com.eltarel.caigehui.R;
import com.eltarel.caigehui.object.GuessInfo;
import com.eltarel.caigehui.object.GuessLevelAdapter;
import com.eltarel.caigehui.util.DataUtils;
import com.eltarel.caigehui.util.Utils;
import com.eltarel.caigehui.util.WapsAd;

import java.util.ArrayList;
import java.util.List;

public class LevelActivity extends Activity {

	private GridView gv_guess_level;
	private ImageView iv_title;

	List<GuessInfo> guessInfoList = new ArrayList<GuessInfo>();

	private GuessLevelAdapter guessLevelAdapter;

	private WapsAd waps = new WapsAd(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash);

		guessInfoList = DataUtils.getGuessInfoList(getApplicationContext());
		
		gv_guess_level = (GridView) findViewById(R.id.gv_guess_level);
		iv_title = (ImageView) findViewById(R.id.iv_title);

		gv_guess_level.setNumColumns(4);
		guessLevelAdapter = new GuessLevelAdapter(this, guessInfoList);
		gv_guess_level.setAdapter(guessLevelAdapter);

	}

	@Override
	public void onResume() {
		super.onResume();

		// "isFirst" is written as "true" only while still empty, marking that this screen has been
		// opened at least once.
		if (Utils.getSharedPreferences(getApplicationContext(), "isFirst")
				.equals("")) {
			Utils.setSharedPreferences(getApplicationContext(), "isFirst", "true");
		}
		guessLevelAdapter.notifyDataSetChanged();

		Animation zoomin = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.zoomin);
		iv_title.startAnimation(zoomin);

		// false lets each of the four animations keep its own interpolator; all last 150 ms and
		// run together on each cell.
		AnimationSet set = new AnimationSet(false);

		Animation animation = new AlphaAnimation(0, 1);
		animation.setDuration(150);
		set.addAnimation(animation);

		// Absolute pixel offsets: each cell moves from (1, 10) to (13, 50) while fading in from
		// alpha 0 to 1.
		animation = new TranslateAnimation(+1f, +13f, 10f, 50f);
		animation.setDuration(150);
		set.addAnimation(animation);

		animation = new RotateAnimation(30, 10);
		animation.setDuration(150);
		set.addAnimation(animation);

		// Shrinks from 5x wide and 2x tall to nothing, pivoting on the cell's top-left corner, as
		// the 30-to-10-degree rotation also does.
		animation = new ScaleAnimation(5, 0, 2, 0);
		animation.setDuration(150);
		set.addAnimation(animation);

		// The delay of 1 is a fraction of the 150 ms duration, so cell n starts n × 150 ms after
		// the first.
		LayoutAnimationController controller = new LayoutAnimationController(
				set, 1);
		gv_guess_level.setLayoutAnimation(controller);
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
