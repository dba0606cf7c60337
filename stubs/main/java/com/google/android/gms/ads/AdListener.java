// Plain stand-in for the Google Mobile Ads AdListener: no ad network is reached, so nothing is
// ever reported to it; it only gives the ad view's listener its type.
package com.google.android.gms.ads;

public abstract class AdListener {
}
