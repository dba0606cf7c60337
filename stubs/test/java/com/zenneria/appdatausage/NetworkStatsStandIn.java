// Stand-in for the device's network-stats service, which Robolectric does not publish: it keeps
// the traffic recorded through record() and answers NetworkStatsManager's queries from it.
package com.zenneria.appdatausage;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.INetworkStatsService;
import android.net.INetworkStatsSession;
import android.net.NetworkStats;
import android.net.NetworkTemplate;

import org.robolectric.shadows.ShadowServiceManager;

import java.util.ArrayList;
import java.util.List;

public class NetworkStatsStandIn extends INetworkStatsService.Default {

    private static final int MATCH_MOBILE = 1;
    private static final int MATCH_WIFI = 4;

    private static class Traffic {
        int matchRule;
        String subscriberId;
        int uid;
        boolean foreground;
        long rx, tx, time;
    }

    private final List<Traffic> traffic = new ArrayList<>();

    /** Publishes a new stand-in; call it before the first getSystemService(NETWORK_STATS_SERVICE). */
    public static NetworkStatsStandIn install() {
        NetworkStatsStandIn service = new NetworkStatsStandIn();
        ShadowServiceManager.addBinderService(Context.NETWORK_STATS_SERVICE, INetworkStatsService.class, service);
        return service;
    }

    /** Records traffic on ConnectivityManager.TYPE_MOBILE (with the SIM's subscriber id) or TYPE_WIFI. */
    public void record(int networkType, String subscriberId, int uid, boolean foreground, long rx, long tx, long time) {
        Traffic t = new Traffic();
        t.matchRule = networkType == ConnectivityManager.TYPE_WIFI ? MATCH_WIFI : MATCH_MOBILE;
        t.subscriberId = subscriberId;
        t.uid = uid;
        t.foreground = foreground;
        t.rx = rx;
        t.tx = tx;
        t.time = time;
        traffic.add(t);
    }

    private NetworkStats answer(NetworkTemplate template, long start, long end) {
        NetworkStats stats = new NetworkStats(0L, traffic.size());
        for (Traffic t : traffic) {
            boolean anySim = template.getSubscriberIds().isEmpty();
            if (t.matchRule == template.getMatchRule() && t.time >= start && t.time < end
                    && (anySim || template.getSubscriberIds().contains(t.subscriberId))) {
                int set = t.foreground ? NetworkStats.SET_FOREGROUND : NetworkStats.SET_DEFAULT;
                // Each record becomes its own row, with no interface, tag 0 and a fixed one packet
                // each way.
                stats = stats.addEntry(new NetworkStats.Entry(null, t.uid, set, 0, 0, 0, 0, t.rx, 1, t.tx, 1, 0));
            }
        }
        return stats;
    }

    @Override
    public INetworkStatsSession openSession() {
        return new INetworkStatsSession.Default() {
            @Override
            public NetworkStats getSummaryForAllUid(NetworkTemplate template, long start, long end, boolean includeTags) {
                return answer(template, start, end);
            }

            @Override
            public NetworkStats getDeviceSummaryForNetwork(NetworkTemplate template, long start, long end) {
                // Gives the same per-uid rows as getSummaryForAllUid, not one device-wide total.
                return answer(template, start, end);
            }
        };
    }

    @Override
    public INetworkStatsSession openSessionForUsageStats(int flags, String callingPackage) {
        // flags and callingPackage are ignored.
        return openSession();
    }
}
