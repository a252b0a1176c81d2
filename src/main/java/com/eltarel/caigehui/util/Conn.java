package com.eltarel.caigehui.util;

public class Conn {

	/**
	 * Preference key of the highest level passed.
	 */
	public static String HIT_LEVEL = "hit_level";
	/**
	 * Separator between the options in each record's guess field, and the text of an empty answer
	 * slot or a used option.
	 */
	public static String SPACE = " ";

}
