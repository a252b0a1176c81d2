/*
 * Stand-in for the Dianle ad library, which can't be had here. It keeps the player's coin total
 * in memory, starting at 0, and its offer wall lists no offers and gives no coins.
 */
package com.dlnetwork;

import android.content.Context;
import android.content.Intent;

public class Dianle {
	private static long totalMoney;
	private static String customActivity;
	private static String customService;

	public static void initDianleContext(Context context, String appId) {
	}

	public static void setCustomActivity(String className) {
		customActivity = className;
	}

	public static void setCustomService(String className) {
		customService = className;
	}

	/** Starts the offer-wall activity and service named by setCustomActivity and setCustomService. */
	public static void showOffers(Context context) {
		if (customService != null) {
			context.startService(new Intent().setClassName(context, customService));
		}
		if (customActivity != null) {
			context.startActivity(new Intent().setClassName(context, customActivity));
		}
	}

	public static void getTotalMoney(Context context, GetTotalMoneyListener listener) {
		listener.getTotalMoneySuccessed("", totalMoney);
	}

	public static void giveMoney(Context context, int money, GiveMoneyListener listener) {
		totalMoney += money;
		listener.giveMoneySuccess(totalMoney);
	}

	public static void spendMoney(Context context, int money, SpendMoneyListener listener) {
		if (totalMoney < money) {
			listener.spendMoneyFailed("not enough coins");
			return;
		}
		totalMoney -= money;
		listener.spendMoneySuccess(totalMoney);
	}
}
