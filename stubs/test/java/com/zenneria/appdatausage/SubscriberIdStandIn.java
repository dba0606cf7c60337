// Stand-in for the device's per-SIM subscriber ids, which Robolectric does not answer: a shadow of
// TelephonyManager whose getSubscriberId(int subId) gives the subscriber id of the TelephonyManager
// set for that subscription with setTelephonyManagerForSubscriptionId, or null where none is set.
// robolectric.properties enables it for every test and for the start command.
package com.zenneria.appdatausage;

import android.telephony.TelephonyManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelephonyManager;

@Implements(TelephonyManager.class)
public class SubscriberIdStandIn extends ShadowTelephonyManager {

    @Implementation
    protected String getSubscriberId(int subId) {
        TelephonyManager forSubscription = createForSubscriptionId(subId);
        return forSubscription == null ? null : forSubscription.getSubscriberId();
    }
}
