/*
 * Both methods walk PeriodRanges.getDailyRanges(30) and query UsageQuery once per day and network,
 * so their lists line up with DateAxisFormatter's interval 5 labels. SIM identity comes from the
 * MultipleSim preferences: ImsiSimOne in both methods, and ImsiSimTwo only in loadDailySnapshots
 * when IsDualSim is set. A RemoteException from the stats service ends the walk, and the days
 * gathered until then are returned.
 */
package com.zenneria.appdatausage.query;

import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.RemoteException;

import com.zenneria.appdatausage.model.MobileUsage;
import com.zenneria.appdatausage.model.TimeRange;
import com.zenneria.appdatausage.model.UsageResult;
import com.zenneria.appdatausage.model.UsageSnapshot;

import java.util.ArrayList;
import java.util.List;

/**
 * The last thirty days, one entry a range of PeriodRanges.getDailyRanges(30, …), for the chart.
 */
public class AppUsageLoader {

    public static List<UsageSnapshot> loadDailySnapshots(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("MultipleSim", Context.MODE_PRIVATE);
        // The flag is read once, so every day of one call treats SIM two the same way.
        boolean isDualSim = preferences.getBoolean("IsDualSim", false);
        NetworkStatsManager manager = (NetworkStatsManager) context.getSystemService(Context.NETWORK_STATS_SERVICE);
        List<UsageSnapshot> snapshots = new ArrayList<>();
        try {
            for (TimeRange range : PeriodRanges.getDailyRanges(30, context)) {
                UsageSnapshot snapshot = new UsageSnapshot();
                snapshot.setName(range.getName());
                UsageResult wifi = UsageQuery.getWifiUsage(range.getStart(), range.getEnd(), manager);
                snapshot.setWifiReceived(wifi.getReceived());
                snapshot.setWifiSent(wifi.getSent());
                // A missing ImsiSimOne is passed to getMobileUsage as null.
                UsageResult simOne = UsageQuery.getMobileUsage(range.getStart(), range.getEnd(), preferences.getString("ImsiSimOne", null), manager);
                snapshot.setSimOneReceived(simOne.getReceived());
                snapshot.setSimOneSent(simOne.getSent());
                // Without dual SIM, the SIM two pair is not queried and stays at its zero default.
                if (isDualSim) {
                    UsageResult simTwo = UsageQuery.getMobileUsage(range.getStart(), range.getEnd(), preferences.getString("ImsiSimTwo", null), manager);
                    snapshot.setSimTwoReceived(simTwo.getReceived());
                    snapshot.setSimTwoSent(simTwo.getSent());
                }
                // A day is added only after all its queries have returned, so no half-filled day
                // reaches the list.
                snapshots.add(snapshot);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return snapshots;
    }

    public static List<MobileUsage> loadMobileUsages(Context context) {
        // Only SIM one is counted as mobile here.
        String imsiSimOne = context.getSharedPreferences("MultipleSim", Context.MODE_PRIVATE).getString("ImsiSimOne", null);
        NetworkStatsManager manager = (NetworkStatsManager) context.getSystemService(Context.NETWORK_STATS_SERVICE);
        List<MobileUsage> usages = new ArrayList<>();
        try {
            for (TimeRange range : PeriodRanges.getDailyRanges(30, context)) {
                MobileUsage usage = new MobileUsage();
                UsageResult mobile = UsageQuery.getMobileUsage(range.getStart(), range.getEnd(), imsiSimOne, manager);
                // Received and sent are summed into one figure; for example, 3,000 in and 1,000
                // out store 4,000.
                usage.setMobileBytes(mobile.getReceived() + mobile.getSent());
                UsageResult wifi = UsageQuery.getWifiUsage(range.getStart(), range.getEnd(), manager);
                usage.setWifiBytes(wifi.getReceived() + wifi.getSent());
                usages.add(usage);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return usages;
    }
}
