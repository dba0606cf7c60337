package com.google.android.gms.b;

import android.os.IInterface;
import android.os.Message;
import android.os.RemoteException;

/** Sends a Message across a binder; implemented locally by b and as a proxy by c. */
public interface a extends IInterface {
    void a(Message message) throws RemoteException;
}
