/*
 * Robolectric tests of the home screen. They cover the usage figure the spinner picks per SIM or
 * wifi, the reload on pull-to-refresh, navigation from the tiles, drawer and options menu, the
 * back button, ad placement by connectivity, and ByteFormatter's unit steps. setUp grants the
 * phone permission and marks the first-run steps done, so HomeActivity stays open instead of
 * forwarding to a permission screen. home saves the SIM settings, builds the activity and idles
 * the main looper so the inline tasks' results are shown. shown reads the figure as number and
 * unit joined by a space.
 */
package com.zenneria.appdatausage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.*;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.*;
import android.view.*;
import android.widget.*;

import com.zenneria.appdatausage.Activity.*;
import com.zenneria.appdatausage.query.ByteFormatter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * 1024 * 1024 bytes, so 3 * 1024 * MB is exactly 3 GB in ByteFormatter's steps.
     */
    private static final long MB = 1024 * 1024;
    private final Application app = RuntimeEnvironment.getApplication();
    private NetworkStatsStandIn stats;

    @Before
    public void setUp() {
        stats = NetworkStatsStandIn.install();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Without this grant HomeActivity forwards to PhoneStateActivity and finishes, as
        // PermissionFlowTest checks.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // A returning user whose SIM info was saved on the first run (Robolectric allows usage access).
        app.getSharedPreferences("AllPermissions", 0).edit().putBoolean("hasPermissionAndFirstTime", false)
                .putBoolean("FirstTimeForMService", false).commit();
    }

    /**
     * The settings are committed before the activity is built, because the spinner labels "Carrier
     * A" and "Carrier B" and the subscriber ids matched against recorded usage are read from them.
     */
    private HomeActivity home(boolean dualSim) {
        app.getSharedPreferences("MultipleSim", 0).edit().putBoolean("IsDualSim", dualSim)
                .putString("ImsiSimOne", "imsi-1").putString("ImsiSimTwo", "imsi-2")
                .putString("SimOneName", "Carrier A").putString("SimTwoName", "Carrier B").commit();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /**
     * Splits bytes into received and sent, with any odd byte going to sent: 5 becomes 2 and 3. The
     * figures shown are the sum, so the split never changes them. The time is now minus daysAgo
     * whole days.
     */
    private void record(int type, String sim, long bytes, long daysAgo) {
        stats.record(type, sim, 10001, true, bytes / 2, bytes - bytes / 2, System.currentTimeMillis() - daysAgo * 86400000L);
    }

    private static String shown(HomeActivity home) {
        return ((TextView) home.findViewById(R.id.txtDataUsed)).getText() + " "
                + ((TextView) home.findViewById(R.id.txtDataUnit)).getText();
    }

    /**
     * Selecting a position reaches the spinner's listener through the main looper, so the looper
     * is idled before the figure is read.
     */
    private static String choose(HomeActivity home, int position) {
        ((Spinner) home.findViewById(R.id.spinner)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        return shown(home);
    }

    /**
     * Each call takes one started intent off the queue, so a call must follow each click, in the
     * same order.
     */
    private static Intent started(HomeActivity home, Class<?> screen) {
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void showsTodaysUsageOfEachSimAndWifi() {
        record(ConnectivityManager.TYPE_MOBILE, "imsi-1", 1536000, 0);
        record(ConnectivityManager.TYPE_MOBILE, "imsi-1", 9 * MB, 2);
        record(ConnectivityManager.TYPE_MOBILE, "imsi-2", 2048, 0);
        record(ConnectivityManager.TYPE_WIFI, null, 3 * 1024 * MB, 0);
        HomeActivity home = home(true);

        Spinner spinner = (Spinner) home.findViewById(R.id.spinner);
        // With two SIMs the spinner lists SIM one, SIM two and wifi, so positions 1 and 2 pick SIM
        // two and wifi.
        assertEquals(3, spinner.getCount());
        assertEquals("Carrier B", spinner.getItemAtPosition(1));
        // 1536000 / 1048576 = 1.4648..., shown as "1.46 MB". The 9 MB from two days ago is not
        // part of today's figure.
        assertEquals("1.46 MB", shown(home));
        assertEquals("2 KB", choose(home, 1));
        // 3 * 1024 MB steps up to a whole "3 GB", with no decimals.
        assertEquals("3 GB", choose(home, 2));
    }

    @Test
    public void withOneSimPositionOneIsWifiAndAPullReloadsIt() throws Exception {
        record(ConnectivityManager.TYPE_MOBILE, "imsi-1", 2048, 0);
        HomeActivity home = home(false);
        Spinner spinner = (Spinner) home.findViewById(R.id.spinner);
        // With one SIM the spinner holds only SIM one and wifi.
        assertEquals(2, spinner.getCount());
        assertEquals(app.getString(R.string.wifi), spinner.getItemAtPosition(1));
        assertEquals("2 KB", shown(home));
        // No wifi was recorded yet, so zero bytes show as "0 B".
        assertEquals("0 B", choose(home, 1));

        record(ConnectivityManager.TYPE_WIFI, null, 5 * MB, 0);
        // A finished pull shows the spinner and notifies the listener; Robolectric draws no frames,
        // so the library's end-of-pull animation that notifies is stood in for here.
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) home.findViewById(R.id.swipeRefreshLayout);
        refresh.setRefreshing(true);
        // The listener is read from the private field mListener by reflection so that the test can
        // call it directly.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        shadowOf(Looper.getMainLooper()).idle();
        // The reload picks up the 5 MB recorded after the screen opened, and it clears the
        // refreshing state.
        assertEquals("5 MB", shown(home));
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void tilesDrawerAndMenuOpenTheirScreens() {
        HomeActivity home = home(true);
        // Tiles and screens are paired by index, so both arrays must keep the same order.
        int[] tiles = {R.id.dataUsageLinearLayout, R.id.appUsageLinearLayout, R.id.hotspotUsageLinearLayout, R.id.backgroundForegroundUsageLinearLayout};
        Class<?>[] tileScreens = {DataUsageActivity.class, AppUsageActivity.class, HotSpotUsageActivity.class, BackgroundForegroundActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            started(home, tileScreens[i]);
        }

        Menu drawer = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        int[] items = {R.id.drawerSetting, R.id.drawerFaq, R.id.drawerDataUsage, R.id.drawerAppUsage, R.id.drawerContactUs, R.id.drawerSuggestion};
        Class<?>[] itemScreens = {SettingsActivity.class, FAQ.class, DataUsageActivity.class, AppUsageActivity.class, ContactUsActivity.class, ContactUsActivity.class};
        // Only the contact and suggestion items put a Title extra, both on ContactUsActivity; the
        // other items start their screens without one.
        String[] titles = {null, null, null, null, app.getString(R.string.contact_us), app.getString(R.string.suggestion)};
        for (int i = 0; i < items.length; i++) {
            drawer.performIdentifierAction(items[i], 0);
            assertEquals(titles[i], started(home, itemScreens[i]).getStringExtra("Title"));
        }
        // The package_name string serves both store actions: the share text ends with it and the
        // rate intent's data equals it.
        String market = app.getString(R.string.package_name);
        drawer.performIdentifierAction(R.id.drawerShareWithFriends, 0);
        Intent share = shadowOf(home).getNextStartedActivity();
        assertTrue(share.getAction().equals(Intent.ACTION_SEND) && share.getStringExtra(Intent.EXTRA_TEXT).endsWith(market));
        drawer.performIdentifierAction(R.id.drawerRateThisApp, 0);
        Intent rate = shadowOf(home).getNextStartedActivity();
        assertTrue(rate.getAction().equals(Intent.ACTION_VIEW) && rate.getDataString().equals(market));

        // The options menu; its exit item ends the process (System.exit) and is not taken here.
        shadowOf(home).clickMenuItem(R.id.imageSetting);
        started(home, SettingsActivity.class);
        shadowOf(home).clickMenuItem(R.id.help);
        started(home, HelpActivity.class);
    }

    @Test
    public void backClosesTheOpenDrawerElseAsksToExit() {
        HomeActivity home = home(true);
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
        // Opening without animation leaves the drawer fully open before back is pressed.
        drawer.openDrawer(Gravity.START, false);
        home.onBackPressed();
        // Robolectric draws no frames: two drawn a second apart let the drawer settle.
        View screen = home.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        screen.draw(canvas);
        // One second on the paused clock, between the two draws, lets the drawer's closing run to
        // its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.draw(canvas);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        // Back with the drawer open only closes it; no exit dialog is shown yet.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        home.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.exit_application), shadowOf(exit).getTitle());
        // The negative button dismisses the dialog and leaves the activity running.
        exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(exit.isShowing());
        assertFalse(home.isFinishing());
    }

    @Test
    public void connectedHomeShowsTheNativeAdInPlaceOfTheBanner() {
        // Robolectric's default network is a connected one.
        ShadowConnectivityManager network = shadowOf(app.getSystemService(ConnectivityManager.class));
        // A null active network counts as offline: the native ad container stays empty and the
        // banner is visible.
        network.setActiveNetworkInfo(null);
        HomeActivity offline = home(true);
        assertEquals(0, ((LinearLayout) offline.findViewById(R.id.native_ad_container)).getChildCount());
        assertEquals(View.VISIBLE, offline.findViewById(R.id.adView).getVisibility());
        network.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        HomeActivity home = home(true);
        LinearLayout ads = (LinearLayout) home.findViewById(R.id.native_ad_container);
        // Once connected, one native ad view is inflated into the container and the banner is
        // hidden.
        assertEquals(1, ads.getChildCount());
        assertEquals("Sponsored", ((TextView) ads.findViewById(R.id.native_ad_title)).getText().toString());
        assertEquals("Open", ((TextView) ads.findViewById(R.id.native_ad_call_to_action)).getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void byteFormatterStepsUpEvery1024() {
        // Counts below 1024 stay in B, and each further factor of 1024 moves up one unit. Whole
        // values show no decimals, while 3 * MB / 2 shows as "1.5 MB".
        assertEquals("1023 B", ByteFormatter.formatBytes(1023));
        assertEquals("1 KB", ByteFormatter.formatBytes(1024));
        assertEquals("1.5 MB", ByteFormatter.formatBytes(3 * MB / 2));
        assertEquals("2 GB", ByteFormatter.formatBytes(2048 * MB));
        // GB is the largest unit, so 2048 * 1024 MB stays at "2048 GB".
        assertEquals("2048 GB", ByteFormatter.formatBytes(2048 * 1024 * MB));
    }
}
