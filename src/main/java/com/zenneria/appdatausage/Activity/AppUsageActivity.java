/*
 * Lists per-app data usage for a chosen period and network. onCreate finds the views, installs the
 * pull-to-refresh handler and builds both spinners from the MultipleSim preferences. Each period
 * change, network change or refresh then starts a new AppUsageTask with a period index and a
 * network index, where 2 always means the Wi-Fi entry. onResume first sends the user to a
 * permission screen when phone-state permission or usage access is lacking on API 23 and later.
 */
package com.zenneria.appdatausage.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.zenneria.appdatausage.R;
import com.zenneria.appdatausage.query.AppUsageTask;
import com.zenneria.appdatausage.query.PermissionHelper;

public class AppUsageActivity
  extends AppCompatActivity
{
  private ProgressBar progressBar;
  private SwipeRefreshLayout swipeRefreshLayout;
  private RecyclerView recyclerView;
  private AppUsageTask usageTask;
  private MaterialSpinner periodSpinner;
  private Spinner networkSpinner;
  private RelativeLayout noDataLayout;
  /**
   * Last period index sent to a load. It starts at 0 and is the entry the period spinner returns
   * to when the custom entry is refused.
   */
  private int selectedPeriod = 0;
  private SharedPreferences preferences;
  private Boolean isDualSim;
  private String imsiSimOne;
  private String imsiSimTwo;
  
  private void initViews()
  {
    swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.appUsageSwipeRefreshLayout);
    progressBar = (ProgressBar)findViewById(R.id.dataUsageMProgressBar);
    recyclerView = (RecyclerView)findViewById(R.id.data_usage_recyclerView);
    periodSpinner = (MaterialSpinner)findViewById(R.id.android_material_design_spinner);
    networkSpinner = (Spinner)findViewById(R.id.spinner);
    noDataLayout = (RelativeLayout)findViewById(R.id.NoDataUsageRelativeLayout);
  }
  
  private void loadUsage(int period, int network)
  {
    try
    {
      // Each call builds a new task over the same views and replaces usageTask, so onDestroy
      // cancels only the one started last. A failure to create or start the task is swallowed and
      // leaves the screen unchanged.
      usageTask = new AppUsageTask(getApplicationContext(), progressBar, recyclerView, period, network, noDataLayout);
      usageTask.execute();
    }
    catch (Exception ignored) {}
  }
  
  private void setupRefreshListener()
  {
    swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
    {
      public void onRefresh()
      {
        // API 23 and later read both spinners; earlier releases always load with the fixed
        // arguments 3 and 7.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1)
        {
          if (isDualSim) {
            loadUsage(periodSpinner.getSelectedIndex(), networkSpinner.getSelectedItemPosition());
          } else if (networkSpinner.getSelectedItemPosition() == 1) {
            // on single-SIM devices position 1 is Wi-Fi, which is network type 2
            loadUsage(periodSpinner.getSelectedIndex(), 2);
          } else {
            loadUsage(periodSpinner.getSelectedIndex(), networkSpinner.getSelectedItemPosition());
          }
        }
        else
        {
          loadUsage(3, 7);
        }
        // The swipe indicator is cleared as soon as loadUsage returns, not when the task
        // completes.
        swipeRefreshLayout.setRefreshing(false);
      }
    });
  }
  
  private void setupSpinners()
  {
    try
    {
      // The dual-SIM flag and the network labels come from the MultipleSim preferences. A missing
      // flag means single SIM, and a missing name stays null in the label array.
      preferences = getSharedPreferences("MultipleSim", Context.MODE_PRIVATE);
      isDualSim = preferences.getBoolean("IsDualSim", false);
      String simOneName = preferences.getString("SimOneName", null);
      String simTwoName = preferences.getString("SimTwoName", null);
      imsiSimOne = preferences.getString("ImsiSimOne", null);
      imsiSimTwo = preferences.getString("ImsiSimTwo", null);
      String[] networkNames;
      // Dual-SIM devices list two SIM names then Wi-Fi; single-SIM devices list one SIM name then
      // Wi-Fi.
      if (isDualSim)
      {
        networkNames = new String[3];
        networkNames[0] = simOneName;
        networkNames[1] = simTwoName;
        networkNames[2] = getString(R.string.wifi);
      }
      else
      {
        networkNames = new String[2];
        networkNames[0] = simOneName;
        networkNames[1] = getString(R.string.wifi);
      }
      ArrayAdapter adapter = new ArrayAdapter(this, R.layout.custom_spinner_item, networkNames);
      adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
      networkSpinner.setAdapter(adapter);
      networkSpinner.setSelection(0);
      // The selected index is passed to the task unchanged, so reordering these labels changes
      // which period is loaded. Index 7 is the custom entry.
      String[] periodNames = new String[8];
      periodNames[0] = getResources().getString(R.string.last_hour);
      periodNames[1] = getResources().getString(R.string.last_tweleve_hours);
      periodNames[2] = getResources().getString(R.string.today);
      periodNames[3] = getResources().getString(R.string.yesterday);
      periodNames[4] = getResources().getString(R.string.week);
      periodNames[5] = getResources().getString(R.string.month);
      periodNames[6] = getResources().getString(R.string.all_time);
      periodNames[7] = getResources().getString(R.string.custom);
      periodSpinner.setItems(periodNames);
      periodSpinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener()
      {
        public void onItemSelected(MaterialSpinner spinner, int position, long id, Object item)
        {
          if (position != 7)
          {
            selectedPeriod = position;
            if (isDualSim) {
              loadUsage(position, networkSpinner.getSelectedItemPosition());
            } else if (networkSpinner.getSelectedItemPosition() == 1) {
              loadUsage(position, 2);
            } else {
              loadUsage(position, networkSpinner.getSelectedItemPosition());
            }
          }
          else
          {
            // the custom period is not available here; restore the previous choice
            Toast.makeText(getApplicationContext(), R.string.custom_app_usage, Toast.LENGTH_LONG).show();
            periodSpinner.setSelectedIndex(selectedPeriod);
          }
        }
      });
      networkSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
      {
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
        {
          // Dual-SIM positions are sent unchanged. With one SIM, position 0 stays 0 and position 1
          // becomes 2, so choosing Wi-Fi while Week is selected calls loadUsage(4, 2).
          if (isDualSim)
          {
            loadUsage(periodSpinner.getSelectedIndex(), position);
            return;
          }
          if (position == 1)
          {
            loadUsage(periodSpinner.getSelectedIndex(), 2);
            return;
          }
          loadUsage(periodSpinner.getSelectedIndex(), position);
        }
        
        public void onNothingSelected(AdapterView<?> parent) {}
      });
      // Preselects Today, index 2, after both listeners are attached.
      periodSpinner.setSelectedIndex(2);
    }
    catch (Exception ignored) {}
  }
  
  private void checkPermissions()
  {
    // Phone-state permission is checked before usage access. Whichever is missing first opens its
    // screen and finishes this activity, so each resume makes at most one redirect.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1)
    {
      if (!PermissionHelper.hasPhoneStatePermission(getApplicationContext()))
      {
        startActivity(new Intent(this, PhoneStateActivity.class));
        finish();
      }
      else if (!PermissionHelper.hasUsageAccess(getApplication()))
      {
        startActivity(new Intent(this, UsageAccessActivity.class));
        finish();
      }
    }
  }
  
  public void onBackPressed()
  {
    super.onBackPressed();
  }
  
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Any exception during setup is swallowed, leaving whatever views and listeners were set
    // before it.
    try
    {
      setContentView(R.layout.activity_app_usage);
      Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
      setSupportActionBar(toolbar);
      ActionBar actionBar = getSupportActionBar();
      if (actionBar != null) {
        actionBar.setDisplayHomeAsUpEnabled(true);
      }
      initViews();
      setupRefreshListener();
      setupSpinners();
    }
    catch (Exception ignored) {}
  }
  
  protected void onDestroy()
  {
    // Cancels the latest task with interruption and drops the reference before the activity is
    // torn down.
    if (usageTask != null)
    {
      usageTask.cancel(true);
      usageTask = null;
    }
    super.onDestroy();
  }
  
  protected void onResume()
  {
    // Permissions are rechecked on every resume, so access withdrawn while the activity was hidden
    // triggers a redirect on return.
    checkPermissions();
    super.onResume();
  }
}
