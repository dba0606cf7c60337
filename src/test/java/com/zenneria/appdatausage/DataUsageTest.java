/*
 * Robolectric tests of the data usage list and the stacked bar chart it opens. Each test saves the
 * SIM settings with sims, records traffic through NetworkStatsStandIn, then builds
 * DataUsageActivity with open. The assertions read the rows' text, the Gson snapshots saved in the
 * "DailyUsage" and "MonthlyUsage" preference files, and the Interval extras of the intents the
 * buttons start. setUp makes background work run inline, so rows are ready once the main looper is
 * idle. One test queues that work instead, so it controls when the tasks finish.
 */
package com.zenneria.appdatausage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static com.zenneria.appdatausage.query.ByteFormatter.formatBytes;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;
import com.github.mikephil.charting.charts.BarChart;
import com.google.gson.Gson;
import com.zenneria.appdatausage.Activity.DataUsageActivity;
import com.zenneria.appdatausage.Activity.StackedBarChartActivity;
import com.zenneria.appdatausage.model.TimeRange;
import com.zenneria.appdatausage.model.UsageSnapshot;
import com.zenneria.appdatausage.query.PeriodRanges;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataUsageTest {

    /**
     * 2^20 bytes, one MB in formatBytes' steps of 1024. It is also the unit of the chart's bar
     * values, so 4 * MB of wifi traffic becomes the bar value 4.
     */
    private static final long MB = 1048576;
    private static final int MOBILE = ConnectivityManager.TYPE_MOBILE, WIFI = ConnectivityManager.TYPE_WIFI;
    private NetworkStatsStandIn traffic;
    private Context app;
    private final long now = System.currentTimeMillis();

    @Before
    public void setUp() {
        traffic = NetworkStatsStandIn.install();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // each task's background work runs at once
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * The subscriber ids "imsi1" and "imsi2" must match the ones passed to traffic.record, or
     * mobile usage lands on neither SIM line. commit writes synchronously, so the activity built
     * next already sees dual and the ids.
     */
    private void sims(boolean dual) {
        app.getSharedPreferences("MultipleSim", 0).edit().putBoolean("IsDualSim", dual)
                .putString("ImsiSimOne", "imsi1").putString("ImsiSimTwo", "imsi2").commit();
    }

    private DataUsageActivity open() {
        DataUsageActivity screen = Robolectric.buildActivity(DataUsageActivity.class).setup().get();
        // setup runs create through resume, and idling then runs what the tasks posted back to the
        // main thread, such as the finishing step that fills the list.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static RecyclerView list(DataUsageActivity screen) {
        return (RecyclerView) screen.findViewById(R.id.data_usage_recyclerView);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Builds the expected text of one row line: the network label, then received, sent and their
     * sum, each through formatBytes. For example, 3072 and 1024 give the SIM one line with 3 KB, 1
     * KB and 4 KB.
     */
    private String line(int network, long rx, long tx) {
        return app.getString(R.string.usage_line, app.getString(network), formatBytes(rx), formatBytes(tx), formatBytes(rx + tx));
    }

    @Test
    public void todayRowShowsTheRecordedWifiAndSimOneData() {
        sims(false);
        // Today's SIM one line sums both uids and both values of the boolean: 2048 + 1024 = 3072
        // received and 1024 + 0 = 1024 sent.
        traffic.record(WIFI, null, 10010, true, 3_000_000, 400_000, now);
        traffic.record(MOBILE, "imsi1", 10010, true, 2048, 1024, now);
        traffic.record(MOBILE, "imsi1", 10011, false, 1024, 0, now);
        traffic.record(WIFI, null, 10010, true, 5 * MB, 5 * MB, now - 3 * 86_400_000L); // three days ago

        DataUsageActivity screen = open();

        assertEquals(8, list(screen).getAdapter().getItemCount()); // 7 days and Total
        View today = list(screen).getChildAt(0);
        assertEquals(app.getString(R.string.today), text(today, R.id.txtName));
        // The old wifi record is left out, so today's wifi line holds only 3,000,000 received and
        // 400,000 sent.
        assertEquals(line(R.string.wifi, 3_000_000, 400_000), text(today, R.id.txtWifi));
        assertEquals(line(R.string.sim_1, 3072, 1024), text(today, R.id.txtSimOne));
        // With sims(false) the SIM two line is hidden, not shown empty.
        assertEquals(View.GONE, today.findViewById(R.id.txtSimTwo).getVisibility());
    }

    @Test
    public void twoSimsShowSimTwoAndStoreWhatTheChartReads() {
        sims(true);
        traffic.record(WIFI, null, 10010, true, 3 * MB, MB, now);
        traffic.record(MOBILE, "imsi1", 10010, false, 2 * MB, 0, now);
        traffic.record(MOBILE, "imsi2", 10010, true, MB / 2, MB / 2, now);

        View today = list(open()).getChildAt(0);
        assertEquals(line(R.string.sim_2, MB / 2, MB / 2), text(today, R.id.txtSimTwo));
        assertEquals(View.VISIBLE, today.findViewById(R.id.txtSimTwo).getVisibility());

        // The chart builds its ranges afresh and looks each snapshot up by its key.
        List<TimeRange> ranges = PeriodRanges.getDailyRanges(7, app);
        // The snapshot is stored as Gson JSON under the range's key, so reading it with a freshly
        // built key shows the chart can find today's data.
        UsageSnapshot stored = new Gson().fromJson(app.getSharedPreferences("DailyUsage", 0)
                .getString(ranges.get(0).getKey(), null), UsageSnapshot.class);
        assertEquals(2 * MB, stored.getSimOneReceived());
        assertEquals(MB / 2, stored.getSimTwoSent());

        // Interval 1 selects the daily ranges, as the 7 entries checked below show.
        Intent daily = new Intent(app, StackedBarChartActivity.class).putExtra("Interval", 1);
        StackedBarChartActivity chart = Robolectric.buildActivity(StackedBarChartActivity.class, daily).setup().get();
        BarChart bars = (BarChart) chart.findViewById(R.id.stackedBarChart);
        assertEquals(7, bars.getData().getDataSetByIndex(0).getEntryCount());
        // The first entry stacks today's totals in MB: wifi 3 + 1 = 4, SIM one 2 + 0 = 2 and SIM
        // two 0.5 + 0.5 = 1, in that order.
        assertArrayEquals(new float[]{4, 2, 1}, bars.getData().getDataSetByIndex(0).getEntryForIndex(0).getYVals(), 0f);
    }

    @Test
    public void last12HoursStartTwelveHoursBack() {
        long start = PeriodRanges.getLast12HoursPeriod(app).getStart().getTimeInMillis();
        // 12 * 3,600,000 = 43,200,000 ms; the one-minute delta covers the time between the call
        // and this check.
        assertEquals(System.currentTimeMillis() - 12 * 3_600_000L, start, 60_000);
    }

    @Test
    public void anotherKindReplacesTheListAndTheButtonsOpenTheCharts() {
        sims(false);
        traffic.record(WIFI, null, 10010, true, 2 * MB, 0, now);
        List<Runnable> queued = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(queued::add); // the daily tasks wait
        DataUsageActivity screen = open();

        ((Spinner) screen.findViewById(R.id.spinner)).setSelection(2); // monthly, before the daily rows came
        shadowOf(Looper.getMainLooper()).idle();
        // Runs every queued task in queue order: first the daily tasks from open, then the ones
        // the monthly selection added. The list must end up holding the monthly rows.
        queued.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        List<TimeRange> months = PeriodRanges.getMonthlyRanges(app);
        assertEquals(months.size(), list(screen).getAdapter().getItemCount());
        assertEquals(months.get(0).getName(), text(list(screen).getChildAt(0), R.id.txtName));
        assertEquals(line(R.string.wifi, 2 * MB, 0), text(list(screen).getChildAt(0), R.id.txtWifi));
        assertEquals(2 * MB, new Gson().fromJson(app.getSharedPreferences("MonthlyUsage", 0)
                .getString(months.get(0).getKey(), null), UsageSnapshot.class).getWifiReceived());

        screen.findViewById(R.id.btnChart).performClick();
        // With the monthly kind selected at position 2, the chart button passes Interval 3.
        assertEquals(3, shadowOf(screen).getNextStartedActivity().getIntExtra("Interval", 0));
        screen.findViewById(R.id.btnLastThirtyDays).performClick();
        // The last thirty days button passes Interval 5.
        assertEquals(5, shadowOf(screen).getNextStartedActivity().getIntExtra("Interval", 0));
        ((Spinner) screen.findViewById(R.id.appIntervalSpinner)).setSelection(3); // Month
        screen.findViewById(R.id.btnTopApps).performClick();
        Intent topApps = shadowOf(screen).getNextStartedActivity();
        assertEquals(StackedBarChartActivity.class.getName(), topApps.getComponent().getClassName());
        // Top apps opens the same chart screen with Interval 6, plus the app spinner's position
        // (here 3) as AppSpinnerInterval.
        assertEquals(6, topApps.getIntExtra("Interval", 0));
        assertEquals(3, topApps.getIntExtra("AppSpinnerInterval", -1));
    }
}
