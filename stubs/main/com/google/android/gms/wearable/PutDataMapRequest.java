/*
 * Stand-in for the Wear data layer of Google Play Services (play-services-wearable), whose client
 * needs the Play Services app on a watch. Data items live in memory in this process.
 */
package com.google.android.gms.wearable;

public class PutDataMapRequest {
    private final String path;
    private final DataMap dataMap = new DataMap();

    private PutDataMapRequest(String path) {
        this.path = path;
    }

    /**
     * Takes any path; the real create rejects one without a leading slash.
     */
    public static PutDataMapRequest create(String path) {
        return new PutDataMapRequest(path);
    }

    public DataMap getDataMap() {
        return dataMap;
    }

    public PutDataRequest asPutDataRequest() {
        return new PutDataRequest(path, dataMap);
    }
}
