// Plain stand-in for the Google Play services internal logger "kj": no ad network is reached; it writes to android.util.Log.
package com.google.android.gms.internal;

import android.util.Log;

public final class kj {
    private kj() {
    }

    public static void b(String message, Throwable throwable) {
        Log.w("Ads", message, throwable);
    }
}
