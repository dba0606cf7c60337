// Plain stand-in for the Google Play services internal binder proxy base "ahn": no ad network is reached; it sends
// one-way transactions over the wrapped binder.
package com.google.android.gms.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class ahn implements IInterface {
    private final IBinder binder;
    private final String descriptor;

    protected ahn(IBinder binder, String descriptor) {
        this.binder = binder;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }

    /** A fresh parcel with the interface token written. */
    protected final Parcel t() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(descriptor);
        return parcel;
    }

    /** Sends a one-way transaction and recycles the parcel. */
    protected final void c(int code, Parcel data) throws RemoteException {
        try {
            binder.transact(code, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }
}
