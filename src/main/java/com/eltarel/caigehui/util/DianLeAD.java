package com.eltarel.caigehui.util;

import android.app.Activity;

import com.dlnetwork.Dianle;

/**
 * 点乐广告
 *
 */
public class DianLeAD {
	private Activity context;

	public DianLeAD(Activity context) {
		super();
		this.context = context;
	}

	/**
	 * 初始化广告库
	 * @param context the App Activity.
	 */
	public void init(Activity context){
		// Class names are given as strings, so renaming MyView or MyService means updating them
		// here. Call this before showOffers.
		Dianle.initDianleContext(context, "YOUR_DIANLE_APP_ID");
		Dianle.setCustomActivity("com.eltarel.caigehui.view.MyView");
		Dianle.setCustomService("com.eltarel.caigehui.view.MyService");
	}
	
	/**
	 * 显示广告的墙
	 * @param context the App Activity.
	 */
	public void showOffers(Activity context) {
		Dianle.showOffers(context);
	}
}
