/*
 * Stand-in for the Wear data layer of Google Play Services (play-services-wearable), whose client
 * needs the Play Services app on a watch. Data items live in memory in this process.
 */
package com.google.android.gms.wearable;

/** A stored item: the map of the request that put it, which is a copy already. */
public final class DataItem {
    /**
     * No getUri() or getData() here.
     */
    final DataMap dataMap;

    DataItem(DataMap dataMap) {
        this.dataMap = dataMap;
    }
}
