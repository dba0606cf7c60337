/*
 * Builds the top-apps chart's per-app list: it picks the time range for the chosen interval, asks
 * UsageQuery.getUsageByUid for each network in turn, and merges the per-uid summaries into one
 * AppUsage per uid. A LinkedHashMap keyed by uid carries the merge, so an app keeps the position
 * where it first appeared, with SIM one queried before SIM two and SIM two before Wi-Fi. SIM two
 * is queried only when the "MultipleSim" preferences mark the phone as dual-SIM.
 */
package com.zenneria.appdatausage.query;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.RemoteException;

import com.zenneria.appdatausage.enums.AppUsageInterval;
import com.zenneria.appdatausage.model.AppUsage;
import com.zenneria.appdatausage.model.TimeRange;
import com.zenneria.appdatausage.model.UsageSummary;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Each app's Wi-Fi, SIM 1 and SIM 2 traffic over one of the top-apps chart's intervals.
 */
public class AppUsageQuery {

    public static List<AppUsage> getAppUsages(Context context, AppUsageInterval interval) {
        TimeRange range;
        if (interval == AppUsageInterval.Yesterday) {
            range = PeriodRanges.getYesterdayPeriod(context);
        } else if (interval == AppUsageInterval.Week) {
            range = PeriodRanges.getWeekPeriod(context);
        } else if (interval == AppUsageInterval.Month) {
            range = PeriodRanges.getMonthPeriod(context);
        } else {
            // Any interval other than Yesterday, Week or Month, null included, falls through to
            // today's range.
            range = PeriodRanges.getTodayPeriod(context);
        }
        boolean isDualSim = context.getSharedPreferences("MultipleSim", Context.MODE_PRIVATE).getBoolean("IsDualSim", false);
        PackageManager packageManager = context.getPackageManager();
        Map<Integer, AppUsage> usageByUid = new LinkedHashMap<>();
        try {
            // Walks the network constants upward, so the loop depends on SIM one being the lowest
            // constant and Wi-Fi the highest.
            for (int network = UsageQuery.NETWORK_SIM_ONE; network <= UsageQuery.NETWORK_WIFI; network++) {
                if (network == UsageQuery.NETWORK_SIM_TWO && !isDualSim) {
                    continue;
                }
                for (Map.Entry<Integer, UsageSummary> entry : UsageQuery.getUsageByUid(context, network, range).entrySet()) {
                    // An app already met on an earlier network gets this network's fields set on
                    // the same object, and its name is looked up only on first sight.
                    AppUsage usage = usageByUid.get(entry.getKey());
                    if (usage == null) {
                        usage = new AppUsage();
                        usage.setAppName(UsageQuery.getAppName(packageManager, entry.getKey()));
                        usageByUid.put(entry.getKey(), usage);
                    }
                    UsageSummary summary = entry.getValue();
                    // Background and foreground are summed, so 100 background and 50 foreground
                    // bytes received are stored as 150.
                    long received = summary.getBackgroundRx() + summary.getForegroundRx();
                    long sent = summary.getBackgroundTx() + summary.getForegroundTx();
                    if (network == UsageQuery.NETWORK_WIFI) {
                        usage.setWifiReceived(received);
                        usage.setWifiSent(sent);
                    } else if (network == UsageQuery.NETWORK_SIM_TWO) {
                        usage.setSim2Received(received);
                        usage.setSim2Sent(sent);
                    } else {
                        usage.setSim1Received(received);
                        usage.setSim1Sent(sent);
                    }
                }
            }
        } catch (RemoteException e) {
            // A failed query ends the whole loop, but the apps gathered from earlier networks are
            // still returned, with the later networks' fields left as a new AppUsage has them.
            e.printStackTrace();
        }
        return new ArrayList<>(usageByUid.values());
    }
}
