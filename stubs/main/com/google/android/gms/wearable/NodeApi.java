/*
 * Stand-in for the Wear data layer of Google Play Services (play-services-wearable), whose client
 * needs the Play Services app on a watch. Data items live in memory in this process.
 */
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

public interface NodeApi {
    /**
     * No getConnectedNodes() here.
     */
    PendingResult<GetLocalNodeResult> getLocalNode(GoogleApiClient client);

    interface GetLocalNodeResult extends Result {
        Node getNode();
    }
}
