/*
 * Shows, for the kind chosen in a spinner, one row per range with its Wi-Fi and SIM traffic, and
 * opens StackedBarChartActivity for the charts. Selecting a kind calls loadUsage, which cancels
 * the earlier tasks and starts one UsageLoadTask per range; each task fills the list under
 * dataUsageRoot and shares the one progress bar. The three buttons pass an Interval extra: 1–4
 * from the kind spinner, 5 for thirty days, or 6 for top apps along with the app interval
 * position. StackedBarChartActivity and DateAxisFormatter read that extra.
 */
package com.zenneria.appdatausage.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.Spinner;

import com.zenneria.appdatausage.R;
import com.zenneria.appdatausage.model.TimeRange;
import com.zenneria.appdatausage.query.LocaleHelper;
import com.zenneria.appdatausage.query.PeriodRanges;
import com.zenneria.appdatausage.query.UsageLoadTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Wi-Fi and SIM data of each range of the chosen kind (daily, weekly, monthly, yearly), one row a
 * range, and the stacked bar charts.
 */
public class DataUsageActivity extends AppCompatActivity implements View.OnClickListener {

    private Spinner kindSpinner;
    private Spinner appIntervalSpinner;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    /**
     * Tasks for the kind shown now, kept so that a new selection can cancel them before it starts
     * its own.
     */
    private final List<UsageLoadTask> tasks = new ArrayList<>();

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.applyLocale(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_usage);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            toolbar.setTitleTextColor(getResources().getColor(R.color.selectedTabIndicatorColor, null));
        } else {
            toolbar.setTitleTextColor(getResources().getColor(R.color.selectedTabIndicatorColor));
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.data_usage);
        }

        progressBar = (ProgressBar) findViewById(R.id.dataUsageMProgressBar);
        recyclerView = (RecyclerView) findViewById(R.id.data_usage_recyclerView);
        kindSpinner = (Spinner) findViewById(R.id.spinner);
        appIntervalSpinner = (Spinner) findViewById(R.id.appIntervalSpinner);

        ArrayAdapter<String> kinds = new ArrayAdapter<>(this, R.layout.custom_spinner_item, new String[]{
                getString(R.string.daily), getString(R.string.weekly), getString(R.string.monthly), getString(R.string.yearly)});
        kinds.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        kindSpinner.setAdapter(kinds);
        // This also fires for the spinner's first selection once it is laid out, so the daily rows
        // load without a tap.
        kindSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                loadUsage(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Positions 0 to 3 are StackedBarChartActivity's AppSpinnerInterval.
        ArrayAdapter<String> appIntervals = new ArrayAdapter<>(this, R.layout.custom_spinner_item, new String[]{
                getString(R.string.today), getString(R.string.yesterday), getString(R.string.week), getString(R.string.month)});
        appIntervals.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        appIntervalSpinner.setAdapter(appIntervals);

        findViewById(R.id.btnChart).setOnClickListener(this);
        findViewById(R.id.btnLastThirtyDays).setOnClickListener(this);
        findViewById(R.id.btnTopApps).setOnClickListener(this);
    }

    /**
     * Clears the list, cancels the tasks of the kind shown before, and starts one task a range of
     * the kind (0 daily, 1 weekly, 2 monthly, 3 yearly); each task appends its range's row.
     */
    private void loadUsage(int kind) {
        List<TimeRange> ranges;
        // Position 0, and any value outside 1–3, falls back to the seven daily ranges.
        switch (kind) {
            case 1:
                ranges = PeriodRanges.getWeeklyRanges(getApplicationContext());
                break;
            case 2:
                ranges = PeriodRanges.getMonthlyRanges(getApplicationContext());
                break;
            case 3:
                ranges = PeriodRanges.getYearlyRanges(getApplicationContext());
                break;
            default:
                ranges = PeriodRanges.getDailyRanges(7, getApplicationContext());
                break;
        }
        for (UsageLoadTask task : tasks) {
            // cancel(false) lets a running doInBackground finish but makes AsyncTask skip its
            // onPostExecute, so an old task cannot add rows to the new kind's list.
            task.cancel(false);
        }
        tasks.clear();
        // Clearing the adapter removes the earlier kind's rows before the new tasks append theirs.
        recyclerView.setAdapter(null);
        View root = findViewById(R.id.dataUsageRoot);
        for (TimeRange range : ranges) {
            // All tasks share the root view and the progress bar; the application context is
            // passed rather than the activity.
            UsageLoadTask task = new UsageLoadTask(root, getApplicationContext(), progressBar, range, kind);
            tasks.add(task);
            task.execute();
        }
    }

    @Override
    public void onClick(View v) {
        Intent chart = new Intent(this, StackedBarChartActivity.class);
        switch (v.getId()) {
            case R.id.btnChart:
                // Positions 0–3 become intervals 1–4. For example, weekly at position 1 gives 2,
                // which DateAxisFormatter maps to getWeeklyRanges.
                chart.putExtra("Interval", kindSpinner.getSelectedItemPosition() + 1);
                break;
            case R.id.btnLastThirtyDays:
                // Interval 5 is DateAxisFormatter's thirty daily ranges.
                chart.putExtra("Interval", 5);
                break;
            // Any other click, here btnTopApps, asks for interval 6, the top-apps chart, with the
            // period chosen in the app interval spinner.
            default:
                chart.putExtra("Interval", 6);
                chart.putExtra("AppSpinnerInterval", appIntervalSpinner.getSelectedItemPosition());
                break;
        }
        startActivity(chart);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts as the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
