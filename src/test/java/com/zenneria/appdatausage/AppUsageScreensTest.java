/*
 * Drives the app usage, background/foreground and hotspot screens under Robolectric and reads what
 * their lists and text fields show. Before each test, READ_PHONE_STATE and usage access are
 * granted and AsyncTasks are made to run inline. Each test then writes the "MultipleSim"
 * preferences, records traffic with traffic.record, opens an activity and idles the main looper
 * before reading anything. Rows are read by measuring and laying out the RecyclerView at a fixed
 * size so its children exist.
 */
package com.zenneria.appdatausage;

import static android.net.ConnectivityManager.TYPE_MOBILE;
import static android.net.ConnectivityManager.TYPE_WIFI;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.os.Looper;
import android.os.Process;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.zenneria.appdatausage.Activity.AppUsageActivity;
import com.zenneria.appdatausage.Activity.BackgroundForegroundActivity;
import com.zenneria.appdatausage.Activity.HotSpotUsageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppUsageScreensTest {

    private static final int OTHER_UID = 12345; // a uid that no package holds
    private final long now = System.currentTimeMillis() - 60_000L;
    private Application app;
    private NetworkStatsStandIn traffic;

    @Before
    public void userWithPermissions() {
        // Recording is installed before any activity is opened, so every screen queries only what
        // the test records.
        traffic = NetworkStatsStandIn.install();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // AsyncTask work runs on the calling thread, so loading completes during setup and idle
        // instead of on another thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private void sims(boolean dual) {
        // A one-SIM setup stores null for both SIM two's id and SIM two's name.
        app.getSharedPreferences("MultipleSim", 0).edit().putBoolean("IsDualSim", dual)
                .putString("ImsiSimOne", "111").putString("ImsiSimTwo", dual ? "222" : null)
                .putString("SimOneName", "Sim A").putString("SimTwoName", dual ? "Sim B" : null).commit();
    }

    private static <T extends Activity> T open(Class<T> screen) {
        // setup runs the activity through create, start, resume and visible, and idling afterwards
        // runs the work those steps posted.
        T activity = Robolectric.buildActivity(screen).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Each row of the list as "name | usage". */
    private static List<String> rows(Activity activity) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.data_usage_recyclerView);
        // Without a measure and layout pass the RecyclerView has no child views, and a height of
        // 4000 leaves room for every row the tests expect.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.txtAppName)).getText() + " | " + ((TextView) row.findViewById(R.id.txtAppUsage)).getText());
        }
        return rows;
    }

    private static void choosePeriod(Activity activity, String name) {
        MaterialSpinner periods = (MaterialSpinner) activity.findViewById(R.id.android_material_design_spinner);
        // The spinner's items can only be reached once its popup is expanded. The click goes to
        // the item whose text matches the name, and nothing is clicked when no item matches.
        periods.expand();
        ListView popup = periods.getListView();
        for (int i = 0; i < popup.getAdapter().getCount(); i++) {
            if (popup.getAdapter().getItem(i).toString().equals(name)) popup.performItemClick(null, i, i);
        }
        idle();
    }

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void appUsageListsEachAppOfTheChosenSimLargestFirst() {
        sims(true);
        int me = Process.myUid();
        traffic.record(TYPE_MOBILE, "111", OTHER_UID, true, 100, 100, now);
        traffic.record(TYPE_MOBILE, "111", me, false, 1024, 512, now);
        traffic.record(TYPE_MOBILE, "111", me, true, 2048, 0, now - 1000);
        traffic.record(TYPE_MOBILE, "222", me, true, 5, 5, now);
        // 3 << 20 is 3145728 bytes, which shows as 3 MB.
        traffic.record(TYPE_WIFI, null, OTHER_UID, false, 3 << 20, 0, now);

        AppUsageActivity activity = open(AppUsageActivity.class);
        assertEquals("App usage", activity.getSupportActionBar().getTitle());
        // The own uid's SIM one traffic sums to 1024 + 2048 = 3072 received and 512 sent, shown as
        // 3 KB, 512 B and 3.5 KB. It leads OTHER_UID's 200 B, so the list runs largest first, and
        // OTHER_UID, owned by no package, appears as its number.
        assertEquals(List.of("App Data Usage | Received: 3 KB   Sent: 512 B   Total: 3.5 KB",
                "12345 | Received: 100 B   Sent: 100 B   Total: 200 B"), rows(activity));

        ((Spinner) activity.findViewById(R.id.spinner)).setSelection(1);
        idle();
        // Index 1 of the network spinner is SIM two on this dual-SIM setup, where only the own
        // uid's 5 and 5 bytes were recorded.
        assertEquals(List.of("App Data Usage | Received: 5 B   Sent: 5 B   Total: 10 B"), rows(activity));

        ((Spinner) activity.findViewById(R.id.spinner)).setSelection(2);
        idle();
        // Index 2 is Wi-Fi, which holds only OTHER_UID's 3 MB.
        assertEquals(List.of("12345 | Received: 3 MB   Sent: 0 B   Total: 3 MB"), rows(activity));
    }

    @Test
    public void backgroundForegroundSplitsEachAppOnOneSimPhoneWifi() {
        sims(false);
        traffic.record(TYPE_WIFI, null, Process.myUid(), false, 700, 300, now);
        traffic.record(TYPE_WIFI, null, Process.myUid(), true, 1500, 548, now);
        traffic.record(TYPE_MOBILE, "111", OTHER_UID, false, 10, 0, now);

        BackgroundForegroundActivity activity = open(BackgroundForegroundActivity.class);
        assertEquals("Background / foreground", activity.getSupportActionBar().getTitle());
        // The first list shows SIM one, where OTHER_UID's record flagged false counts as 10 B of
        // background.
        assertEquals(List.of("12345 | Background: 10 B   Foreground: 0 B"), rows(activity));

        ((Spinner) activity.findViewById(R.id.spinner)).setSelection(1); // Wi-Fi on a one-SIM phone
        idle();
        // Background is 700 + 300 = 1000 B and foreground is 1500 + 548 = 2048 B = 2 KB, so a
        // record flagged true counts as foreground.
        assertEquals(List.of("App Data Usage | Background: 1000 B   Foreground: 2 KB"), rows(activity));
    }

    @Test
    public void noTrafficShowsNoDataAndCustomRevertsToTheLastPeriod() {
        sims(true);
        Calendar yesterdayNoon = Calendar.getInstance();
        yesterdayNoon.add(Calendar.DATE, -1);
        // Noon yesterday lies inside yesterday's range and outside today's, whatever time of day
        // the test runs.
        yesterdayNoon.set(Calendar.HOUR_OF_DAY, 12);
        traffic.record(TYPE_MOBILE, "111", OTHER_UID, false, 42, 0, yesterdayNoon.getTimeInMillis());

        AppUsageActivity activity = open(AppUsageActivity.class);
        // With nothing recorded for today, the no-data layout is shown and the list is hidden.
        assertEquals(View.VISIBLE, visibility(activity, R.id.NoDataUsageRelativeLayout));
        assertEquals(View.GONE, visibility(activity, R.id.data_usage_recyclerView));

        choosePeriod(activity, "Yesterday");
        assertEquals(View.GONE, visibility(activity, R.id.NoDataUsageRelativeLayout));
        assertEquals(List.of("12345 | Received: 42 B   Sent: 0 B   Total: 42 B"), rows(activity));

        choosePeriod(activity, "Custom");
        // Choosing Custom only shows a toast, and the spinner goes back to Yesterday at index 3
        // with the same rows still listed.
        assertEquals(app.getString(R.string.custom_app_usage), ShadowToast.getTextOfLatestToast());
        MaterialSpinner periods = (MaterialSpinner) activity.findViewById(R.id.android_material_design_spinner);
        assertEquals(3, periods.getSelectedIndex());
        assertEquals("Yesterday", periods.getText().toString());
        assertEquals(List.of("12345 | Received: 42 B   Sent: 0 B   Total: 42 B"), rows(activity));
    }

    @Test
    public void hotspotCountsOnlyTetheringOverBothSimsAndWifi() {
        sims(true);
        // The expected totals count only uid -5 on both SIMs and Wi-Fi, and leave out the own
        // uid's gigabyte each way on SIM one.
        traffic.record(TYPE_MOBILE, "111", -5, false, 1024, 100, now);
        traffic.record(TYPE_MOBILE, "222", -5, false, 2048, 200, now);
        traffic.record(TYPE_WIFI, null, -5, true, 1024, 212, now);
        traffic.record(TYPE_MOBILE, "111", Process.myUid(), true, 1 << 30, 1 << 30, now);

        HotSpotUsageActivity activity = open(HotSpotUsageActivity.class);
        assertEquals("Hotspot usage", activity.getSupportActionBar().getTitle());
        // Received is 1024 + 2048 + 1024 = 4096 B = 4 KB, sent is 100 + 200 + 212 = 512 B, and the
        // total of 4608 B is 4.5 KB.
        assertEquals("4 KB", ((TextView) activity.findViewById(R.id.txtReceived)).getText().toString());
        assertEquals("512 B", ((TextView) activity.findViewById(R.id.txtSent)).getText().toString());
        assertEquals("4.5 KB", ((TextView) activity.findViewById(R.id.txtTotal)).getText().toString());
    }
}
