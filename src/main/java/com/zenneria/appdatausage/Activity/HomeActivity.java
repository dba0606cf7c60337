/*
 * Runs the app's home screen: it sends the user to a permission screen when phone-state permission
 * or usage access is missing, records SIM details on first runs, and shows a usage total for a SIM
 * or for Wi-Fi. onCreate wires everything in a fixed order: permission check, one-time preference
 * setup, view lookup, spinner and listener setup, ad request, then the first-run SIM save. The
 * spinner and pull-to-refresh both lead through refreshUsage to loadUsage, which starts a static
 * UsageLoadTask. That task queries NetworkStatsManager through UsageQuery on a background thread
 * and writes the formatted total into two text views it holds weakly. Spinner positions double as
 * task modes, so the spinner list built from the "MultipleSim" preferences must stay in step with
 * the task's switch. The drawer, the tiles, the options menu and the back button either open other
 * screens or exit the app.
 */
package com.zenneria.appdatausage.Activity;

import android.app.AlertDialog;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdView;
import com.zenneria.appdatausage.R;
import com.zenneria.appdatausage.query.ByteFormatter;
import com.zenneria.appdatausage.query.ConnectionHelper;
import com.zenneria.appdatausage.query.FormattedSize;
import com.zenneria.appdatausage.query.PeriodRanges;
import com.zenneria.appdatausage.query.SimPreferences;
import com.zenneria.appdatausage.query.LocaleHelper;
import com.zenneria.appdatausage.query.UsageQuery;
import com.zenneria.appdatausage.query.PermissionHelper;
import com.zenneria.appdatausage.model.TimeRange;
import com.zenneria.appdatausage.model.UsageResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own drawer-item listener and tile click listener; onNavigationItemSelected and
 * onClick dispatch on menu and view ids.
 */
public class HomeActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {


    private Toolbar toolbar;
    private Spinner simSpinner;
    private TextView dataUsedText, dataUnitText;

    /**
     * Tap targets and rows filled in by bindViews; if a lookup throws, the fields after it stay
     * null and setupSpinnerAndListeners then fails inside its own catch.
     */
    private LinearLayout dataUsageLayout, appUsageLayout, hotspotUsageLayout, dataUsedLayout, backgroundForegroundLayout;

    private SwipeRefreshLayout refreshLayout;

    /**
     * Copy of the "FirstTimeForMService" flag, read in onCreate before markServiceStarted uses it;
     * it defaults to true when absent.
     */
    private boolean firstTimeService;

    private LinearLayout nativeAdContainer;
    private LinearLayout nativeAdView;
    private NativeAd nativeAd;
    private AdView adView;

    /**
     * simPrefs reads the "MultipleSim" file, which the load task also reads; permissionPrefs reads
     * "AllPermissions" and is assigned in onCreate before markServiceStarted writes to it.
     */
    private SharedPreferences simPrefs, permissionPrefs;
    private SharedPreferences.Editor prefsEditor;

    protected DrawerLayout drawerLayout;

    /**
     * Holds only the most recently started load; each loadUsage call overwrites it, and onDestroy
     * cancels whichever one it holds.
     */
    private UsageLoadTask loadTask;

    // Refresh Utility
    private void refreshUsage(int selectedSim) {
        // Sole caller of loadUsage, reached from both the swipe-to-refresh listener and the
        // spinner selection listener.
        loadUsage(selectedSim);
    }

    private void loadUsage(int selectedSim) {
        // The spinner position becomes the task mode. On a dual-SIM device 0, 1 and 2 mean first
        // SIM, second SIM and Wi-Fi; on a single-SIM device 0 and 1 mean SIM and Wi-Fi. Any other
        // value falls back to mode 0, for example -1 from getSelectedItemPosition when nothing is
        // selected.
        switch (selectedSim) {
            case 0: // Show First Sim Data Usage.
                // The application context, not the activity, goes into the task, and a fresh range
                // list is fetched for each load.
                loadTask = new UsageLoadTask(getApplicationContext(), refreshLayout, dataUsedText, dataUnitText, PeriodRanges.getTodayRanges(getApplicationContext()), 0);
                loadTask.execute();
                break;
            case 1: // Show Second Sim Data Usage, or Wifi on a single sim device.
                loadTask = new UsageLoadTask(getApplicationContext(), refreshLayout, dataUsedText, dataUnitText, PeriodRanges.getTodayRanges(getApplicationContext()), 1);
                loadTask.execute();
                break;
            case 2: // Show Wifi Data Usage.
                loadTask = new UsageLoadTask(getApplicationContext(), refreshLayout, dataUsedText, dataUnitText, PeriodRanges.getTodayRanges(getApplicationContext()), 2);
                loadTask.execute();
                break;
            default: // Show First Sim Data Usage.
                loadTask = new UsageLoadTask(getApplicationContext(), refreshLayout, dataUsedText, dataUnitText, PeriodRanges.getTodayRanges(getApplicationContext()), 0);
                loadTask.execute();
                break;
        }

    }

    // Init Service
    private void initService() {
        // Called only from onCreate, and only while "IsFirstTime" in the default preferences is
        // still true.
        SimPreferences.setDefaultPreferences(getApplicationContext());

    }

    private void checkPermissions() {
        // Phone-state permission is checked before usage access, so a user missing both sees the
        // phone-state screen first. finish() does not end the calling method, so onCreate keeps
        // running after a redirect; any exception is swallowed.
        try {
            if (!PermissionHelper.hasPhoneStatePermission(getApplicationContext())) {
                startActivity(new Intent(HomeActivity.this, PhoneStateActivity.class));
                finish();
            } else if (!PermissionHelper.hasUsageAccess(getApplication())) {
                startActivity(new Intent(HomeActivity.this, UsageAccessActivity.class));
                finish();
            }
        } catch (Exception ex) {
        }
    }

    private void checkConnectionForAd() {
        if (ConnectionHelper.isConnected(getApplicationContext())) {
            loadAdIfAllowed();
        }
    }

    private void markServiceStarted() {
        try {
            // SIM info is saved and the flag cleared only when phone-state permission is held, so
            // a launch without the permission tries again on the next onCreate.
            if (firstTimeService) {
                if (PermissionHelper.hasPhoneStatePermission(HomeActivity.this)) {
                    SimPreferences.saveSimInfo(getApplicationContext());
                    prefsEditor = permissionPrefs.edit();
                    prefsEditor.putBoolean("FirstTimeForMService", false);
                    prefsEditor.apply();
                }
            }
        } catch (Exception ex) {

        }
    }

    /**
     * The toolbar must already be set by onCreate, because the drawer toggle attaches to it. An
     * exception here skips the remaining lookups.
     */
    private void bindViews() {
        try {
            simSpinner = (Spinner) findViewById(R.id.spinner);
            dataUsedText = (TextView) findViewById(R.id.txtDataUsed);
            dataUnitText = (TextView) findViewById(R.id.txtDataUnit);
            refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
            dataUsedLayout = (LinearLayout) findViewById(R.id.linearLayout3);
            hotspotUsageLayout = (LinearLayout) findViewById(R.id.hotspotUsageLinearLayout);
            backgroundForegroundLayout = (LinearLayout) findViewById(R.id.backgroundForegroundUsageLinearLayout);
            dataUsedLayout.setVisibility(View.VISIBLE);

            drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawerLayout.addDrawerListener(drawerToggle);
            // syncState makes the toolbar's drawer indicator match whether the drawer is currently
            // open or closed.
            drawerToggle.syncState();

            NavigationView nv = (NavigationView) findViewById(R.id.nav_view);
            nv.setNavigationItemSelectedListener(this);
            dataUsageLayout = (LinearLayout) findViewById(R.id.dataUsageLinearLayout);
            appUsageLayout = (LinearLayout) findViewById(R.id.appUsageLinearLayout);
        } catch (Exception ex) {

        }

    }

    private void setupSpinnerAndListeners() {
        try {
            dataUsageLayout.setOnClickListener(this);
            appUsageLayout.setOnClickListener(this);
            hotspotUsageLayout.setOnClickListener(this);
            backgroundForegroundLayout.setOnClickListener(this);

            // The SIM names can be null if SIM info was never saved.
            simPrefs = getSharedPreferences("MultipleSim", Context.MODE_PRIVATE);
            // Read after onCreate's first-run SIM save has run, which is why this method is called
            // after that step.
            Boolean isDualSim = simPrefs.getBoolean("IsDualSim", false);
            String networkOne = simPrefs.getString("SimOneName", null);
            String networkTwo = simPrefs.getString("SimTwoName", null);

            String[] items = null;
            // The list length must match the task's modes: three entries give modes 0 to 2 on a
            // dual-SIM device, and two entries give modes 0 and 1, where 1 is Wi-Fi. For example,
            // picking Wi-Fi on a single-SIM device yields position 1, which the task maps to
            // getWifiUsage.
            if (isDualSim) {
                items = new String[]{networkOne, networkTwo, getString(R.string.wifi)};
            } else {
                items = new String[]{networkOne, getString(R.string.wifi)};
            }

            ArrayAdapter<String> adapter = new ArrayAdapter(this, R.layout.custom_spinner_item, items);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            simSpinner.setAdapter(adapter);
            // Starts on the first SIM entry, which is mode 0.
            simSpinner.setSelection(0);

            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Pull-to-refresh reloads whatever the spinner currently shows; the task turns
                    // off the refresh indicator in onPostExecute.
                    int selectedSim = simSpinner.getSelectedItemPosition();
                    refreshUsage(selectedSim);
                }
            });

            refreshLayout.setColorSchemeResources(
                    android.R.color.holo_blue_bright,
                    android.R.color.holo_green_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_red_light
            );

            // Each selection starts a new load for the chosen position.
            simSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    refreshUsage(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        } catch (Exception ex) {

        }

    }

    /**
     * Second connectivity check before loadNativeAd; no ad request is made while offline.
     */
    private void loadAdIfAllowed() {
        if (ConnectionHelper.isConnected(this)) {
            loadNativeAd();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        Intent nav;
        Intent share;
        // Each branch starts another screen or intent, and the drawer is closed afterwards; an
        // unknown id starts a new HomeActivity on top of this one.
        switch (item.getItemId()) {
            case R.id.drawerSetting:
                nav = new Intent(HomeActivity.this, SettingsActivity.class);
                startActivity(nav);
                break;
            case R.id.drawerFaq:
                nav = new Intent(HomeActivity.this, FAQ.class);
                startActivity(nav);
                break;
            case R.id.drawerContactUs:
                nav = new Intent(HomeActivity.this, ContactUsActivity.class);
                // Contact and suggestion both open ContactUsActivity; only the "Title" extra tells
                // them apart.
                nav.putExtra("Title", getString(R.string.contact_us));
                startActivity(nav);
                break;
            case R.id.drawerSuggestion:
                nav = new Intent(HomeActivity.this, ContactUsActivity.class);
                nav.putExtra("Title", getString(R.string.suggestion));
                startActivity(nav);
                break;
            case R.id.drawerDataUsage:
                nav = new Intent(HomeActivity.this, DataUsageActivity.class);
                startActivity(nav);
                break;
            case R.id.drawerAppUsage:
                nav = new Intent(HomeActivity.this, AppUsageActivity.class);
                startActivity(nav);
                break;
            case R.id.drawerShareWithFriends:
                // Plain-text send intent; the package_name string is appended to the body and is
                // also parsed as the Uri for rating below.
                share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_SUBJECT, "Hey,Try This, Its really cool App.\n'App Data Usage'");
                share.putExtra(Intent.EXTRA_TEXT, "Hey,Try This, Its really cool App. 'App Data Usage' \n\n "
                        + getResources().getString(R.string.package_name));
                startActivity(share);
                break;
            case R.id.drawerRateThisApp:
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(getResources().getString(R.string.package_name))));
                break;
            default:
                nav = new Intent(HomeActivity.this, HomeActivity.class);
                startActivity(nav);
                break;
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        // Returning true marks the item as handled, so the drawer shows it as selected.
        return true;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context before the activity uses it, so resources resolve under whatever
        // locale LocaleHelper.applyLocale sets.
        super.attachBaseContext(LocaleHelper.applyLocale(newBase));
    }

    /**
     * Implementation of native ads
     */
    public void loadNativeAd() {
        try {
            // Each call replaces the field with a new NativeAd, and the listener reads the field
            // rather than its ad parameter. loadAd below is asynchronous, and onAdLoaded does the
            // view binding later.
            nativeAd = new NativeAd(getApplicationContext(), getString(R.string.facebook_native_ad_home_activity));
            nativeAd.setAdListener(new AdListener() {

                @Override
                public void onAdLoaded(Ad ad) {
                    // Once a native ad arrives, the banner view is hidden so that only one ad
                    // shows.
                    adView = (AdView) findViewById(R.id.adView);
                    adView.setVisibility(View.GONE);
                    if (nativeAd != null) {
                        // Drops any earlier view registration before the ad is bound to newly
                        // inflated views.
                        nativeAd.unregisterView();
                    }
                    if (getApplicationContext() == null) {
                        return;
                    }

                    nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);
                    // The LayoutInflater will be used to inflate the layout
                    // from our XML.
                    LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
                    // attachToRoot is false, so the container supplies the layout params and the
                    // explicit addView adds the view exactly once.
                    nativeAdView = (LinearLayout) inflater.inflate(R.layout.custom_native_ad, nativeAdContainer, false);
                    nativeAdContainer.addView(nativeAdView);

                    ImageView imgNativeAdIcon = (ImageView) nativeAdView.findViewById(R.id.native_ad_icon);
                    TextView nativeAdTitle = (TextView) nativeAdView.findViewById(R.id.native_ad_title);
                    MediaView nativeAdMedia = (MediaView) nativeAdView.findViewById(R.id.native_ad_media);
                    TextView nativeAdSocialContext = (TextView) nativeAdView.findViewById(R.id.native_ad_social_context);
                    TextView nativeAdBody = (TextView) nativeAdView.findViewById(R.id.native_ad_body);
                    Button nativeAdCallToAction = (Button) nativeAdView.findViewById(R.id.native_ad_call_to_action);

                    // Setting the Text
                    nativeAdTitle.setText(nativeAd.getAdTitle());
                    nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                    nativeAdBody.setText(nativeAd.getAdBody());
                    nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

                    // Downloading and setting the ad icon.
                    NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), imgNativeAdIcon);
                    // Download and setting the cover image.
                    nativeAdMedia.setNativeAd(nativeAd);

                    // Add the AdChoices icon
                    LinearLayout adChoicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container);
                    AdChoicesView adChoicesView = new AdChoicesView(getApplicationContext(), nativeAd, true);
                    adChoicesContainer.addView(adChoicesView);

                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(nativeAdTitle);
                    clickableViews.add(nativeAdCallToAction);

                    // Only the title and the call-to-action button are registered as clickable
                    // inside the container.
                    nativeAd.registerViewForInteraction(nativeAdContainer, clickableViews);

                }

                // Load failures are ignored; onAdLoaded never runs, so the banner AdView keeps its
                // visibility.
                @Override
                public void onError(Ad ad, AdError error) {

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });

            // Request an ad
            nativeAd.loadAd();
        } catch (Exception ex) {

        }

    }

    @Override
    public void onBackPressed() {
        try {
            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            // Back first closes an open drawer; the exit dialog appears only when the drawer is
            // closed. If the drawer lookup fails, the method returns without showing the dialog.
            if (drawer.isDrawerOpen(Gravity.START)) {
                drawer.closeDrawer(Gravity.START);
                return;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
            builder.setTitle(getResources().getString(R.string.exit_application));
            // setCancelable(false) means neither back nor an outside tap can dismiss the dialog;
            // one of the three buttons must be used.
            builder.setMessage(getResources().getString(R.string.click_yes_to_exit))
                    .setCancelable(false)
                    .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // finishAffinity closes this task's activities, then System.exit(0)
                            // ends the process.
                            finishAffinity();
                            System.exit(0);
                            dialog.cancel();
                        }
                    });

            builder.setNeutralButton(getResources().getString(R.string.rate), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.package_name))));
                    dialog.cancel();
                }
            });


            builder.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            builder.create().show();
        } catch (Exception ex) {
        }
    }

    @Override
    public void onClick(View v) {
        // Tile ids map to their detail screens; clicks on any other view are ignored.
        switch (v.getId()) {
            case R.id.dataUsageLinearLayout:
                startActivity(new Intent(this, DataUsageActivity.class));
                break;
            case R.id.appUsageLinearLayout:
                startActivity(new Intent(this, AppUsageActivity.class));
                break;
            case R.id.hotspotUsageLinearLayout:
                startActivity(new Intent(this, HotSpotUsageActivity.class));
                break;
            case R.id.backgroundForegroundUsageLinearLayout:
                startActivity(new Intent(this, BackgroundForegroundActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Static, so it holds no hidden reference to the activity; the context and views sit behind
     * WeakReferences and may be gone by the time the task finishes.
     */
    public static class UsageLoadTask extends AsyncTask<Integer, Void, UsageResult> {

        private final WeakReference<Context> contextRef;
        private final WeakReference<SwipeRefreshLayout> refreshLayoutRef;
        private final WeakReference<TextView> dataUsedTextRef, dataUnitTextRef;
        /**
         * entries is the list of time ranges to query; mode is the spinner position passed in by
         * loadUsage.
         */
        private List<TimeRange> entries;
        private int mode;
        /**
         * Set in onPreExecute on the main thread, so the task must be started with execute() for
         * doInBackground to see it.
         */
        private SharedPreferences prefs;

        UsageLoadTask(Context context, SwipeRefreshLayout refreshLayout, TextView dataUsedText, TextView dataUnitText, List<TimeRange> entries, int mode) {
            this.contextRef = new WeakReference<>(context);
            this.refreshLayoutRef = new WeakReference<>(refreshLayout);
            this.dataUsedTextRef = new WeakReference<>(dataUsedText);
            this.dataUnitTextRef = new WeakReference<>(dataUnitText);
            this.entries = entries;
            this.mode = mode;
        }

        @Override
        protected UsageResult doInBackground(Integer... params) {
            UsageResult usage = null;

            try {
                // Get Shared Preferences
                Boolean isDualSim = prefs.getBoolean("IsDualSim", false);
                // Subscriber ids are null if no SIM info was saved; they are passed to UsageQuery
                // unchanged.
                String firstSimSubID = prefs.getString("ImsiSimOne", null);
                String secondSimSubID = prefs.getString("ImsiSimTwo", null);
                // If the context reference has been cleared, get() yields null and the resulting
                // exception is caught below, so the task returns null.
                NetworkStatsManager statsManager = (NetworkStatsManager) contextRef.get().getSystemService(Context.NETWORK_STATS_SERVICE);
                // Each loop overwrites usage once per range, so the returned result belongs to the
                // last range queried; isCancelled is checked before each query. For example, with
                // three ranges and no cancel, the third range's figure is returned.
                int count = entries.size();
                // With the dual-SIM flag set, 1 is the second SIM and 2 is Wi-Fi.
                if (isDualSim) {
                    switch (mode) {
                        case 0:
                            for (int i = 0; i < count; ++i) {
                                if (isCancelled()) break;
                                usage = UsageQuery.getMobileUsage(entries.get(i).getStart(), entries.get(i).getEnd(), firstSimSubID, statsManager);
                            }
                            break;
                        case 1:
                            for (int i = 0; i < count; ++i) {
                                if (isCancelled()) break;
                                usage = UsageQuery.getMobileUsage(entries.get(i).getStart(), entries.get(i).getEnd(), secondSimSubID, statsManager);
                            }
                            break;
                        case 2:
                            for (int i = 0; i < count; ++i) {
                                if (isCancelled()) break;
                                usage = UsageQuery.getWifiUsage(entries.get(i).getStart(), entries.get(i).getEnd(), statsManager);
                            }
                            break;
                        default:
                            for (int i = 0; i < count; ++i) {
                                if (isCancelled()) break;
                                usage = UsageQuery.getMobileUsage(entries.get(i).getStart(), entries.get(i).getEnd(), firstSimSubID, statsManager);
                            }
                            break;
                    }

                } else {
                    // Single-SIM layout: 1 is Wi-Fi, and 2 or higher falls back to the first SIM.
                    switch (mode) {
                        case 0:
                            for (int i = 0; i < count; ++i) {
                                if (isCancelled()) break;
                                usage = UsageQuery.getMobileUsage(entries.get(i).getStart(), entries.get(i).getEnd(), firstSimSubID, statsManager);
                            }
                            break;
                        case 1:
                            for (int i = 0; i < count; ++i) {
                                if (isCancelled()) break;
                                usage = UsageQuery.getWifiUsage(entries.get(i).getStart(), entries.get(i).getEnd(), statsManager);
                            }
                            break;
                        default:
                            for (int i = 0; i < count; ++i) {
                                if (isCancelled()) break;
                                usage = UsageQuery.getMobileUsage(entries.get(i).getStart(), entries.get(i).getEnd(), firstSimSubID, statsManager);
                            }
                            break;
                    }
                }

            } catch (Exception ex) {

            }
            // null when the range list is empty, when any exception occurs, or when the task was
            // cancelled before its first query.
            return usage;
        }

        @Override
        protected void onPostExecute(UsageResult result) {
            // Executing this code On Main Thread.
            try {
                // The refresh indicator is stopped whether or not a result arrived, so a failed
                // query still ends the animation.
                if (refreshLayoutRef.get() != null) {
                    refreshLayoutRef.get().setRefreshing(false);
                }
                // Received and sent are added before formatting; for instance, 1,500 received plus
                // 500 sent gives 2,000 for ByteFormatter to split into a value and a unit.
                if (result != null) {
                    // Show Results.
                    FormattedSize mobileUsage = ByteFormatter.format(result.getReceived() + result.getSent());
                    // If a text view has been collected, get() returns null; the resulting
                    // NullPointerException is caught and printed.
                    dataUsedTextRef.get().setText(mobileUsage.getValue());
                    dataUnitTextRef.get().setText(mobileUsage.getUnit());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground and reads the same "MultipleSim" file
            // the spinner was built from.
            this.prefs = contextRef.get().getSharedPreferences("MultipleSim", Context.MODE_PRIVATE);
            super.onPreExecute();
        }

    }


    // Activity Overridden Methods
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView, so the layout inflates with it.
        setTheme(R.style.AppTheme);
        try {
            setContentView(R.layout.activity_home_new);
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbar.setTitle("Home");
            setSupportActionBar(toolbar);
            // Runs before preferences or views are touched, but onCreate carries on even after a
            // permission screen has been started.
            checkPermissions();
            permissionPrefs = getSharedPreferences("AllPermissions", Context.MODE_PRIVATE);
            boolean hasPermissionAndFirstTime = permissionPrefs.getBoolean("hasPermissionAndFirstTime", true);
            firstTimeService = permissionPrefs.getBoolean("FirstTimeForMService", true);
            // The SIM save and the flag reset happen only on API 23 (M) and above; on older
            // versions the flag stays true, so this block runs again at every launch.
            if (hasPermissionAndFirstTime) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    SimPreferences.saveSimInfo(getApplicationContext());
                    prefsEditor = permissionPrefs.edit();
                    prefsEditor.putBoolean("hasPermissionAndFirstTime", false);
                    prefsEditor.apply();
                }
                // A separate one-time flag in the default preferences, cleared right after
                // initService so that defaults are set only once.
                if (PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("IsFirstTime", true)) {
                    initService();
                    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putBoolean("IsFirstTime", false);
                    editor.apply();
                }
            }
            // bindViews must come before setupSpinnerAndListeners, which uses the views it finds;
            // the SIM save above comes before both, so the spinner can show the saved SIM names.
            bindViews();
            setupSpinnerAndListeners();
            checkConnectionForAd();
            // Retries the one-time SIM save on launches where phone-state permission was granted
            // after the first run.
            markServiceStarted();
        } catch (Exception ex) {

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        if (loadTask != null) {
            // cancel(true) may interrupt the background thread; isCancelled then stops any further
            // range queries, and a cancelled AsyncTask does not call onPostExecute.
            loadTask.cancel(true);
            loadTask = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        try {
            if (id == R.id.imageSetting) {
                startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
            } else if (id == R.id.exit) {
                // Same hard exit as the Yes button in the back-press dialog.
                finishAffinity();
                System.exit(0);
            } else if (id == R.id.help) {
                Intent help = new Intent(HomeActivity.this, HelpActivity.class);
                startActivity(help);
            }
        } catch (Exception ex) {

        }
        // Every id, handled or not, ends by returning the superclass result.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        // Checked again on every resume, so if access is revoked while the app is in the
        // background, the user is sent back to the permission screens.
        checkPermissions();
        super.onResume();
    }
}
