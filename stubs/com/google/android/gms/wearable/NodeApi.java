package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Wear data layer's node API (Play services are not served here):
 * getConnectedNodes(client) lists the listeners alive in this process, none while the client is not connected.
 */
public class NodeApi {

    public PendingResult<GetConnectedNodesResult> getConnectedNodes(GoogleApiClient client) {
        List<Node> nodes = client.isConnected() ? WearableListenerService.nodes() : new ArrayList<Node>();
        return new PendingResult<>(new GetConnectedNodesResult(nodes));
    }

    public static class GetConnectedNodesResult {

        private final List<Node> nodes;

        GetConnectedNodesResult(List<Node> nodes) {
            this.nodes = nodes;
        }

        public List<Node> getNodes() {
            return nodes;
        }
    }
}
