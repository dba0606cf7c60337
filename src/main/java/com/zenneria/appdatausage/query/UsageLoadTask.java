/*
 * Loads one period's traffic totals off the main thread and shows them as a single formatted row.
 * onPreExecute reads the MultipleSim preferences and swaps the list for the progress bar.
 * doInBackground queries Wi-Fi and one or two mobile subscriber ids through UsageQuery, sums
 * foreground and background bytes into a UsageSnapshot, formats it into a UsageRow and stores the
 * snapshot as JSON for the charts. onPostExecute restores the views and hands the rows to
 * UsageView. The preferences field must be set before doInBackground runs, and AsyncTask's call
 * order guarantees that.
 */
package com.zenneria.appdatausage.query;

import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.zenneria.appdatausage.R;
import com.zenneria.appdatausage.model.TimeRange;
import com.zenneria.appdatausage.model.UsageRow;
import com.zenneria.appdatausage.model.UsageSnapshot;
import com.zenneria.appdatausage.model.UsageSummary;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class UsageLoadTask extends AsyncTask<Integer, Void, List<UsageRow>> {

    /** The preferences that StackedBarChartActivity reads, by periodIndex: daily, weekly, monthly, yearly. */
    public static final String[] SNAPSHOT_FILES = {"DailyUsage", "WeeklyUsage", "MonthlyUsage", "YearlyUsage"};

    /**
     * These are held weakly, so each get() may return null once the caller's objects are
     * collected. onPostExecute checks the view and the progress bar before using them.
     */
    private final WeakReference<Context> contextRef;
    private final WeakReference<View> viewRef;
    private final WeakReference<ProgressBar> progressBarRef;
    private SharedPreferences preferences;
    private List<UsageSnapshot> results;
    private TimeRange period;
    /**
     * periodIndex selects the SNAPSHOT_FILES entry and is also passed to UsageQuery, so it has to
     * lie between 0 and 3 for the snapshot to be stored.
     */
    private int periodIndex;

    public UsageLoadTask(View view, Context context, ProgressBar progressBar, TimeRange period, int periodIndex) {
        this.contextRef = new WeakReference<>(context);
        this.progressBarRef = new WeakReference<>(progressBar);
        this.viewRef = new WeakReference<>(view);
        this.period = period;
        this.periodIndex = periodIndex;
    }

    @Override
    protected List<UsageRow> doInBackground(Integer... integers) {
        // When nothing has been stored yet, the task takes the single-SIM path with null
        // subscriber ids.
        Boolean isDualSim = preferences.getBoolean("IsDualSim", false);
        String simOneIMSI = preferences.getString("ImsiSimOne", null);
        String simTwoIMSI = preferences.getString("ImsiSimTwo", null);

        //start calculation -------------------------------------------------------------->
        results = new ArrayList<>();
        List<UsageRow> usageRowList = new ArrayList<>();
        try {
            // If the context has been collected, get() returns null, and the resulting exception
            // ends the work with an empty list returned.
            NetworkStatsManager networkStatsManager = (NetworkStatsManager) contextRef.get().getSystemService(Context.NETWORK_STATS_SERVICE);

            if (isDualSim == null || !isDualSim) {

                //non-dual --------------------------------------------->
                UsageSnapshot snapshot = new UsageSnapshot();
                // Each figure is background plus foreground bytes. For example, 3 MB received in
                // the background and 5 MB in the foreground gives 8 MB received.
                UsageSummary wifiTraffic = UsageQuery.getUsageSummary(ConnectivityManager.TYPE_WIFI, period, periodIndex, networkStatsManager, null);
                snapshot.setWifiReceived(wifiTraffic.getBackgroundRx() + wifiTraffic.getForegroundRx());
                snapshot.setWifiSent(wifiTraffic.getBackgroundTx() + wifiTraffic.getForegroundTx());

                UsageSummary simOneTraffic = UsageQuery.getUsageSummary(ConnectivityManager.TYPE_MOBILE, period, periodIndex, networkStatsManager, simOneIMSI);
                snapshot.setSimOneReceived(simOneTraffic.getBackgroundRx() + simOneTraffic.getForegroundRx());
                snapshot.setSimOneSent(simOneTraffic.getBackgroundTx() + simOneTraffic.getForegroundTx());

                snapshot.setName(period.getName());
                results.add(snapshot);
            } else {

                //dual --------------------------------------------->
                UsageSnapshot snapshot = new UsageSnapshot();
                UsageSummary wifiTraffic = UsageQuery.getUsageSummary(ConnectivityManager.TYPE_WIFI, period, periodIndex, networkStatsManager, null);
                snapshot.setWifiReceived(wifiTraffic.getBackgroundRx() + wifiTraffic.getForegroundRx());
                snapshot.setWifiSent(wifiTraffic.getBackgroundTx() + wifiTraffic.getForegroundTx());

                UsageSummary simOneTraffic = UsageQuery.getUsageSummary(ConnectivityManager.TYPE_MOBILE, period, periodIndex, networkStatsManager, simOneIMSI);
                snapshot.setSimOneReceived(simOneTraffic.getBackgroundRx() + simOneTraffic.getForegroundRx());
                snapshot.setSimOneSent(simOneTraffic.getBackgroundTx() + simOneTraffic.getForegroundTx());

                // The dual path repeats the single path and adds a second mobile query with the
                // slot-two subscriber id.
                UsageSummary simTwoTraffic = UsageQuery.getUsageSummary(ConnectivityManager.TYPE_MOBILE, period, periodIndex, networkStatsManager, simTwoIMSI);
                snapshot.setSimTwoReceived(simTwoTraffic.getBackgroundRx() + simTwoTraffic.getForegroundRx());
                snapshot.setSimTwoSent(simTwoTraffic.getBackgroundTx() + simTwoTraffic.getForegroundTx());

                snapshot.setName(period.getName());
                results.add(snapshot);
            }

            // results always holds exactly one snapshot here, so this loop runs once and produces
            // one row.
            for (UsageSnapshot usageSnapshot : results) {

                UsageRow usageRow = new UsageRow();

                usageRow.setName(usageSnapshot.getName());
                usageRow.setSimOneReceived(ByteFormatter.formatBytes(usageSnapshot.getSimOneReceived()));
                usageRow.setSimOneSent(ByteFormatter.formatBytes(usageSnapshot.getSimOneSent()));
                // Totals are summed from the raw byte counts before formatting, not from the
                // rounded strings.
                usageRow.setSimOneTotal(ByteFormatter.formatBytes(usageSnapshot.getSimOneReceived() + usageSnapshot.getSimOneSent()));

                usageRow.setWifiReceived(ByteFormatter.formatBytes(usageSnapshot.getWifiReceived()));
                usageRow.setWifiSent(ByteFormatter.formatBytes(usageSnapshot.getWifiSent()));
                usageRow.setWifiTotal(ByteFormatter.formatBytes(usageSnapshot.getWifiReceived() + usageSnapshot.getWifiSent()));

                // Single-SIM rows leave the SIM two fields unset.
                if (isDualSim != null && isDualSim) {
                    usageRow.setSimTwoReceived(ByteFormatter.formatBytes(usageSnapshot.getSimTwoReceived()));
                    usageRow.setSimTwoSent(ByteFormatter.formatBytes(usageSnapshot.getSimTwoSent()));
                    usageRow.setSimTwoTotal(ByteFormatter.formatBytes(usageSnapshot.getSimTwoReceived() + usageSnapshot.getSimTwoSent()));
                }
                // The row is added before the snapshot is stored. If storing then throws, for
                // example because periodIndex is outside 0 to 3 or the context was collected, the
                // catch still returns this row.
                usageRowList.add(usageRow);

                // Stored for the chart of this kind under the range's key.
                contextRef.get().getSharedPreferences(SNAPSHOT_FILES[periodIndex], Context.MODE_PRIVATE).edit()
                        .putString(period.getKey(), new Gson().toJson(usageSnapshot)).apply();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return usageRowList;
    }

    @Override
    protected void onPostExecute(List<UsageRow> usageRowList) {
        try {
            // If either weakly held object is gone, nothing is shown and the fields are not
            // cleared.
            if (viewRef.get() != null && progressBarRef.get() != null) {
                viewRef.get().findViewById(R.id.data_usage_recyclerView).setVisibility(View.VISIBLE);
                progressBarRef.get().setVisibility(View.GONE);
                viewRef.get().setVisibility(View.VISIBLE);

                // showUsageRows declares the checked exceptions caught below, which are only
                // printed.
                UsageView.showUsageRows(viewRef.get(), usageRowList);

                // Clearing these drops the snapshot list and preferences once the rows are on
                // screen. usageRowList is then null when it is passed to super.
                results = null;
                preferences = null;
                usageRowList = null;
            }
        } catch (ExecutionException | InterruptedException | ParseException e) {
            e.printStackTrace();
        }
        super.onPostExecute(usageRowList);

    }

    @Override
    protected void onPreExecute() {
        // Runs on the main thread before doInBackground and supplies the preferences it reads,
        // which are the values SimPreferences.saveSimInfo writes.
        preferences = contextRef.get().getSharedPreferences("MultipleSim", Context.MODE_PRIVATE);
        viewRef.get().findViewById(R.id.data_usage_recyclerView).setVisibility(View.GONE);
        progressBarRef.get().setVisibility(View.VISIBLE);
        super.onPreExecute();
    }
}
