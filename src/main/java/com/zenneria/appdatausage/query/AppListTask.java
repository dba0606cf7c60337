/*
 * Runs in three AsyncTask steps. onPreExecute shows the progress bar. doInBackground asks
 * UsageQuery for a UsageSummary per uid over PeriodRanges.getPeriod(period) and turns the result
 * into name and text pairs. onPostExecute then swaps the progress bar for either the list or the
 * no-data layout. Subclasses supply only describe, which decides an app's second line from its
 * summary. Views and context are held through weak references, so a closed screen can be collected
 * while the query runs.
 */
package com.zenneria.appdatausage.query;

import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenneria.appdatausage.R;
import com.zenneria.appdatausage.model.UsageSummary;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Loads each app's traffic on one network over one period (the positions of the per-app screens'
 * spinners) and lists the apps, largest first, one row an app. No traffic shows the no-data
 * layout instead of the list.
 */
public abstract class AppListTask extends AsyncTask<Integer, Void, List<String[]>> {

    /**
     * Each get may return null once the referent has been collected.
     */
    private final WeakReference<Context> contextRef;
    private final WeakReference<ProgressBar> progressBarRef;
    private final WeakReference<RecyclerView> recyclerViewRef;
    private final WeakReference<RelativeLayout> noDataRef;
    /**
     * Passed as given to PeriodRanges.getPeriod and to UsageQuery.getUsageByUid.
     */
    private final int period;
    private final int network;

    AppListTask(Context context, ProgressBar progressBar, RecyclerView recyclerView, int period, int network, RelativeLayout noData) {
        this.contextRef = new WeakReference<>(context);
        this.progressBarRef = new WeakReference<>(progressBar);
        this.recyclerViewRef = new WeakReference<>(recyclerView);
        this.noDataRef = new WeakReference<>(noData);
        this.period = period;
        this.network = network;
    }

    /** The row's text under the app's name. */
    abstract String describe(Context context, UsageSummary usage);

    /**
     * The sum of all four counters, used only for ordering.
     */
    private static long total(UsageSummary usage) {
        return usage.getBackgroundRx() + usage.getBackgroundTx() + usage.getForegroundRx() + usage.getForegroundTx();
    }

    @Override
    protected void onPreExecute() {
        progressBarRef.get().setVisibility(View.VISIBLE);
    }

    @Override
    protected List<String[]> doInBackground(Integer... params) {
        List<String[]> rows = new ArrayList<>();
        Context context = contextRef.get();
        try {
            // The map's entries are copied into a list so they can be sorted.
            List<Map.Entry<Integer, UsageSummary>> apps = new ArrayList<>(
                    UsageQuery.getUsageByUid(context, network, PeriodRanges.getPeriod(period, context)).entrySet());
            Collections.sort(apps, new Comparator<Map.Entry<Integer, UsageSummary>>() {
                @Override
                public int compare(Map.Entry<Integer, UsageSummary> a, Map.Entry<Integer, UsageSummary> b) {
                    // Comparing b before a gives descending order; for example, totals 5, 20 and
                    // 12 sort to 20, 12, 5. Long.compare gives the order without subtracting the
                    // totals.
                    return Long.compare(total(b.getValue()), total(a.getValue()));
                }
            });
            for (Map.Entry<Integer, UsageSummary> app : apps) {
                // A cancelled task stops adding rows.
                if (isCancelled()) break;
                // Keys are uids, and getAppName turns each one into a display name through the
                // package manager.
                rows.add(new String[]{UsageQuery.getAppName(context.getPackageManager(), app.getKey()), describe(context, app.getValue())});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rows;
    }

    @Override
    protected void onPostExecute(List<String[]> rows) {
        RecyclerView recyclerView = recyclerViewRef.get();
        // If any view has been collected, the result is dropped and nothing is touched.
        if (recyclerView == null || progressBarRef.get() == null || noDataRef.get() == null) {
            return;
        }
        progressBarRef.get().setVisibility(View.GONE);
        // Exactly one of the no-data layout and the list ends up visible.
        noDataRef.get().setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(rows.isEmpty() ? View.GONE : View.VISIBLE);
        // A new adapter on each run replaces the previous list.
        recyclerView.setAdapter(new AppRowAdapter(rows));
    }

    /**
     * Binds each pair, with element 0 as the app name and element 1 as the usage text.
     */
    private static class AppRowAdapter extends RecyclerView.Adapter<AppRowAdapter.Holder> {

        private final List<String[]> rows;

        AppRowAdapter(List<String[]> rows) {
            this.rows = rows;
        }

        static class Holder extends RecyclerView.ViewHolder {
            final TextView name, usage;

            Holder(View view) {
                super(view);
                name = (TextView) view.findViewById(R.id.txtAppName);
                usage = (TextView) view.findViewById(R.id.txtAppUsage);
            }
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView adds the row itself.
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_usage, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            holder.name.setText(rows.get(position)[0]);
            holder.usage.setText(rows.get(position)[1]);
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }
}
