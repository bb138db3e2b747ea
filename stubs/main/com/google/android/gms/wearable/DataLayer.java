/*
 * Stand-in for the Wear data layer of Google Play Services (play-services-wearable), whose client
 * needs the Play Services app on a watch. Data items live in memory in this process.
 */
package com.google.android.gms.wearable;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/** The data layer behind Wearable.DataApi and Wearable.NodeApi: one node, this watch. */
final class DataLayer implements DataApi, NodeApi {
    static final DataLayer INSTANCE = new DataLayer();
    private static final Node LOCAL_NODE = () -> "local";

    /** Items and listeners of one app: the real data layer keeps each app's items apart. */
    private static final class Store {
        final Map<Uri, DataItem> items = new HashMap<>();
        final List<DataListener> listeners = new ArrayList<>();
    }

    private final Map<Context, Store> stores = new WeakHashMap<>();

    private Store store(GoogleApiClient client) {
        return stores.computeIfAbsent(client.getContext().getApplicationContext(), app -> new Store());
    }

    @Override
    public PendingResult<GetLocalNodeResult> getLocalNode(GoogleApiClient client) {
        return new PendingResult<>(() -> LOCAL_NODE);
    }

    @Override
    public void addListener(GoogleApiClient client, DataListener listener) {
        store(client).listeners.add(listener);
    }

    @Override
    public void removeListener(GoogleApiClient client, DataListener listener) {
        store(client).listeners.remove(listener);
    }

    @Override
    public PendingResult<DataItemResult> getDataItem(GoogleApiClient client, Uri uri) {
        DataItem item = store(client).items.get(uri);
        return new PendingResult<>(() -> item);
    }

    @Override
    public PendingResult<DataItemResult> putDataItem(GoogleApiClient client, PutDataRequest request) {
        Store store = store(client);
        Uri uri = new Uri.Builder().scheme("wear").authority(LOCAL_NODE.getId()).path(request.path).build();
        DataItem item = new DataItem(request.dataMap);
        store.items.put(uri, item);
        Handler main = new Handler(Looper.getMainLooper());
        for (DataListener listener : new ArrayList<>(store.listeners)) {
            main.post(() -> listener.onDataChanged(new DataEventBuffer(item)));
        }
        return new PendingResult<>(() -> item);
    }
}
