/*
 * Checks b.a on three kinds of input under Robolectric: a null binder, a local b, and a plain
 * Binder whose incoming transaction the test records. For the plain Binder, the test expects a c
 * whose a(Message) sends one one-way transaction with code 1, carrying the interface token, the
 * int 1 and the parcelled Message.
 */
package com.google.android.gms.b;

import android.os.Binder;
import android.os.IBinder;
import android.os.Message;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PlayServicesPiecesTest {

    @Test
    public void messengerIsLocalInItsOwnProcessElseAProxySendingTransactionOne() throws Exception {
        assertNull(b.a((IBinder) null));

        b local = new b() {
            @Override
            public void a(Message message) {
            }
        };
        // A b passed in is expected back as the very same object, not wrapped.
        assertSame(local, b.a(local));

        // call records the transaction code, the flags and the int read after the token, and sent
        // holds the Message unparcelled after that int.
        final int[] call = new int[3];
        final Message[] sent = new Message[1];
        Binder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                call[0] = code;
                call[1] = flags;
                // enforceInterface throws unless the parcel begins with exactly this token, so a
                // different token fails the test.
                data.enforceInterface("com.google.android.gms.iid.IMessengerCompat");
                call[2] = data.readInt();
                sent[0] = Message.CREATOR.createFromParcel(data);
                return true;
            }
        };
        a proxy = b.a(remote);
        assertTrue(proxy instanceof c);
        proxy.a(Message.obtain(null, 42));
        assertEquals(1, call[0]);
        // FLAG_ONEWAY means the sender does not wait for a reply.
        assertEquals(IBinder.FLAG_ONEWAY, call[1]);
        assertEquals(1, call[2]);
        assertEquals(42, sent[0].what);
    }
}
