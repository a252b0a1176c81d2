package com.eltarel.caigehui.util;

import android.icu.text.Transliterator;

/**
 * Converts between Simplified and Traditional Chinese.
 */
public class FanJanUtils {

	/**
	 * @param type 1 turns Simplified into Traditional, any other value Traditional into Simplified
	 */
	public static String convert(String text, int type) {
		String id = type == 1 ? "Simplified-Traditional" : "Traditional-Simplified";
		return Transliterator.getInstance(id).transliterate(text);
	}
}
