/* Stand-in for the Dianle ad library's offer-wall service, which can't be had here: it does nothing. */
package com.dlnetwork;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class DianleOfferHelpService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
