/*
 * Proxy for a remote IMessengerCompat binder: a(Message) writes the message into the parcel from t
 * with ahp.a and passes it to c under transaction code 1.
 */
package com.google.android.gms.b;

import android.os.IBinder;
import android.os.Message;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.ahn;
import com.google.android.gms.internal.ahp;

public final class c
  extends ahn
  implements a
{
  c(IBinder binder)
  {
    super(binder, "com.google.android.gms.iid.IMessengerCompat");
  }
  
  public final void a(Message message)
    throws RemoteException
  {
    Parcel parcel = t();
    ahp.a(parcel, message);
    c(1, parcel);
  }
}
