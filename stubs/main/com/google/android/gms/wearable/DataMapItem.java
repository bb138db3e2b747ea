/*
 * Stand-in for the Wear data layer of Google Play Services (play-services-wearable), whose client
 * needs the Play Services app on a watch. Data items live in memory in this process.
 */
package com.google.android.gms.wearable;

public class DataMapItem {
    private final DataMap dataMap;

    private DataMapItem(DataMap dataMap) {
        this.dataMap = dataMap;
    }

    /** The map is a copy: changing it leaves the stored item as it is. */
    public static DataMapItem fromDataItem(DataItem dataItem) {
        return new DataMapItem(DataMap.copyOf(dataItem.dataMap));
    }

    public DataMap getDataMap() {
        return dataMap;
    }
}
