package com.callanix.analogclockwidget.service;

import android.util.Log;

import com.callanix.analogclockwidget.Appanalogclock;
import com.google.android.gms.wearable.j;
import com.google.android.gms.wearable.n;

/**
 * Handles incoming Wear messages whose path contains "/message". Other events go to the
 * superclass.
 */
public class WearMessageService extends n {

	final String messagePath = "/message";

	@Override
	public void a(j messageEvent) {
		Log.e("GoogleApi", "WearEvent:------");
		if (messageEvent.a().contains(messagePath)) {
			Log.e("GoogleApi", "Message:------" + messageEvent.a());
			final String message = messageEvent.a();
			// The payload follows the '@' in the message path
			Appanalogclock.getInstance().getSettings().applyMessage(message.split("@")[1]);
		} else {
			super.a(messageEvent);
		}

	}

}
