/*
 * Records which SIM cards are present in the private MultipleSim preferences, which UsageLoadTask
 * reads to choose between one and two mobile queries and to get the subscriber ids it passes.
 * saveSimInfo combines SimState's readiness flags with the active subscription list to pick
 * subscriber ids and display names, then writes them all with a single editor apply. The values
 * pass through static fields, so any field a branch leaves unset is written with whatever an
 * earlier call left there, which is null at first. setDefaultPreferences separately seeds two
 * switches in the default preferences.
 */
package com.zenneria.appdatausage.query;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.zenneria.appdatausage.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class SimPreferences {

    private static String imsiSimOne, imsiSimTwo, simOneName, simTwoName;
    private static SharedPreferences preferences;
    private static SharedPreferences.Editor editor;

    /**
     * Returns without writing anything when PermissionHelper reports no phone-state permission,
     * which leaves earlier stored values in place.
     */
    public static void saveSimInfo(Context context) {
        if(!PermissionHelper.hasPhoneStatePermission(context))
            return;

        SimState simState = SimState.getInstance(context);
        boolean isDualSim = simState.isDualSim();
        boolean isSimOneReady = simState.isSimOneReady();
        boolean isSimTwoReady = simState.isSimTwoReady();

        SharedPreferences msim = context.getSharedPreferences("MultipleSim", Context.MODE_PRIVATE);

        SharedPreferences.Editor msimEditor = msim.edit();

        // The raw SimState flags are written first. The dual-SIM branches below may replace
        // IsDualSim, and the single apply at the end commits only the final value.
        msimEditor.putBoolean("IsDualSim", isDualSim);
        msimEditor.putBoolean("IsSimOneReady", isSimOneReady);
        msimEditor.putBoolean("IsSimTwoReady", isSimTwoReady);

        SubscriptionManager sm = SubscriptionManager.from(context);
        List<SubscriptionInfo> simInfoList = sm.getActiveSubscriptionInfoList();

        TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));

        if (simState.isDualSim()) {

            // With fewer than two active subscriptions, the device is treated as single-SIM. The
            // default subscriber id goes into slot one, the name is the first subscription's
            // display name or the generic SIM 1 string, and IsDualSim is stored as false.
            if (simInfoList == null || simInfoList.size() < 2) {
                try {
                    imsiSimOne = telephonyManager.getSubscriberId();
                    imsiSimTwo = "";
                    msimEditor.putBoolean("IsDualSim", false);

                    if (simInfoList != null && simInfoList.size() > 0) {
                        simOneName = (String) simInfoList.get(0).getDisplayName();
                    } else {
                        simOneName = context.getResources().getString(R.string.sim_1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                // Per-subscription subscriber id lookup is not public API, so it is resolved by reflection
                Method getSubscriberId = null;
                try {
                    // Looks the method up on the manager's runtime class. If it is missing,
                    // getSubscriberId stays null, so the ids below are left unchanged while the
                    // names are still updated.
                    Class<?> telephonyClass = Class.forName(telephonyManager.getClass().getName());
                    getSubscriberId = telephonyClass.getMethod("getSubscriberId", int.class);
                } catch (NoSuchMethodException | ClassNotFoundException e) {
                    e.printStackTrace();
                }

                try {

                    // In this branch simInfoList has at least two entries, because the earlier
                    // branch took null and shorter lists, so get(1) is in range.
                    if (isSimOneReady && isSimTwoReady) {
                        if (getSubscriberId != null) {
                            imsiSimOne = (String) getSubscriberId.invoke(telephonyManager, simInfoList.get(0).getSubscriptionId());
                            imsiSimTwo = (String) getSubscriberId.invoke(telephonyManager, simInfoList.get(1).getSubscriptionId());
                        }
                        simOneName = (String) simInfoList.get(0).getDisplayName();
                        simTwoName = (String) simInfoList.get(1).getDisplayName();
                        msimEditor.putBoolean("IsDualSim", true);


                    } else if (isSimOneReady && !isSimTwoReady) {
                        if (getSubscriberId != null) {
                            imsiSimOne = (String) getSubscriberId.invoke(telephonyManager, simInfoList.get(0).getSubscriptionId());
                        }
                        imsiSimTwo = "";
                        simOneName = (String) simInfoList.get(0).getDisplayName();
                        msimEditor.putBoolean("IsDualSim", false);

                    } else if (!isSimOneReady && isSimTwoReady) {
                        // When only the second SIM is ready, its id and name fill the slot-one
                        // fields, and imsiSimTwo and simTwoName are not touched on this path.
                        if (getSubscriberId != null) {
                            imsiSimOne = (String) getSubscriberId.invoke(telephonyManager, simInfoList.get(1).getSubscriptionId());
                        }

                        simOneName = (String) simInfoList.get(1).getDisplayName();
                        msimEditor.putBoolean("IsDualSim", false);

                    } else {
                        imsiSimOne = "";
                        imsiSimTwo = "";
                        msimEditor.putBoolean("IsDualSim", false);
                        simOneName = context.getResources().getString(R.string.n_a);
                        simTwoName = context.getResources().getString(R.string.n_a);
                    }
                } catch (InvocationTargetException | IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        } else {

            try {
                imsiSimOne = telephonyManager.getSubscriberId();
                imsiSimTwo = "";

                if (simInfoList != null && simInfoList.size() > 0) {
                    simOneName = (String) simInfoList.get(0).getDisplayName();
                } else {
                    simOneName = context.getResources().getString(R.string.sim_1);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Each of these strings comes from a static field, so a value the chosen path did not set
        // is written as it was left by an earlier call.
        msimEditor.putString("ImsiSimOne", imsiSimOne);
        msimEditor.putString("ImsiSimTwo", imsiSimTwo);
        msimEditor.putString("SimOneName", simOneName);
        msimEditor.putString("SimTwoName", simTwoName);
        msimEditor.apply();
    }

    /**
     * Writes true for both switches on every call, replacing any value already stored under those
     * keys. Exceptions are ignored.
     */
    public static void setDefaultPreferences(Context context) {
        try {
            preferences = PreferenceManager.getDefaultSharedPreferences(context);
            editor = preferences.edit();
            editor.putBoolean("pref_battery_full_alert", true);
            editor.putBoolean("pref_update_popup", true);
            editor.apply();
        } catch (Exception e) {
        }
    }
}
