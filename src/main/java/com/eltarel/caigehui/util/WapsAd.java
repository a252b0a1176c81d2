/*
 * Wraps the AppConnect ad and points service for one activity and serves as its points notifier.
 * Points queries, spends and awards all pass this object. Their results land in getUpdatePoints,
 * which stores the total, or in getUpdatePointsFailed, which shows the error as a toast. The
 * query, offer, popup and lifecycle wrappers swallow exceptions. getPopAdDialog, spendPoints,
 * awardPoints and the banner methods do not.
 */
package com.eltarel.caigehui.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.eltarel.crazyldiom.AdView;
import com.eltarel.crazyldiom.AppConnect;
import com.eltarel.crazyldiom.UpdatePointsNotifier;

public class WapsAd implements UpdatePointsNotifier {
	private Activity activity;

	public WapsAd(Activity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Last total delivered to getUpdatePoints, zero until the first callback.
	 */
	private int point;

	/**
	 * Returns the stored total right after issuing the request. The value reflects this request
	 * only if the callback ran before the return.
	 */
	public int getPoint() {
		try {
			AppConnect.getInstance(activity).getPoints(this);
		} catch (Exception e) {
		}
		return point;
	}

	
	public void showOffers() {
		try {
			AppConnect.getInstance(activity).showOffers(activity);
		} catch (Exception e) {
		}
	}

	/**
	 * Prepares the popup before showing it, while initPopAd only prepares it.
	 */
	public void showPopAd() {
		try {
			AppConnect.getInstance(activity).initPopAd(activity);
			AppConnect.getInstance(activity).showPopAd(activity, android.R.style.Theme_Translucent_NoTitleBar);
		} catch (Exception e) {
		}
	}

	public void initPopAd() {
		try {
			AppConnect.getInstance(activity).initPopAd(activity);
		} catch (Exception e) {
		}
	}

	public Dialog getPopAdDialog() {
		return AppConnect.getInstance(activity).getPopAdDialog();
	}

	public void initBI() {
		try {
			AppConnect.getInstance(activity);
		} catch (Exception e) {
		}
	}

	public void destroyBI() {
		try {
			AppConnect.getInstance(activity).close();
		} catch (Exception e) {
		}
	}

	/**
	 * Each call adds another full-width container at the bottom right of the activity content and
	 * places a banner in it.
	 */
	public void showAds() {
		LinearLayout layout = new LinearLayout(activity.getApplicationContext());
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		activity.addContentView(layout, params);
		AdView adView = new AdView(activity, layout);
		adView.DisplayAd();
	}

	public void showConfigAds(LinearLayout layoutAd) {
		AdView adView = new AdView(activity, layoutAd);
		adView.DisplayAd();
	}

	@Override
	public void getUpdatePoints(String currencyName, int pointTotal) {
		point = pointTotal;
	}

	public void spendPoints(int point) {
		AppConnect.getInstance(activity).spendPoints(point, this);
	}

	public void awardPoints(int point) {
		AppConnect.getInstance(activity).awardPoints(point, this);
	}

	@Override
	public void getUpdatePointsFailed(String error) {
		Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
	}
}
