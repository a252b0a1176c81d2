/*
 * Reads help.txt from the assets into one byte buffer with a single read, closes the stream and
 * shows the decoded text in txtHelp. If opening or reading fails, only the stack trace is printed
 * and the view keeps whatever text the layout gave it.
 */
package com.eltarel.caigehui.view;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.eltarel.caigehui.R;

import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

/**
 * Shows the help text from the asset help.txt, decoded as GBK.
 */
public class HelpActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);

		TextView txtHelp = (TextView) findViewById(R.id.txtHelp);
		try {
			InputStream in = getAssets().open("help.txt");
			byte[] buffer = new byte[in.available()];
			in.read(buffer);
			in.close();
			txtHelp.setText(EncodingUtils.getString(buffer, "GBK"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
