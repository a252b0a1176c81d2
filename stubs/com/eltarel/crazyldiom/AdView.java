/* Stand-in for the Waps ad library's banner, which can't be had here: it shows no ad. */
package com.eltarel.crazyldiom;

import android.content.Context;
import android.widget.LinearLayout;

public class AdView {

	public AdView(Context context, LinearLayout layout) {
	}

	public void DisplayAd() {
	}
}
