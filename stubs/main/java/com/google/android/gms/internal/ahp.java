// Plain stand-in for the Google Play services internal parcel helper "ahp": no ad network is reached; it writes a
// nullable Parcelable.
package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

public final class ahp {
    private ahp() {
    }

    /** Writes 1 and the parcelable, or 0 when it is null. */
    public static void a(Parcel parcel, Parcelable parcelable) {
        if (parcelable == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            parcelable.writeToParcel(parcel, 0);
        }
    }
}
