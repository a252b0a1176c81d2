/*
 * Wraps a single option string and is Serializable, so it can travel inside a GuessInfo's option
 * list.
 */
package com.eltarel.caigehui.object;

import java.io.Serializable;

/**
 * One answer option of a level.
 */
public class GuessText implements Serializable {
	private static final long serialVersionUID = 1L;

	private String text;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
