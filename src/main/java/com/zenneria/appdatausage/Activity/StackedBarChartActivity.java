/*
 * Shows a stacked bar chart of data usage for one of six views chosen by the "Interval" intent
 * extra. Views 1 to 4 read JSON snapshots from SharedPreferences, one per daily, weekly, monthly
 * or yearly range, view 5 loads per-day usage through AppUsageLoader, and view 6 ranks apps by
 * traffic and keeps at most 15. onCreate fills the shared list fields and the title, setupChart
 * then configures the axes, legend and marker, and updateChartData turns the lists into one
 * BarDataSet. The segments in each bar (Wi-Fi, SIM 1, SIM 2, or two segments) depend on the
 * dualSim flag and on whether the API level is above 22, and getBarColors must choose the same
 * number of segments.
 */
package com.zenneria.appdatausage.Activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.MPPointF;
import com.google.gson.Gson;
import com.zenneria.appdatausage.R;
import com.zenneria.appdatausage.enums.AppUsageInterval;
import com.zenneria.appdatausage.model.AppUsage;
import com.zenneria.appdatausage.model.MobileUsage;
import com.zenneria.appdatausage.model.TimeRange;
import com.zenneria.appdatausage.model.UsageSnapshot;
import com.zenneria.appdatausage.chart.ChartMarkerView;
import com.zenneria.appdatausage.chart.DateAxisFormatter;
import com.zenneria.appdatausage.chart.MegabyteValueFormatter;
import com.zenneria.appdatausage.query.AppUsageLoader;
import com.zenneria.appdatausage.query.AppUsageQuery;
import com.zenneria.appdatausage.query.LocaleHelper;
import com.zenneria.appdatausage.query.PeriodRanges;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class StackedBarChartActivity extends AppCompatActivity implements OnChartValueSelectedListener {

    private BarChart chart;

    /**
     * Static and reloaded from the assets on every onCreate, then used for the axis labels and the
     * bar values.
     */
    protected static Typeface regularTypeface;
    protected static Typeface lightTypeface;

    /**
     * Selects the view: 1 to 4 stored period ranges, 5 per-day usage, 6 top apps; read from the
     * intent in onCreate and read again in the chart and color code.
     */
    int interval = 0;

    /**
     * Period ranges for views 1 to 4; each range's key names the SharedPreferences entry holding
     * that range's snapshot.
     */
    private List<TimeRange> usageItems;
    /**
     * Per-day Wi-Fi and mobile totals, used for view 5 at API level 22 and below.
     */
    private List<MobileUsage> mobileUsages;

    /**
     * App totals for view 6, sorted and trimmed in onCreate; list position i becomes bar x index
     * i.
     */
    private List<AppUsage> appUsages;
    /**
     * App names in the same order as appUsages, handed to DateAxisFormatter so each bar is
     * labelled with its app; it stays null outside view 6.
     */
    private List<String> appLabels;
    private AppUsageInterval appInterval;

    private Gson gson;
    private SharedPreferences usagePrefs;
    private String usageJson;
    /**
     * One snapshot per bar for views 1 to 4, and for view 5 above API level 22.
     */
    private List<UsageSnapshot> usageSnapshots;
    private String title;
    /**
     * Three-segment bars when true, two-segment bars otherwise; it is true when the preference has
     * never been written.
     */
    private boolean dualSim;

    /**
     * Reused by onValueSelected so that selecting a bar does not allocate a new rectangle.
     */
    protected RectF highlightBounds = new RectF();

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.applyLocale(newBase));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stacked_bar_chart);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        regularTypeface = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
        lightTypeface = Typeface.createFromAsset(getAssets(), "OpenSans-Light.ttf");

        SharedPreferences preferences = this.getSharedPreferences("MultipleSim", Context.MODE_PRIVATE);
        dualSim = preferences.getBoolean("IsDualSim", true);

        // A missing extra gives 1, which is the daily view.
        interval = getIntent().getIntExtra("Interval", 1);

        // The first switch picks only the preference file, the ranges and the title; views 5 and 6
        // set just a title here and load their data in the second switch.
        switch (interval) {

            case 1:
                usagePrefs = this.getSharedPreferences("DailyUsage", Context.MODE_PRIVATE);
                // Requests seven daily ranges.
                usageItems = PeriodRanges.getDailyRanges(7, this.getApplicationContext());
                title = getResources().getString(R.string.daily_data_usage);
                break;

            case 2:
                usagePrefs = this.getSharedPreferences("WeeklyUsage", Context.MODE_PRIVATE);
                usageItems = PeriodRanges.getWeeklyRanges(getApplicationContext());
                title = getResources().getString(R.string.weekly_data_usage);
                break;

            case 3:
                usagePrefs = this.getSharedPreferences("MonthlyUsage", Context.MODE_PRIVATE);
                usageItems = PeriodRanges.getMonthlyRanges(getApplicationContext());
                title = getResources().getString(R.string.monthly_data_usage);
                break;

            case 4:
                usagePrefs = this.getSharedPreferences("YearlyUsage", Context.MODE_PRIVATE);
                usageItems = PeriodRanges.getYearlyRanges(getApplicationContext());
                title = getResources().getString(R.string.yearly_data_usage);
                break;

            case 5:

                title = getResources().getString(R.string.last_thirty_days);

                break;

            case 6:

                title = getResources().getString(R.string.top_15_app_data_usage);

                break;

            // Any unknown interval is set up like the daily view.
            default:
                usagePrefs = this.getSharedPreferences("DailyUsage", Context.MODE_PRIVATE);
                usageItems = PeriodRanges.getDailyRanges(7, this.getApplicationContext());
                title = getResources().getString(R.string.daily_data_usage);
                break;

        }

        toolbar.setTitle(title);

        setSupportActionBar(toolbar);

        // Resources.getColor with a Theme argument exists from API 23 on, and the one-argument
        // form is used below it.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){
            toolbar.setTitleTextColor(getResources().getColor(R.color.selectedTabIndicatorColor, null));
        }
        else{
            toolbar.setTitleTextColor(getResources().getColor(R.color.selectedTabIndicatorColor));
        }

        final android.support.v7.app.ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {

            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(title);
        }

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // The second switch loads the data each view charts into the fields that updateChartData
        // reads.
        switch (interval) {

            case 1:
            case 2:
            case 3:
            case 4:
                usageSnapshots = new ArrayList<>();
                // the last range is not read from the stored usage
                for (int i = 0; i < usageItems.size() - 1; i++) {

                    // With the seven daily ranges, indexes 0 to 5 are read, so the chart gets six
                    // bars; a new Gson is built on each pass.
                    gson = new Gson();
                    usageJson = usagePrefs.getString(usageItems.get(i).getKey(), "");

                    // An empty string means nothing is stored for that range. The range gets an
                    // empty bar, so a bar's x index equals its range index.
                    if (!usageJson.equals("")) {

                        // Each stored value is a UsageSnapshot serialized as JSON under its
                        // range's key.
                        UsageSnapshot snapshot = gson.fromJson(usageJson, UsageSnapshot.class);
                        usageSnapshots.add(snapshot);
                    } else {
                        usageSnapshots.add(new UsageSnapshot());
                    }

                }

                break;

            case 5:
                // LOLLIPOP_MR1 is API 22, so this branch runs on API 23 and later and gets per-SIM
                // snapshots; older devices get MobileUsage items with only a Wi-Fi and a mobile
                // total.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {


                    usageSnapshots = AppUsageLoader.loadDailySnapshots(this);
                    // subList keeps indexes 0 to 28, which is 29 bars; a list shorter than 29
                    // makes subList throw IndexOutOfBoundsException, and onCreate does not catch
                    // it.
                    usageSnapshots = usageSnapshots.subList(0, 29);
                }
                else {

                    mobileUsages = AppUsageLoader.loadMobileUsages(this);
                    mobileUsages = mobileUsages.subList(0, 29);
                }

                break;


            case 6:

                appLabels = new ArrayList<>();
                appUsages = new ArrayList<>();

                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {

                    // Spinner positions map 0 to Today, 1 to Yesterday, 2 to Week and 3 to Month,
                    // with any other value giving Today; a missing extra gives 1, so Yesterday.
                    int index = getIntent().getIntExtra("AppSpinnerInterval", 1);
                    switch (index) {

                        case 0:
                            appInterval = AppUsageInterval.Today;
                            break;

                        case 1:
                            appInterval = AppUsageInterval.Yesterday;
                            break;

                        case 2:
                            appInterval = AppUsageInterval.Week;
                            break;

                        case 3:
                            appInterval = AppUsageInterval.Month;
                            break;

                        default:
                            appInterval = AppUsageInterval.Today;
                            break;
                    }

                    appUsages = AppUsageQuery.getAppUsages(this, appInterval);
                } else {

                    // Below API 23 the query is called with a null interval.
                    appUsages = AppUsageQuery.getAppUsages(this, null);
                }

                // sort by total usage, largest first
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {

                    // The comparator compares the second app's six-counter sum with the first
                    // app's, which reverses the natural order: totals of 5 MB and 2 MB sort as 5
                    // MB then 2 MB.
                    Collections.sort(appUsages, new Comparator<AppUsage>() {
                        @Override
                        public int compare(AppUsage appUsage, AppUsage appUsage2) {

                            return Long.valueOf(appUsage2.getWifiReceived() + appUsage2.getWifiSent() + appUsage2.getSim1Received() + appUsage2.getSim1Sent() + appUsage2.getSim2Received() +
                                    appUsage2.getSim2Sent()).compareTo(Long.valueOf(appUsage.getWifiReceived() + appUsage.getWifiSent() + appUsage.getSim1Received() + appUsage.getSim1Sent() + appUsage.getSim2Received() + appUsage.getSim2Sent()));
                        }
                    });
                } else {

                    // Before API 23 only the Wi-Fi received and sent counters make up the total.
                    Collections.sort(appUsages, new Comparator<AppUsage>() {
                        @Override
                        public int compare(AppUsage appUsage, AppUsage appUsage2) {

                            return Long.valueOf(appUsage2.getWifiReceived() + appUsage2.getWifiSent()).compareTo(Long.valueOf(appUsage.getWifiReceived() + appUsage.getWifiSent()));
                        }
                    });
                }

                if (appUsages.size() > 15) {

                    // Keeps the 15 largest apps, which the sort has already placed at the front.
                    appUsages = appUsages.subList(0, 15);
                }

                // Labels are added in sorted order, so the label at index i names the app drawn at
                // x index i.
                for (AppUsage usage : appUsages) {

                    appLabels.add(usage.getAppName());
                }

                break;

            default:

                mobileUsages = AppUsageLoader.loadMobileUsages(this);
                break;
        }

        // An exception from chart setup is printed and the activity stays open without rethrowing.
        try {

            setupChart();
            chart.invalidate();
        }
        catch (Exception e){
            
            e.printStackTrace();
        }
    }

    private void setupChart() {


        // The chart must be found here, before updateChartData, which reads and replaces its data.
        chart = (BarChart) findViewById(R.id.stackedBarChart);
        chart.setOnChartValueSelectedListener(this);

        chart.setDrawBarShadow(false);
        chart.setDrawValueAboveBar(true);

        chart.getDescription().setEnabled(false);

        // if more than 60 entries are displayed in the chart, no values will be
        // drawn
        chart.setMaxVisibleValueCount(60);

        // scaling can now only be done on x- and y-axis separately
        chart.setPinchZoom(false);

        chart.setDrawGridBackground(false);

       // The axis formatter labels x positions from the interval and, for view 6, the app names;
       // the marker view below is given the same formatter, so tooltips and axis labels agree.
       DateAxisFormatter dateAxisFormatter = new DateAxisFormatter(chart, interval, appLabels, this.getApplicationContext());
        

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTypeface(lightTypeface);
        xAxis.setDrawGridLines(false);
        // A granularity of 1 places labels only on whole x values, one per bar index.
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(7);

        xAxis.setValueFormatter(dateAxisFormatter);

        MegabyteValueFormatter formatter = new MegabyteValueFormatter();

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setTypeface(lightTypeface);
        leftAxis.setLabelCount(8, false);
        leftAxis.setValueFormatter(formatter);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setSpaceTop(15f);
        // Both axes start at zero, and 15 percent of space is left above the tallest stack.
        leftAxis.setAxisMinimum(0f);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setTypeface(lightTypeface);
        rightAxis.setLabelCount(8, false);
        rightAxis.setValueFormatter(formatter);
        rightAxis.setSpaceTop(15f);
        rightAxis.setAxisMinimum(0f);

        // Data is built after the axes are configured and before the legend and the marker.
        updateChartData();

        Legend dataLegend = chart.getLegend();

        dataLegend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        dataLegend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        dataLegend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        dataLegend.setDrawInside(false);
        dataLegend.setForm(Legend.LegendForm.SQUARE);
        dataLegend.setFormSize(9f);
        dataLegend.setTextSize(11f);
        dataLegend.setXEntrySpace(4f);

        // The marker shows the selected entry, and attaching the chart lets it keep itself within
        // the chart's bounds.
        ChartMarkerView mv = new ChartMarkerView(this, dateAxisFormatter);
        mv.setChartView(chart); // For bounds control
        chart.setMarker(mv); // Set the marker to the chart
    }

    private void updateChartData() {

        // Byte counts are divided by 1,048,576 before being stored in these floats.
        float wifiReceived, wifiSent, wifiTotal, mobileTotal, simOneTotal, simTwoTotal;

        ArrayList<BarEntry> entries = new ArrayList<BarEntry>();

        // byte counts are shown in megabytes (whole megabytes, integer division)
        switch (interval) {

            case 1:
            case 2:
            case 3:
            case 4:

                // j is the bar's x index; every snapshot, empty ones included, takes the next
                // index.
                int j = 0;
                for (UsageSnapshot snapshot : usageSnapshots) {

                    // Example: 3,500,000 bytes / 1,048,576 = 3 MB.
                    wifiTotal = (snapshot.getWifiReceived() + snapshot.getWifiSent()) / 1048576;
                    simOneTotal = (snapshot.getSimOneReceived() + snapshot.getSimOneSent()) / 1048576;

                    if (dualSim) {

                        simTwoTotal = (snapshot.getSimTwoReceived() + snapshot.getSimTwoSent()) / 1048576;

                        // Segment order Wi-Fi, SIM 1, SIM 2 must match the stack labels set below
                        // and the three colors from getBarColors.
                        entries.add(new BarEntry(j++,
                                new float[] {wifiTotal, simOneTotal, simTwoTotal}, getResources().getDrawable(R.drawable.star)
                        ));
                    } else {

                        entries.add(new BarEntry(j++,
                                new float[] {wifiTotal, simOneTotal}, getResources().getDrawable(R.drawable.star)
                        ));
                    }
                }

                break;

            case 5:
                if ((android.os.Build.VERSION.SDK_INT) > android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {

                    j = 0;

                    for (UsageSnapshot snapshot : usageSnapshots) {

                        wifiTotal = (snapshot.getWifiReceived() + snapshot.getWifiSent()) / 1048576;
                        simOneTotal = (snapshot.getSimOneReceived() + snapshot.getSimOneSent()) / 1048576;

                        if (dualSim) {

                            simTwoTotal = (snapshot.getSimTwoReceived() + snapshot.getSimTwoSent()) / 1048576;

                            entries.add(new BarEntry(j++,
                                    new float[] {wifiTotal, simOneTotal, simTwoTotal}, getResources().getDrawable(R.drawable.star)
                            ));
                        } else {

                            entries.add(new BarEntry(j++,
                                    new float[] {wifiTotal, simOneTotal}, getResources().getDrawable(R.drawable.star)
                            ));
                        }
                    }
                } else {

                    j = 0;
                    for (MobileUsage usage : mobileUsages) {

                        // Wi-Fi comes first, matching the Wi-Fi, Mobile labels.
                        mobileTotal = usage.getMobileBytes() / 1048576;
                        wifiTotal = usage.getWifiBytes() / 1048576;

                        entries.add(new BarEntry(j++, new float[] {wifiTotal, mobileTotal}, getResources().getDrawable(R.drawable.star)));
                    }
                }
                break;

            case 6:
                if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {

                    j = 0;
                    for (AppUsage appUsage : appUsages) {

                        // The Wi-Fi and SIM 1 totals come first in the stack to match the labels.
                        wifiTotal = (appUsage.getWifiReceived() + appUsage.getWifiSent()) / 1048576;
                        simOneTotal = (appUsage.getSim1Received() + appUsage.getSim1Sent()) / 1048576;

                        if (dualSim) {

                            simTwoTotal = (appUsage.getSim2Received() + appUsage.getSim2Sent()) / 1048576;

                            // This branch runs only above API 22, so it uses the getDrawable
                            // overload with a Theme argument.
                            entries.add(new BarEntry(j++,
                                    new float[] {wifiTotal, simOneTotal, simTwoTotal}, getResources().getDrawable(R.drawable.star, null)
                            ));
                        } else {

                            entries.add(new BarEntry(j++,
                                    new float[] {wifiTotal, simOneTotal}, getResources().getDrawable(R.drawable.star, null)
                            ));
                        }
                    }

                } else {

                    j = 0;
                    for (AppUsage appUsage : appUsages) {

                        // Before API 23 an app's bar is split into Wi-Fi received and Wi-Fi sent,
                        // matching the Received and Sent labels set below.
                        wifiReceived = appUsage.getWifiReceived() / 1048576;
                        wifiSent = appUsage.getWifiSent() / 1048576;

                        entries.add(new BarEntry(j++,
                                new float[] {wifiReceived, wifiSent}, getResources().getDrawable(R.drawable.star)
                        ));
                    }
                }
                break;

        }

        BarDataSet set;

        // If the chart already holds a data set, only its entries are replaced and its labels and
        // colors stay; on the first call from setupChart the chart has no data, so a new set is
        // built.
        if (chart.getData() != null &&
                chart.getData().getDataSetCount() > 0) {

            set = (BarDataSet) chart.getData().getDataSetByIndex(0);

            set.setValues(entries);
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {

            set = new BarDataSet(entries, getResources().getString(R.string.data_usage_statestic));
            set.setDrawIcons(false);
            // The color count has to equal the number of values in each entry, or the segments and
            // the legend colors go out of step.
            set.setColors(getBarColors());

            switch (interval) {

                case 1:
                case 2:
                case 3:
                case 4:

                    if (dualSim) {
                        set.setStackLabels(new String[]{
                                getResources().getString(R.string.wifi), getResources().getString(R.string.sim_1),
                                getResources().getString(R.string.sim_2)});
                    } else {
                        // In the two-segment period view the SIM 1 value is labelled as mobile.
                        set.setStackLabels(new String[]{
                                getResources().getString(R.string.wifi), getResources().getString(R.string.mobile)});
                    }

                    break;

                case 5:

                    if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {

                        if (dualSim) {
                            set.setStackLabels(new String[]{
                                    getResources().getString(R.string.wifi), getResources().getString(R.string.sim_1),
                                    getResources().getString(R.string.sim_2)});
                        } else {
                            set.setStackLabels(new String[]{
                                    getResources().getString(R.string.wifi), getResources().getString(R.string.sim_1)});
                        }
                    } else {
                        set.setStackLabels(new String[]{
                                getResources().getString(R.string.wifi), getResources().getString(R.string.mobile)});
                    }
                    break;

                case 6:

                    if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {

                        if (dualSim) {
                            set.setStackLabels(new String[]{
                                    getResources().getString(R.string.wifi), getResources().getString(R.string.sim_1),
                                    getResources().getString(R.string.sim_2)});
                        } else {
                            set.setStackLabels(new String[]{
                                    getResources().getString(R.string.wifi), getResources().getString(R.string.mobile)});
                        }
                    } else {
                        // Before API 23 the segments are Wi-Fi received and sent, not networks.
                        set.setStackLabels(new String[]{
                                getResources().getString(R.string.received), getResources().getString(R.string.sent)});
                    }
                    break;
            }
        }

        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set);

        BarData data = new BarData(dataSets);
        data.setValueTextSize(10f);
        data.setValueTypeface(lightTypeface);
        // Each bar takes 0.9 of an x unit, leaving a gap of 0.1 between neighbouring bars.
        data.setBarWidth(0.9f);

        chart.setData(data);
        // The bars grow upward over 1000 milliseconds.
        chart.animateY(1000);
    }

    /**
     * Returns the first colorCount colors of ColorTemplate.MATERIAL_COLORS. The count must equal the stack size
     * chosen in updateChartData: 3 for dual SIM, otherwise 2, and always 2 before API 23 for
     * intervals 5 and 6.
     */
    private int[] getBarColors() {

        // The initial 3 is kept for any interval outside 1 to 6.
        int colorCount = 3;

        switch (interval) {

            case 1:
            case 2:
            case 3:
            case 4:
                if (dualSim)
                    colorCount = 3;
                else
                    colorCount = 2;

                break;

            case 5:

                if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {

                    if (dualSim)
                        colorCount = 3;
                    else
                        colorCount = 2;
                } else {
                    colorCount = 2;
                }

                break;

            case 6:

                if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {

                    if (dualSim)
                        colorCount = 3;
                    else
                        colorCount = 2;
                } else {
                    colorCount = 2;
                }

                break;
        }

        int[] colors = new int[colorCount];
        for (int i = 0; i < colors.length; i++) {

            // Takes template colors from index 0 in order, so segment i always gets the same color
            // in every bar.
            colors[i] = ColorTemplate.MATERIAL_COLORS[i];
        }

        return colors;
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {

        // A null entry is ignored.
        if (e == null)
            return;

        RectF bounds = highlightBounds;
        // The selected bar's rectangle is written into the reused highlightBounds.
        chart.getBarBounds((BarEntry) e, bounds);

        MPPointF trans = chart.getPosition(e, YAxis.AxisDependency.LEFT);
        // getPosition returns a pooled MPPointF, and recycleInstance gives it back to the pool.
        MPPointF.recycleInstance(trans);

    }

    @Override
    public void onNothingSelected() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's up arrow behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
