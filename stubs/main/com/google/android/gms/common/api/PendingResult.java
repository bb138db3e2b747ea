/*
 * Stand-in for the Wear data layer of Google Play Services (play-services-wearable), whose client
 * needs the Play Services app on a watch. Data items live in memory in this process.
 */
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

/** A result that is handed to its callback later, on the main thread, as the real client does. */
public class PendingResult<R extends Result> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(final ResultCallback<? super R> callback) {
        // Each call posts anew, where the real result allows only one callback.
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(result));
    }
}
