/*
 * Stand-in for the Wear data layer of Google Play Services (play-services-wearable), whose client
 * needs the Play Services app on a watch. Data items live in memory in this process.
 */
package com.google.android.gms.wearable;

/** A stored item: a copy of the map that was put. */
public final class DataItem {
    final DataMap dataMap;

    DataItem(DataMap dataMap) {
        this.dataMap = DataMap.copyOf(dataMap);
    }
}
