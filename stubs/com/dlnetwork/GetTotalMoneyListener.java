/* Stand-in for the Dianle ad library's listener, which can't be had here. */
package com.dlnetwork;

public interface GetTotalMoneyListener {
	void getTotalMoneySuccessed(String name, long money);

	void getTotalMoneyFailed(String error);
}
