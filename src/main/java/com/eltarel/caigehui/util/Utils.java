package com.eltarel.caigehui.util;

import android.content.Context;

/**
 * Reads and writes the app's settings, all kept in one preferences file.
 */
public class Utils {
	private static final String PREFS_NAME = "caigehui";

	/**
	 * @return the stored string, or "" when none is stored
	 */
	public static String getSharedPreferences(Context context, String key) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, "");
	}

	public static void setSharedPreferences(Context context, String key, String value) {
		context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
}
