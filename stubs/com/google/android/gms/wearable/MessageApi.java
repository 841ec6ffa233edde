package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

/**
 * Stand-in for the Wear data layer's message API (Play services are not served here):
 * sendMessage hands the node's listener, in this process, an event with the path.
 */
public class MessageApi {

    public PendingResult<SendMessageResult> sendMessage(GoogleApiClient client, String nodeId,
                                                        String path, byte[] data) {
        WearableListenerService listener = WearableListenerService.node(nodeId);
        if (client.isConnected() && listener != null) {
            // The data is dropped here; the library's event also carries it.
            listener.onMessageReceived(new MessageEvent(path));
        }
        return new PendingResult<>(new SendMessageResult());
    }

    public static class SendMessageResult {
    }
}
