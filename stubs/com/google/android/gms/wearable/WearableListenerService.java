package com.google.android.gms.wearable;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Wear data layer's listener service (Play services are not served here). In
 * one process, each created listener is a connected node until it is destroyed, and a message
 * sent to that node reaches onMessageReceived.
 */
public abstract class WearableListenerService extends Service {

    private static final Map<String, WearableListenerService> connectedNodes = new LinkedHashMap<>();

    private final String nodeId = Integer.toHexString(System.identityHashCode(this));

    static synchronized List<Node> nodes() {
        List<Node> nodes = new ArrayList<>();
        for (String id : connectedNodes.keySet()) {
            nodes.add(new Node(id));
        }
        return nodes;
    }

    static synchronized WearableListenerService node(String id) {
        return connectedNodes.get(id);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        synchronized (WearableListenerService.class) {
            connectedNodes.put(nodeId, this);
        }
    }

    @Override
    public void onDestroy() {
        synchronized (WearableListenerService.class) {
            connectedNodes.remove(nodeId);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Null here, so nothing binds; the library's service returns a binder through which Play
        // services delivers events.
        return null;
    }

    public void onMessageReceived(MessageEvent messageEvent) {
    }
}
