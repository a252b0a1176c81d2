/*
 * Binds the level list to cells, one button per GuessInfo record, and decides from the saved
 * progress preference which levels can be played. getView reuses a cell through LevelHolder, reads
 * Conn.HIT_LEVEL and compares it with the record's numeric id. An unlocked cell shows the id.
 * Clicking it plays a short sound when the "isSound" preference is empty or "Y", then starts
 * MainActivity with the record under the "guessInfo" extra.
 */
package com.eltarel.caigehui.object;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.eltarel.caigehui.R;
import com.eltarel.caigehui.util.Conn;
import com.eltarel.caigehui.util.Utils;
import com.eltarel.caigehui.view.MainActivity;

import java.util.List;

public class GuessLevelAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<GuessInfo> guessInfoList;
	private Context context;
	/**
	 * Holds the latest click sound. Each click creates a new player, which releases itself when it
	 * finishes.
	 */
	private MediaPlayer player;

	public GuessLevelAdapter(Context context, List<GuessInfo> guessInfoList) {
		this.mInflater = LayoutInflater.from(context);
		this.guessInfoList = guessInfoList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return guessInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return guessInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LevelHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.level_list, null);
			holder = new LevelHolder();
			holder.bt_guess_level = (Button) convertView
					.findViewById(R.id.tv_guess_level);
			convertView.setTag(holder);
		} else {
			holder = (LevelHolder) convertView.getTag();
		}
		final GuessInfo guessInfo = guessInfoList.get(position);
		String levelReached = Utils.getSharedPreferences(context, Conn.HIT_LEVEL);
		// An empty value means no progress has been saved yet, so level 1 counts as reached and is
		// stored.
		if(levelReached.equals("")){
			levelReached= "1";
			Utils.setSharedPreferences(context, Conn.HIT_LEVEL, "1");
		}
		// the level after the highest one reached is unlocked too
		if ((Integer.parseInt(levelReached) + 1) >= Integer.parseInt(guessInfo
				.getId())) {
			// Example: with "3" stored, ids "1" to "4" take this branch and id "5" is locked. Both
			// values must parse as integers.
			holder.bt_guess_level.setText(guessInfo.getId());
			holder.bt_guess_level.setBackgroundResource(R.drawable.bt_level);
			holder.bt_guess_level.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String isSound = Utils.getSharedPreferences(context, "isSound");
					if (isSound.equals("") || isSound.equals("Y")) {
						player = MediaPlayer.create(context, R.raw.level);
						player.setLooping(false);
						player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer mp) {
								mp.release();
							}
						});
						player.start();
					}
					Intent intent = new Intent(context, MainActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("guessInfo", guessInfo);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			});
		} else {
			// A locked cell shows the lock image with no text.
			holder.bt_guess_level.setClickable(false);
			holder.bt_guess_level.setText("");
			holder.bt_guess_level.setBackgroundResource(R.drawable.levellock2);
		}
		return convertView;
	}

}
