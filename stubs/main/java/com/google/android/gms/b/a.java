// Plain stand-in for the Google Play services messenger interface "a": no ad network is reached; b implements it
// locally and c as a binder proxy.
package com.google.android.gms.b;

import android.os.IInterface;
import android.os.Message;
import android.os.RemoteException;

/** Sends a Message across a binder. */
public interface a extends IInterface {
    void a(Message message) throws RemoteException;
}
