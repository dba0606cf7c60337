/*
 * Opens StackedBarChartActivity with different Interval and AppSpinnerInterval extras and checks
 * the stacked bar values, the x-axis labels and the marker text of a tapped bar. Two kinds of data
 * feed the charts: snapshots saved as Gson JSON in the DailyUsage and MonthlyUsage preferences
 * under each range's key, and traffic recorded with traffic.record for the thirty-day and top-apps
 * charts. Bar values are expected in MB, stacked as Wi-Fi, SIM one and SIM two, and the SIM two
 * segment is absent when IsDualSim is false.
 */
package com.zenneria.appdatausage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.google.gson.Gson;
import com.zenneria.appdatausage.Activity.StackedBarChartActivity;
import com.zenneria.appdatausage.chart.ChartMarkerView;
import com.zenneria.appdatausage.model.TimeRange;
import com.zenneria.appdatausage.model.UsageSnapshot;
import com.zenneria.appdatausage.query.PeriodRanges;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChartsTest {

    /**
     * 1024 × 1024, so byte counts given as multiples of MB come back as whole-number bar heights.
     */
    private static final long MB = 1048576;
    /**
     * Milliseconds in a day, used to step label dates and traffic times backward.
     */
    private static final long DAY = 86400000L;
    private final Context context = RuntimeEnvironment.getApplication();

    private void sims(boolean dualSim) {
        // Both subscriber ids are stored even for one SIM, so only IsDualSim differs between the
        // two setups.
        context.getSharedPreferences("MultipleSim", 0).edit().putBoolean("IsDualSim", dualSim)
                .putString("ImsiSimOne", "sim-one").putString("ImsiSimTwo", "sim-two").commit();
    }

    // What the data usage screen stores for a range: Wi-Fi, SIM one and SIM two bytes received.
    private void store(String file, TimeRange range, long wifi, long simOne, long simTwo) {
        UsageSnapshot snapshot = new UsageSnapshot();
        snapshot.setWifiReceived(wifi);
        snapshot.setSimOneReceived(simOne);
        snapshot.setSimTwoReceived(simTwo);
        // The JSON is stored under range.getKey() in the named file, so a chart finds a range's
        // bytes only under that exact key.
        context.getSharedPreferences(file, 0).edit().putString(range.getKey(), new Gson().toJson(snapshot)).commit();
    }

    private BarChart open(int interval, int appSpinnerInterval) {
        Intent intent = new Intent(context, StackedBarChartActivity.class)
                .putExtra("Interval", interval).putExtra("AppSpinnerInterval", appSpinnerInterval);
        // The tests pass Interval 1 for the daily chart, 3 for the monthly chart, 5 for the
        // thirty-day chart and 6 for top apps. AppSpinnerInterval 2 picks a top-apps interval that
        // covers traffic three days old.
        StackedBarChartActivity activity = Robolectric.buildActivity(StackedBarChartActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.stackedBarChart);
    }

    private static BarEntry entry(BarChart chart, int x) {
        return chart.getData().getDataSetByIndex(0).getEntryForIndex(x);
    }

    private static int count(BarChart chart) {
        return chart.getData().getDataSetByIndex(0).getEntryCount();
    }

    private static String label(BarChart chart, int x) {
        return chart.getXAxis().getValueFormatter().getFormattedValue(x, chart.getXAxis());
    }

    /**
     * Touches the centre of the bar's bounds with a down and up pair, which selects that entry so
     * the marker view shows it, then returns the marker's tvContent text.
     */
    private static String tap(BarChart chart, int x) {
        RectF bar = new RectF();
        chart.getBarBounds(entry(chart, x), bar);
        long now = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.centerX(), bar.centerY(), 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, bar.centerX(), bar.centerY(), 0));
        return ((TextView) ((ChartMarkerView) chart.getMarker()).findViewById(R.id.tvContent)).getText().toString();
    }

    private static String date(long time) {
        return new SimpleDateFormat("dd-MMM-yyyy").format(time);
    }

    @Test
    public void dailyChartStacksStoredWifiSimOneAndSimTwoAndMarksATappedBar() {
        sims(true);
        List<TimeRange> days = PeriodRanges.getDailyRanges(7, context);
        for (int i = 0; i < days.size(); i++) {
            store("DailyUsage", days.get(i), (10 + i) * MB, 3 * MB, 5 * MB);
        }

        BarChart chart = open(1, 0);

        assertEquals(7, count(chart));
        // Range 0 gets (10 + 0) MB of Wi-Fi and range 6 gets 16 MB, with SIM one at 3 MB and SIM
        // two at 5 MB on every day.
        assertArrayEquals(new float[]{10, 3, 5}, entry(chart, 0).getYVals(), 0f);
        assertArrayEquals(new float[]{16, 3, 5}, entry(chart, 6).getYVals(), 0f);
        // Range 0 is labelled with the today string, and range 1 with yesterday's date in
        // dd-MMM-yyyy form.
        assertEquals(context.getString(R.string.today), label(chart, 0));
        assertEquals(date(System.currentTimeMillis() - DAY), label(chart, 1));
        // The marker shows the whole stack for range 1: 11 + 3 + 5 = 19 MB.
        assertEquals(date(System.currentTimeMillis() - DAY) + ": 19 MB", tap(chart, 1));
    }

    @Test
    public void monthlyChartKeepsAnEmptyBarForARangeWithNothingStoredAndStacksTwoForOneSim() {
        sims(false);
        List<TimeRange> months = PeriodRanges.getMonthlyRanges(context);
        for (int i = 0; i < months.size(); i++) {
            if (i != 1) {
                store("MonthlyUsage", months.get(i), (100 + i) * MB, i * MB, 0);
            }
        }

        BarChart chart = open(3, 0);

        // six months and the Total: the Total is never read and the second month has nothing stored
        assertEquals(6, count(chart));
        // With one SIM each bar has two segments: range 0 holds 100 MB Wi-Fi and 0 MB SIM one, and
        // range 2 holds 102 MB and 2 MB.
        assertArrayEquals(new float[]{100, 0}, entry(chart, 0).getYVals(), 0f);
        assertArrayEquals(new float[]{0, 0}, entry(chart, 1).getYVals(), 0f);
        assertArrayEquals(new float[]{102, 2}, entry(chart, 2).getYVals(), 0f);
        assertEquals(months.get(0).getName(), label(chart, 0));
        assertEquals(months.get(2).getName(), label(chart, 2));
    }

    @Test
    public void lastThirtyDaysChartShowsRecordedTrafficADayABar() {
        NetworkStatsStandIn traffic = NetworkStatsStandIn.install();
        sims(true);
        long now = System.currentTimeMillis();
        traffic.record(ConnectivityManager.TYPE_WIFI, null, 10001, true, 3 * MB, MB, now - 1000);
        traffic.record(ConnectivityManager.TYPE_MOBILE, "sim-one", 10001, false, 2 * MB, 0, now - 1000);
        traffic.record(ConnectivityManager.TYPE_MOBILE, "sim-two", 10002, true, 6 * MB, MB, now - 2 * DAY);

        BarChart chart = open(5, 0);

        // The thirty-day chart is expected to have 29 bars, with today at x 0 and two days back at
        // x 2.
        assertEquals(29, count(chart));
        // Today's bar stacks uid 10001's Wi-Fi, 3 + 1 = 4 MB, with its 2 MB on SIM one, and bar 2
        // holds uid 10002's SIM two traffic, 6 + 1 = 7 MB, showing that received and sent are
        // added together.
        assertArrayEquals(new float[]{4, 2, 0}, entry(chart, 0).getYVals(), 0f);
        assertArrayEquals(new float[]{0, 0, 0}, entry(chart, 1).getYVals(), 0f);
        assertArrayEquals(new float[]{0, 0, 7}, entry(chart, 2).getYVals(), 0f);
        assertEquals(date(now), label(chart, 0));
        assertEquals(date(now - 2 * DAY), label(chart, 2));
    }

    @Test
    public void topAppsChartKeepsTheFifteenLargestOfTheChosenIntervalLargestFirst() {
        NetworkStatsStandIn traffic = NetworkStatsStandIn.install();
        sims(true);
        long threeDaysAgo = System.currentTimeMillis() - 3 * DAY;
        for (int i = 1; i <= 17; i++) {
            PackageInfo app = new PackageInfo();
            app.packageName = "com.example.app" + i;
            app.applicationInfo = new ApplicationInfo();
            app.applicationInfo.packageName = app.packageName;
            app.applicationInfo.nonLocalizedLabel = "App " + i;
            shadowOf(context.getPackageManager()).installPackage(app);
            // Binding each package to its own uid lets the chart show "App i" labels instead of
            // uid numbers.
            shadowOf(context.getPackageManager()).setPackagesForUid(10000 + i, app.packageName);
            traffic.record(ConnectivityManager.TYPE_WIFI, null, 10000 + i, true, i * MB, 0, threeDaysAgo);
        }
        // App 1 leads by what it used on SIM two
        traffic.record(ConnectivityManager.TYPE_MOBILE, "sim-two", 10001, false, 20 * MB, 0, threeDaysAgo);

        BarChart chart = open(6, 2);

        List<String> expected = new ArrayList<>(Arrays.asList("App 1"));
        // After App 1 come Apps 17 down to 4, fifteen bars in all, so Apps 2 and 3, the two
        // smallest, are left out.
        for (int i = 17; i >= 4; i--) {
            expected.add("App " + i);
        }
        List<String> labels = new ArrayList<>();
        for (int x = 0; x <= 15; x++) {
            labels.add(label(chart, x));
        }
        // x 15 has no bar and is expected to give an empty label.
        expected.add("");
        assertEquals(expected, labels);
        assertEquals(15, count(chart));
        // App 1's bar stacks 1 MB Wi-Fi, nothing on SIM one and 20 MB on SIM two, while bar 14 is
        // App 4 with 4 MB of Wi-Fi only.
        assertArrayEquals(new float[]{1, 0, 20}, entry(chart, 0).getYVals(), 0f);
        assertArrayEquals(new float[]{4, 0, 0}, entry(chart, 14).getYVals(), 0f);
    }
}
