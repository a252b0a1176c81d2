/* Stand-in for the Waps ad library's helpers, which can't be had here. */
package com.eltarel.crazyldiom;

import android.content.Context;

public class SDKUtils {

	/** The screen's width in pixels. */
	public static int getDisplaySize(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
