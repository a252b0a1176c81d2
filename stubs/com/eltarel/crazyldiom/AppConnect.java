/*
 * Stand-in for the Waps ad library, which can't be had here. It shows no ads and keeps the
 * player's points in memory, starting at 0.
 */
package com.eltarel.crazyldiom;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;

public class AppConnect {
	private static AppConnect instance;
	private int points;

	public static AppConnect getInstance(Context context) {
		if (instance == null) {
			instance = new AppConnect();
		}
		return instance;
	}

	public void initPopAd(Context context) {
	}

	public void showPopAd(Context context, int theme) {
	}

	/** There is no pop-up ad dialog. */
	public Dialog getPopAdDialog() {
		return null;
	}

	/** A blank ad, as wide as most of the screen. */
	public LinearLayout getPopAdView(Context context) {
		LinearLayout ad = new LinearLayout(context);
		int width = SDKUtils.getDisplaySize(context) * 4 / 5;
		ad.setMinimumWidth(width);
		ad.setMinimumHeight(width / 2);
		return ad;
	}

	public void showOffers(Context context) {
	}

	public void getPoints(UpdatePointsNotifier notifier) {
		notifier.getUpdatePoints("", points);
	}

	public void spendPoints(int amount, UpdatePointsNotifier notifier) {
		if (points < amount) {
			notifier.getUpdatePointsFailed("not enough points");
			return;
		}
		points -= amount;
		notifier.getUpdatePoints("", points);
	}

	public void awardPoints(int amount, UpdatePointsNotifier notifier) {
		points += amount;
		notifier.getUpdatePoints("", points);
	}

	public void close() {
	}
}
