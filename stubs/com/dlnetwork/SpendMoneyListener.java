/* Stand-in for the Dianle ad library's listener, which can't be had here. */
package com.dlnetwork;

public interface SpendMoneyListener {
	void spendMoneySuccess(long money);

	void spendMoneyFailed(String error);
}
