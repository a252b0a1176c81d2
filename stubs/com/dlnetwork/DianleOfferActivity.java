/* Stand-in for the Dianle ad library's offer wall, which can't be had here: it lists no offers. */
package com.dlnetwork;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

public class DianleOfferActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new ListView(this));
	}
}
