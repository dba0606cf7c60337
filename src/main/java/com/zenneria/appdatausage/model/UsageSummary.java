/*
 * Adds NetworkStats buckets one at a time through add. The getters return running sums since
 * construction, so one instance covers one key's traffic for one query.
 */
package com.zenneria.appdatausage.model;

import android.app.usage.NetworkStats;

/**
 * Received and sent bytes split by the state of the buckets they came in: foreground, or
 * background for every other state.
 */
public class UsageSummary {

    private long backgroundRx, backgroundTx, foregroundRx, foregroundTx;

    public void add(NetworkStats.Bucket bucket) {
        // Every state other than STATE_FOREGROUND, such as STATE_DEFAULT or STATE_ALL, is counted
        // as background.
        if (bucket.getState() == NetworkStats.Bucket.STATE_FOREGROUND) {
            foregroundRx += bucket.getRxBytes();
            foregroundTx += bucket.getTxBytes();
        } else {
            backgroundRx += bucket.getRxBytes();
            backgroundTx += bucket.getTxBytes();
        }
    }

    public long getBackgroundRx() {
        return backgroundRx;
    }

    public long getBackgroundTx() {
        return backgroundTx;
    }

    public long getForegroundRx() {
        return foregroundRx;
    }

    public long getForegroundTx() {
        return foregroundTx;
    }
}
