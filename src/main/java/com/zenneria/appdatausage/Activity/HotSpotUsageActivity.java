/*
 * Shows how many bytes were received and sent through the device's hotspot (tethering) over a
 * period picked in a spinner, along with their total. onCreate redirects to a permission screen
 * when one is missing, binds the views and selects "today". Each spinner selection or swipe
 * refresh starts a new UsageLoadTask with the spinner index. The task maps that index to a
 * TimeRange through PeriodRanges and queries NetworkStatsManager summaries for mobile (one or two
 * SIMs, per the "MultipleSim" preferences) and for Wi-Fi. It adds up only the tethering buckets
 * and writes the formatted figures back into the text views, which it holds through weak
 * references.
 */
package com.zenneria.appdatausage.Activity;

import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenneria.appdatausage.R;
import com.zenneria.appdatausage.query.ByteFormatter;
import com.zenneria.appdatausage.query.PeriodRanges;
import com.zenneria.appdatausage.query.PermissionHelper;
import com.zenneria.appdatausage.model.TimeRange;
import com.zenneria.appdatausage.model.UsageResult;

import java.lang.ref.WeakReference;

public class HotSpotUsageActivity extends AppCompatActivity {

    /**
     * Written only by UsageLoadTask.onPostExecute, which fills them with the formatted received,
     * sent and received-plus-sent byte counts.
     */
    TextView receivedText;
    TextView sentText;
    TextView totalText;
    private Spinner periodSpinner;
    private ProgressBar progressBar;
    private SwipeRefreshLayout refreshLayout;

    //Get required permissions
    private void checkPermissions(){
        // The check runs only on API 23 and above, where these permissions are granted at runtime.
        // Phone-state permission is tested before usage access, so at most one permission screen
        // is opened. finish() then closes this screen, so going back from the permission screen
        // does not return here. Any exception is swallowed, and the screen then carries on without
        // redirecting.
        try{
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1){
                if (!PermissionHelper.hasPhoneStatePermission(getApplicationContext())){
                    startActivity(new Intent(this, PhoneStateActivity.class));
                    finish();
                } else if (!PermissionHelper.hasUsageAccess(getApplication())){
                    startActivity(new Intent(this, UsageAccessActivity.class));
                    finish();
                }
            }
        } catch (Exception ignored){
        }
    }

    private void initViews(){
        try {
            receivedText=(TextView)findViewById(R.id.txtReceived);
            sentText=(TextView)findViewById(R.id.txtSent);
            totalText=(TextView)findViewById(R.id.txtTotal);
            periodSpinner=(Spinner)findViewById(R.id.spinner);
            progressBar=(ProgressBar)findViewById(R.id.dataUsageMProgressBar);
            refreshLayout=(SwipeRefreshLayout)findViewById(R.id.hotspotUsageSwipeRefreshLayout);

            //Define custom spinner items
            String[] items = new String[]{getResources().getString(R.string.last_hour), getResources().getString(R.string.last_tweleve_hours), getResources().getString(R.string.today), getResources().getString(R.string.yesterday), getResources().getString(R.string.week), getResources().getString(R.string.month), getResources().getString(R.string.all_time)};
            // The order of items must match the switch in UsageLoadTask.doInBackground: index 0 is
            // the last hour, 1 is twelve hours, 2 today, 3 yesterday, 4 week, 5 month and 6 all
            // time.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.custom_spinner_item,items);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            periodSpinner.setAdapter(adapter);

            // This selection is made before the listener is attached; onCreate later selects index
            // 2, and that change reaches the listener.
            periodSpinner.setSelection(0);
            //Load hotspot usage for the selected period
            periodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // The position i is passed through unchanged as the period code that
                    // doInBackground turns into a time range.
                    new UsageLoadTask(getApplicationContext(), receivedText, sentText, totalText, progressBar, i).execute();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            //Swipe Refresh Layout attach event handler
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                // A refresh reloads the period currently shown in the spinner. The swipe indicator
                // is cleared straight away because the task shows its own progress bar while it
                // loads.
                @Override
                public void onRefresh() {
                    //Reload usage for the current period
                    new UsageLoadTask(getApplicationContext(), receivedText, sentText, totalText, progressBar, periodSpinner.getSelectedItemPosition()).execute();
                    //To stop refreshing
                    refreshLayout.setRefreshing(false);
                }
            });
        } catch (Exception ignored){
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: the layout must be set before findViewById, and initViews must attach
        // the listener before setSelection(2), so that the first load covers today. Any exception
        // is swallowed, so a missing view leaves the screen without data rather than crashing.
        try {
            setContentView(R.layout.activity_hot_spot_usage);
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            android.support.v7.app.ActionBar ab=getSupportActionBar();
            // The toolbar may not produce an action bar, so the Up-button setup is skipped when
            // there is none.
            if (ab != null){
                ab.setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                getSupportActionBar().setHomeButtonEnabled(true);
            }
            checkPermissions();
            initViews();
            periodSpinner.setSelection(2);
        } catch (Exception ignored){
        }
    }

    /**
     * The task is a static nested class, so it holds no implicit reference to the activity.
     * Context and views are held weakly, so a running task does not keep them from being
     * collected; each get() may return null once they are gone.
     */
    private static class UsageLoadTask extends AsyncTask<Void, Void, UsageResult> {
        private WeakReference<TextView> receivedRef;
        private WeakReference<TextView> sentRef;
        private WeakReference<TextView> totalRef;

        private final WeakReference<Context> contextRef;
        private final WeakReference<ProgressBar> progressRef;

        /**
         * The spinner index, from 0 to 6; any other value leaves the default-constructed
         * TimeRange.
         */
        private int period;

        UsageLoadTask(Context context, TextView received, TextView sent, TextView total, ProgressBar progressBar, int period) {
            this.contextRef = new WeakReference<>(context);
            this.receivedRef = new WeakReference<>(received);
            this.sentRef=new WeakReference<>(sent);
            this.totalRef=new WeakReference<>(total);
            this.progressRef=new WeakReference<>(progressBar);
            this.period=period;
        }

        @Override
        protected UsageResult doInBackground(Void... params) {
            UsageResult usageResult = new UsageResult();
            try {
                Boolean isDualSim;
                String imsiSimOne;
                String imsiSimTwo;
                SharedPreferences sharedPreferences = contextRef.get().getSharedPreferences("MultipleSim", Context.MODE_PRIVATE);
                isDualSim = sharedPreferences.getBoolean("IsDualSim", false);
                imsiSimOne = sharedPreferences.getString("ImsiSimOne", null);
                imsiSimTwo = sharedPreferences.getString("ImsiSimTwo", null);
                NetworkStatsManager networkStatsManager = (NetworkStatsManager) contextRef.get().getSystemService(Context.NETWORK_STATS_SERVICE);
                TimeRange timeRange = new TimeRange();
                switch (period) {
                    case 0:
                        timeRange = PeriodRanges.getLastHourPeriod(contextRef.get());
                        break;
                    case 1:
                        timeRange = PeriodRanges.getLast12HoursPeriod(contextRef.get());
                        break;
                    case 2:
                        timeRange = PeriodRanges.getTodayPeriod(contextRef.get());
                        break;
                    case 3:
                        timeRange = PeriodRanges.getYesterdayPeriod(contextRef.get());
                        break;
                    case 4:
                        timeRange = PeriodRanges.getWeekPeriod(contextRef.get());
                        break;
                    case 5:
                        timeRange = PeriodRanges.getMonthPeriod(contextRef.get());
                        break;
                    case 6:
                        timeRange = PeriodRanges.getAllTimePeriod(contextRef.get());
                        break;
                    default:
                        break;
                }
                NetworkStats mobileStatsForSimOne = null;
                NetworkStats mobileStatsForSimTwo = null;
                NetworkStats wifiStats = null;
                //For single and multiple SIM
                try {
                    // A single-SIM device queries mobile for SIM one plus Wi-Fi. Dual SIM adds a
                    // second mobile query for SIM two. All queries use the same start and end
                    // times in milliseconds.
                    if (!isDualSim) {
                        assert networkStatsManager != null;
                        mobileStatsForSimOne = networkStatsManager.querySummary(ConnectivityManager.TYPE_MOBILE, imsiSimOne, timeRange.getStart().getTimeInMillis(), timeRange.getEnd().getTimeInMillis());
                        wifiStats = networkStatsManager.querySummary(ConnectivityManager.TYPE_WIFI, null, timeRange.getStart().getTimeInMillis(), timeRange.getEnd().getTimeInMillis());
                    } else {
                        assert networkStatsManager != null;
                        mobileStatsForSimOne = networkStatsManager.querySummary(ConnectivityManager.TYPE_MOBILE, imsiSimOne, timeRange.getStart().getTimeInMillis(), timeRange.getEnd().getTimeInMillis());
                        mobileStatsForSimTwo = networkStatsManager.querySummary(ConnectivityManager.TYPE_MOBILE, imsiSimTwo, timeRange.getStart().getTimeInMillis(), timeRange.getEnd().getTimeInMillis());
                        wifiStats = networkStatsManager.querySummary(ConnectivityManager.TYPE_WIFI, null, timeRange.getStart().getTimeInMillis(), timeRange.getEnd().getTimeInMillis());
                    }
                } catch (RemoteException e) {
                    // A RemoteException leaves the stats that were not yet obtained as null, and
                    // the null checks below skip them; any stats obtained before the failure are
                    // still read.
                    e.printStackTrace();
                }
                long rx = 0L;
                long tx = 0L;
                //SIM edge case, for preventing crash
                if (mobileStatsForSimOne != null) {
                    NetworkStats.Bucket bucket = new NetworkStats.Bucket();
                    while (mobileStatsForSimOne.hasNextBucket()) {
                        mobileStatsForSimOne.getNextBucket(bucket);
                        // Only hotspot traffic is counted, not per-app traffic.
                        if (bucket.getUid() == NetworkStats.Bucket.UID_TETHERING) {
                            tx += bucket.getTxBytes();
                            rx += bucket.getRxBytes();
                        }
                    }
                }
                if (mobileStatsForSimTwo != null) {
                    NetworkStats.Bucket bucket = new NetworkStats.Bucket();
                    while (mobileStatsForSimTwo.hasNextBucket()) {
                        mobileStatsForSimTwo.getNextBucket(bucket);
                        if (bucket.getUid() == NetworkStats.Bucket.UID_TETHERING) {
                            tx += bucket.getTxBytes();
                            rx += bucket.getRxBytes();
                        }
                    }
                }
                if (wifiStats != null) {
                    NetworkStats.Bucket bucket = new NetworkStats.Bucket();
                    while (wifiStats.hasNextBucket()) {
                        wifiStats.getNextBucket(bucket);
                        if (bucket.getUid() == NetworkStats.Bucket.UID_TETHERING) {
                            tx += bucket.getTxBytes();
                            rx += bucket.getRxBytes();
                        }
                    }
                }
                // Each opened stats stream is closed once it has been fully read.
                if (mobileStatsForSimOne != null) {
                    mobileStatsForSimOne.close();
                }
                if (mobileStatsForSimTwo != null) {
                    mobileStatsForSimTwo.close();
                }
                if (wifiStats != null) {
                    wifiStats.close();
                }
                //Set rx-tx values
                usageResult.setReceived(rx);
                usageResult.setSent(tx);
            } catch (Exception ignored){
            }
            // If an exception ends the work before the setters run, the result keeps whatever
            // values UsageResult starts with.
            return usageResult;
        }

        @Override
        protected void onPostExecute(UsageResult usageResult) {
            // Runs on the UI thread. The views are updated only if all four are still reachable;
            // otherwise the result is dropped. The total is received plus sent, e.g. 1500 + 200 =
            // 1700 bytes before formatting.
            try {
                if (progressRef.get()!=null && receivedRef.get()!=null && sentRef.get()!=null && totalRef.get()!=null) {
                    progressRef.get().setVisibility(View.GONE);
                    receivedRef.get().setText(ByteFormatter.formatBytes(usageResult.getReceived()));
                    sentRef.get().setText(ByteFormatter.formatBytes(usageResult.getSent()));
                    totalRef.get().setText(ByteFormatter.formatBytes(usageResult.getReceived() + usageResult.getSent()));
                }
            } catch (Exception ignored){
            }
            super.onPostExecute(usageResult);
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the progress bar shows for the whole
            // load; onPostExecute hides it again.
            progressRef.get().setVisibility(View.VISIBLE);
            super.onPreExecute();
        }
    }

}
