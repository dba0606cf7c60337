// Plain stand-in for the Google Play services internal ad-view state "aue": no ad network is reached; it only keeps
// the listener, the sizes and the ad unit id.
package com.google.android.gms.internal;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

public class aue {
    private AdListener adListener;
    private AdSize[] adSizes;
    private String adUnitId;

    public final AdListener b() {
        return adListener;
    }

    /** The first ad size, or null when none is set. */
    public final AdSize c() {
        return (adSizes != null && adSizes.length > 0) ? adSizes[0] : null;
    }

    public final String e() {
        return adUnitId;
    }

    public final void a(AdListener adListener) {
        this.adListener = adListener;
    }

    public final void a(AdSize[] adSizes) {
        this.adSizes = adSizes;
    }

    public final void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }
}
