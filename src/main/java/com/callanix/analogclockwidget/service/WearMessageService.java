/*
 * Handles Wearable messages whose path contains "/message" and passes the text after the first '@'
 * to the shared settings' applyMessage. Any other path goes to the default handling.
 */
package com.callanix.analogclockwidget.service;

import android.util.Log;

import com.callanix.analogclockwidget.Appanalogclock;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.WearableListenerService;

public class WearMessageService extends WearableListenerService {

	final String messagePath = "/message";

	@Override
	public void onMessageReceived(MessageEvent messageEvent) {
		Log.e("GoogleApi", "WearEvent:------");
		if (messageEvent.getPath().contains(messagePath)) {
			Log.e("GoogleApi", "Message:------" + messageEvent.getPath());
			final String message = messageEvent.getPath();
			// The payload follows the '@' in the message path
			Appanalogclock.getInstance().getSettings().applyMessage(message.split("@")[1]);
		} else {
			super.onMessageReceived(messageEvent);
		}

	}

}
