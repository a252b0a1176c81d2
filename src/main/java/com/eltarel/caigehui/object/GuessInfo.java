/*
 * Holds one entry of the list that DataUtils.getGuessInfoList returns: a text id, a file name, the
 * answer and its options as GuessText items. Because it is Serializable, it can travel whole in an
 * Intent extra, as the level grid's "guessInfo" extra does.
 */
package com.eltarel.caigehui.object;

import java.io.Serializable;
import java.util.List;

/**
 * One level: the song clip's asset name, its answer and the answer options.
 */
public class GuessInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String fname;
	private String answer;
	private List<GuessText> gsList;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFname() {
		return fname;
	}

	public void setFname(String fname) {
		this.fname = fname;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public List<GuessText> getGsList() {
		return gsList;
	}

	public void setGsList(List<GuessText> gsList) {
		this.gsList = gsList;
	}
}
