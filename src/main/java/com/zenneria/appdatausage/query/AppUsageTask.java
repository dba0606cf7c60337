/*
 * Fills in AppListTask's describe hook for the app usage list, turning one app's UsageSummary into
 * a received, sent and total line with 1024-based units.
 */
package com.zenneria.appdatausage.query;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.zenneria.appdatausage.R;
import com.zenneria.appdatausage.model.UsageSummary;

/**
 * The app usage list: each app's received, sent and total bytes.
 */
public class AppUsageTask extends AppListTask {

    public AppUsageTask(Context context, ProgressBar progressBar, RecyclerView recyclerView, int period, int network, RelativeLayout noData) {
        super(context, progressBar, recyclerView, period, network, noData);
    }

    @Override
    String describe(Context context, UsageSummary usage) {
        long received = usage.getBackgroundRx() + usage.getForegroundRx();
        long sent = usage.getBackgroundTx() + usage.getForegroundTx();
        // Received and sent each add background and foreground, and the total adds the two. For
        // example, 3072 received and 512 sent give "Received: 3 KB   Sent: 512 B   Total: 3.5 KB",
        // with the labels taken from string resources.
        return context.getString(R.string.received) + ": " + ByteFormatter.formatBytes(received)
                + "   " + context.getString(R.string.sent) + ": " + ByteFormatter.formatBytes(sent)
                + "   " + context.getString(R.string.total) + ": " + ByteFormatter.formatBytes(received + sent);
    }
}
