package com.eltarel.caigehui.util;

public class Conn {

	/**
	 * Same value as the literal preference key the level adapter reads and writes.
	 */
	public static String HIT_LEVEL = "hit_level";
	/**
	 * Separator between the options in each record's guess field.
	 */
	public static String SPACE = " ";

}
