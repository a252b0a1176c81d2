/*
 * Shows a list of GuessText characters, one text cell each, and reuses inflated cells through
 * ImageViewHolder. A cell whose text equals Conn.SPACE gets the empty-key background instead of
 * the button background. Its text is still set, so it shows blank.
 */
package com.eltarel.caigehui.object;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltarel.caigehui.R;
import com.eltarel.caigehui.util.Conn;

import java.util.List;

public class LdiomGuessAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * Read afresh on every call, so a caller that changes the list must notify the adapter.
	 */
	private List<GuessText> gtList;
	private Context context;

	public LdiomGuessAdapter(Context context, List<GuessText> gtList) {
		this.mInflater = LayoutInflater.from(context);
		this.gtList = gtList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return gtList.size();
	}

	@Override
	public Object getItem(int position) {
		return gtList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.guess_text_list, null);
			holder = new ImageViewHolder();
			holder.tv_guess_select = (TextView) convertView
					.findViewById(R.id.tv_guess_select);
			convertView.setTag(holder);
		} else {
			holder = (ImageViewHolder) convertView.getTag();
		}
		GuessText guessText = gtList.get(position);
		// Both branches set a background, so a reused cell never keeps the look of the position it
		// showed before.
		if (guessText.getText().equals(Conn.SPACE)) {
			holder.tv_guess_select.setBackgroundResource(R.drawable.keybg_null);
		} else {
			holder.tv_guess_select.setBackgroundResource(R.drawable.bt_guess);
		}
		holder.tv_guess_select.setText(guessText.getText());
		return convertView;
	}

}
