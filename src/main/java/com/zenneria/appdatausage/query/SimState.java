/*
 * Reads the SIM slot count and each slot's SIM state from TelephonyManager, and every getInstance
 * call wraps the context's telephony service in a new object.
 */
package com.zenneria.appdatausage.query;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The phone's SIM slots and whether the SIM in each is ready.
 */
public class SimState {

    private final TelephonyManager telephonyManager;

    private SimState(Context context) {
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static SimState getInstance(Context context) {
        return new SimState(context);
    }

    public boolean isDualSim() {
        // Only exactly two slots count as dual-SIM.
        return telephonyManager.getPhoneCount() == 2;
    }

    public boolean isSimOneReady() {
        // Slots are indexed 0 and 1, and any state other than ready, such as absent or locked,
        // returns false.
        return telephonyManager.getSimState(0) == TelephonyManager.SIM_STATE_READY;
    }

    public boolean isSimTwoReady() {
        return telephonyManager.getSimState(1) == TelephonyManager.SIM_STATE_READY;
    }
}
