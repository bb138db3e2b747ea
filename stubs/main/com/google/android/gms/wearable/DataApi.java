/*
 * Stand-in for the Wear data layer of Google Play Services (play-services-wearable), whose client
 * needs the Play Services app on a watch. Data items live in memory in this process.
 */
package com.google.android.gms.wearable;

import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

public interface DataApi {
    /**
     * Returns nothing here; the real call returns a PendingResult of its status.
     */
    void addListener(GoogleApiClient client, DataListener listener);

    void removeListener(GoogleApiClient client, DataListener listener);

    /** Gives the item stored at the URI, or a result whose item is null. */
    PendingResult<DataItemResult> getDataItem(GoogleApiClient client, Uri uri);

    /** Stores the item on the local node and tells the listeners. */
    PendingResult<DataItemResult> putDataItem(GoogleApiClient client, PutDataRequest request);

    interface DataListener {
        void onDataChanged(DataEventBuffer dataEvents);
    }

    interface DataItemResult extends Result {
        DataItem getDataItem();
    }
}
