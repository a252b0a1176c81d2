/*
 * Shows a song's lyrics: reads the asset gs_<id>.lrc named by the "id" extra, decodes its bytes as
 * GBK into the text view, and adds an ad view at the bottom right.
 */
package com.eltarel.caigehui.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltarel.caigehui.R;
import com.eltarel.crazyldiom.AdView;

import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

public class LrcActivity extends Activity {
	private TextView txtHelp;
	private Intent intent;
	private Bundle bundle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ac_lrc);

		intent = getIntent();
		bundle = intent.getExtras();

		String id = bundle.getString("id");

		txtHelp = (TextView) findViewById(R.id.tv_lrc);

		// Any failure to open or read the file is only logged, leaving the text view as the layout
		// set it.
		try {
			InputStream in = getAssets().open("gs_" + id + ".lrc");
			int length = in.available();
			byte[] buffer = new byte[length];
			in.read(buffer);
			in.close();
			String helpTxt = EncodingUtils.getString(buffer, "GBK");
			txtHelp.setText(helpTxt);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The ad container is added over the existing layout, full width and pinned to the
		// bottom-right corner.
		LinearLayout linearLayout = new LinearLayout(this);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		addContentView(linearLayout, params);
		AdView adView = new AdView(this, linearLayout);
		adView.DisplayAd();

	}

}
