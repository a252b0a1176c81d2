/* Stand-in for the Dianle ad library's listener, which can't be had here. */
package com.dlnetwork;

public interface GiveMoneyListener {
	void giveMoneySuccess(long money);

	void giveMoneyFailed(String error);
}
