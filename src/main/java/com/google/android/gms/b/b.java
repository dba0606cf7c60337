/*
 * Turns a binder into an a. A same-process object that is already an a for the IMessengerCompat
 * descriptor is returned as is. Any other binder is wrapped in the proxy c, and null gives null.
 */
package com.google.android.gms.b;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.internal.aho;

public abstract class b
  extends aho
  implements a
{
  public static a a(IBinder binder)
  {
    if (binder == null) {
      return null;
    }
    IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.iid.IMessengerCompat");
    return (localInterface instanceof a) ? (a)localInterface : new c(binder);
  }
  
  public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
  {
    throw new NoSuchMethodError();
  }
}
