package com.belrelia.executivegracewatchface;

import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;

/**
 * Reads and writes the watch face's config, a DataMap kept as one DataItem of this watch on the
 * Wear data layer.
 */
public final class DigitalWatchFaceUtil {

    /**
     * The path of the config DataItem.
     */
    public static final String PATH_WITH_FEATURE = "/watch_face_config/ExecutiveGrace";

    private DigitalWatchFaceUtil() {
    }

    public interface FetchConfigDataMapCallback {
        /**
         * Called with the stored config, or with an empty DataMap when none is stored.
         */
        void onConfigDataMapFetched(DataMap config);
    }

    /**
     * Fetches the config DataItem of the local node and hands its DataMap to the callback.
     */
    public static void fetchConfigDataMap(final GoogleApiClient client,
                                          final FetchConfigDataMapCallback callback) {
        // The read waits until the node id is known, because the id becomes the URI's authority.
        Wearable.NodeApi.getLocalNode(client).setResultCallback(
                new ResultCallback<NodeApi.GetLocalNodeResult>() {
                    @Override
                    public void onResult(NodeApi.GetLocalNodeResult localNodeResult) {
                        // With the local node as authority, only this watch's own copy of the item
                        // is read, never one written by another node.
                        Uri uri = new Uri.Builder()
                                .scheme("wear")
                                .authority(localNodeResult.getNode().getId())
                                .path(PATH_WITH_FEATURE)
                                .build();
                        Wearable.DataApi.getDataItem(client, uri)
                                .setResultCallback(new DataItemResultCallback(callback));
                    }
                });
    }

    /**
     * Second stage of a fetch: it holds the caller's callback until getDataItem answers.
     */
    private static class DataItemResultCallback implements ResultCallback<DataApi.DataItemResult> {

        private final FetchConfigDataMapCallback mCallback;

        DataItemResultCallback(FetchConfigDataMapCallback callback) {
            mCallback = callback;
        }

        @Override
        public void onResult(DataApi.DataItemResult dataItemResult) {
            DataItem configDataItem = dataItemResult.getDataItem();
            // getDataItem gives a null item when nothing was ever stored at the URI. The empty map
            // then lets the caller treat every key as missing and fill in its defaults.
            if (configDataItem == null) {
                mCallback.onConfigDataMapFetched(new DataMap());
            } else {
                mCallback.onConfigDataMapFetched(
                        DataMapItem.fromDataItem(configDataItem).getDataMap());
            }
        }
    }

    /**
     * Writes the given map as the config DataItem, replacing what was stored.
     */
    public static void putConfigDataItem(GoogleApiClient client, DataMap newConfig) {
        PutDataMapRequest putDataMapRequest = PutDataMapRequest.create(PATH_WITH_FEATURE);
        // The entries are copied into a fresh request map, so the stored item is replaced as a
        // whole, and keys absent from newConfig do not survive the write.
        putDataMapRequest.getDataMap().putAll(newConfig);
        // The returned pending result is not kept, so the write finishes asynchronously and the
        // caller gets no completion signal.
        Wearable.DataApi.putDataItem(client, putDataMapRequest.asPutDataRequest());
    }
}
