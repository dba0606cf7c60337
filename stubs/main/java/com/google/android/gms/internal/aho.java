// Plain stand-in for the Google Play services internal binder stub base "aho": no ad network is reached; it is a
// Binder that is its own IInterface, attached under the IMessengerCompat descriptor that com.google.android.gms.b.b queries.
package com.google.android.gms.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class aho extends Binder implements IInterface {
    protected aho() {
        attachInterface(this, "com.google.android.gms.iid.IMessengerCompat");
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
