/* Stand-in for the Waps ad library's points callback, which can't be had here. */
package com.eltarel.crazyldiom;

public interface UpdatePointsNotifier {
	void getUpdatePoints(String currencyName, int pointTotal);

	void getUpdatePointsFailed(String error);
}
