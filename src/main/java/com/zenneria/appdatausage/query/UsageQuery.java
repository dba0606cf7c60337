/*
 * Wraps the NetworkStatsManager queries the screens use: device-wide received and sent totals for
 * mobile or Wi-Fi, all buckets of a range folded into one UsageSummary, and buckets grouped by uid
 * for the per-app lists. Mobile queries are narrowed to one SIM by its subscriber id, while Wi-Fi
 * passes null. The summary queries read their NetworkStats to the end and close it before
 * returning, and getAppName turns a uid from those results into a display label.
 */
package com.zenneria.appdatausage.query;

import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.RemoteException;

import com.zenneria.appdatausage.model.TimeRange;
import com.zenneria.appdatausage.model.UsageResult;
import com.zenneria.appdatausage.model.UsageSummary;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The NetworkStatsManager queries behind every screen.
 */
public class UsageQuery {

    /** The networks of the per-app screens: 0 SIM one, 1 SIM two, 2 Wi-Fi. */
    public static final int NETWORK_SIM_ONE = 0, NETWORK_SIM_TWO = 1, NETWORK_WIFI = 2;

    /**
     * The subscriber id selects which SIM's mobile traffic is counted.
     */
    public static UsageResult getMobileUsage(Calendar start, Calendar end, String subscriberId, NetworkStatsManager manager) throws RemoteException {
        return getDeviceUsage(ConnectivityManager.TYPE_MOBILE, subscriberId, start, end, manager);
    }

    public static UsageResult getWifiUsage(Calendar start, Calendar end, NetworkStatsManager manager) throws RemoteException {
        // Wi-Fi has no subscriber, so null is passed as the subscriber id.
        return getDeviceUsage(ConnectivityManager.TYPE_WIFI, null, start, end, manager);
    }

    private static UsageResult getDeviceUsage(int networkType, String subscriberId, Calendar start, Calendar end, NetworkStatsManager manager) throws RemoteException {
        // querySummaryForDevice returns a single bucket covering the device and the range, so
        // there is nothing to iterate or close here.
        NetworkStats.Bucket bucket = manager.querySummaryForDevice(networkType, subscriberId, start.getTimeInMillis(), end.getTimeInMillis());
        UsageResult result = new UsageResult();
        result.setReceived(bucket.getRxBytes());
        result.setSent(bucket.getTxBytes());
        return result;
    }

    /**
     * All traffic of the network type (ConnectivityManager.TYPE_MOBILE or TYPE_WIFI) and SIM over
     * the range, split into background and foreground.
     */
    public static UsageSummary getUsageSummary(int networkType, TimeRange range, int periodIndex, NetworkStatsManager manager, String subscriberId) throws RemoteException {
        UsageSummary summary = new UsageSummary();
        NetworkStats stats = manager.querySummary(networkType, subscriberId, range.getStart().getTimeInMillis(), range.getEnd().getTimeInMillis());
        // One Bucket is reused for every getNextBucket call, so add has to take what it needs
        // before the next call refills it.
        NetworkStats.Bucket bucket = new NetworkStats.Bucket();
        while (stats.hasNextBucket()) {
            stats.getNextBucket(bucket);
            summary.add(bucket);
        }
        // Closing releases the stats object once every bucket has been read.
        stats.close();
        return summary;
    }

    /**
     * Each uid's traffic on one of the per-app networks over the range; the SIMs' subscriber ids
     * come from the "MultipleSim" preferences.
     */
    public static Map<Integer, UsageSummary> getUsageByUid(Context context, int network, TimeRange range) throws RemoteException {
        SharedPreferences preferences = context.getSharedPreferences("MultipleSim", Context.MODE_PRIVATE);
        // Every value other than NETWORK_WIFI, including values outside 0 to 2, is queried as
        // mobile, using SIM one's id unless the value is NETWORK_SIM_TWO.
        int networkType = network == NETWORK_WIFI ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE;
        String subscriberId = null;
        if (network != NETWORK_WIFI) {
            // A missing preference leaves the subscriber id null.
            subscriberId = preferences.getString(network == NETWORK_SIM_TWO ? "ImsiSimTwo" : "ImsiSimOne", null);
        }
        NetworkStatsManager manager = (NetworkStatsManager) context.getSystemService(Context.NETWORK_STATS_SERVICE);
        NetworkStats stats = manager.querySummary(networkType, subscriberId, range.getStart().getTimeInMillis(), range.getEnd().getTimeInMillis());
        Map<Integer, UsageSummary> usageByUid = new LinkedHashMap<>();
        NetworkStats.Bucket bucket = new NetworkStats.Bucket();
        while (stats.hasNextBucket()) {
            stats.getNextBucket(bucket);
            // A uid can come back in several buckets, such as one per state, so all of a uid's
            // buckets are added into one summary. The map keeps uids in the order their first
            // bucket arrived.
            UsageSummary summary = usageByUid.get(bucket.getUid());
            if (summary == null) {
                summary = new UsageSummary();
                usageByUid.put(bucket.getUid(), summary);
            }
            summary.add(bucket);
        }
        stats.close();
        return usageByUid;
    }

    /**
     * The label of the uid's package, or the uid itself where no package has one.
     */
    public static String getAppName(PackageManager packageManager, int uid) {
        String[] packages = packageManager.getPackagesForUid(uid);
        // A shared uid can map to several packages, and the first package's label names all of
        // them.
        if (packages != null && packages.length > 0) {
            try {
                ApplicationInfo info = packageManager.getApplicationInfo(packages[0], 0);
                return packageManager.getApplicationLabel(info).toString();
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        // A uid with no package, or whose package is not found, is shown as its number, for
        // example "12345".
        return String.valueOf(uid);
    }
}
