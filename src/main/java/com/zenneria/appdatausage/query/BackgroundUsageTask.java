/*
 * Fills in AppListTask's describe hook for the background/foreground list, adding received and
 * sent bytes within each state rather than across the two states.
 */
package com.zenneria.appdatausage.query;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.zenneria.appdatausage.R;
import com.zenneria.appdatausage.model.UsageSummary;

/**
 * The background/foreground list: each app's bytes in the background and in the foreground.
 */
public class BackgroundUsageTask extends AppListTask {

    public BackgroundUsageTask(Context context, ProgressBar progressBar, RecyclerView recyclerView, int period, int network, RelativeLayout noData) {
        super(context, progressBar, recyclerView, period, network, noData);
    }

    @Override
    String describe(Context context, UsageSummary usage) {
        // For example, 700 received and 300 sent in the background, with 1500 and 548 in the
        // foreground, give "Background: 1000 B   Foreground: 2 KB".
        return context.getString(R.string.background) + ": " + ByteFormatter.formatBytes(usage.getBackgroundRx() + usage.getBackgroundTx())
                + "   " + context.getString(R.string.foreground) + ": " + ByteFormatter.formatBytes(usage.getForegroundRx() + usage.getForegroundTx());
    }
}
