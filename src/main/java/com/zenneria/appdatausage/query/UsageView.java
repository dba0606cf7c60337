/*
 * Shows the data usage screen's rows in its RecyclerView through a private adapter that owns the
 * row list. showUsageRows installs that adapter on first use and afterwards only appends,
 * notifying the inserted range, so rows from successive calls build up in call order. Each bound
 * item shows the row name and a Wi-Fi, SIM 1 and SIM 2 line, each formatted with the usage_line
 * string from the label and the received, sent and total values.
 */
package com.zenneria.appdatausage.query;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenneria.appdatausage.R;
import com.zenneria.appdatausage.model.UsageRow;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * Shows the data usage screen's rows, one a range, in the view's data_usage_recyclerView.
 */
public class UsageView {

    /**
     * Appends the rows after those already shown; a list without this adapter starts empty.
     */
    public static void showUsageRows(View view, List<UsageRow> rows) throws ExecutionException, InterruptedException, ParseException {
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.data_usage_recyclerView);
        // A RecyclerView with no adapter, or with an adapter of another kind, gets a fresh empty
        // UsageRowAdapter, which drops whatever the list showed before.
        if (!(recyclerView.getAdapter() instanceof UsageRowAdapter)) {
            recyclerView.setAdapter(new UsageRowAdapter());
        }
        UsageRowAdapter adapter = (UsageRowAdapter) recyclerView.getAdapter();
        // For example, with three rows shown and two passed in, the call notifies insertion at 3
        // with a count of 2, and an empty list notifies a range of zero.
        int start = adapter.rows.size();
        adapter.rows.addAll(rows);
        adapter.notifyItemRangeInserted(start, rows.size());
    }

    private static class UsageRowAdapter extends RecyclerView.Adapter<UsageRowAdapter.Holder> {

        /**
         * Only showUsageRows adds to this list, and nothing ever removes from it.
         */
        private final List<UsageRow> rows = new ArrayList<>();

        /**
         * Keeps the four TextViews found once when an item is inflated, so binding does no view
         * lookups.
         */
        static class Holder extends RecyclerView.ViewHolder {
            final TextView name, wifi, simOne, simTwo;

            Holder(View view) {
                super(view);
                name = (TextView) view.findViewById(R.id.txtName);
                wifi = (TextView) view.findViewById(R.id.txtWifi);
                simOne = (TextView) view.findViewById(R.id.txtSimOne);
                simTwo = (TextView) view.findViewById(R.id.txtSimTwo);
            }
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView attaches the item view itself.
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_data_usage, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            UsageRow row = rows.get(position);
            Context context = holder.itemView.getContext();
            holder.name.setText(row.getName());
            holder.wifi.setText(context.getString(R.string.usage_line, context.getString(R.string.wifi),
                    row.getWifiReceived(), row.getWifiSent(), row.getWifiTotal()));
            holder.simOne.setText(context.getString(R.string.usage_line, context.getString(R.string.sim_1),
                    row.getSimOneReceived(), row.getSimOneSent(), row.getSimOneTotal()));
            // A null SIM two total hides that line. The text is still set on every bind, so a
            // recycled holder never keeps an earlier row's SIM two values.
            holder.simTwo.setVisibility(row.getSimTwoTotal() == null ? View.GONE : View.VISIBLE);
            holder.simTwo.setText(context.getString(R.string.usage_line, context.getString(R.string.sim_2),
                    row.getSimTwoReceived(), row.getSimTwoSent(), row.getSimTwoTotal()));
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }
}
