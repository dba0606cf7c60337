/*
 * Lists app data usage through BackgroundUsageTask for a chosen period and network, using the same
 * view ids as the app usage screen. onCreate finds the views, installs the refresh handler and
 * fills both spinners from the MultipleSim preferences. Each period change, network change or
 * refresh starts a new task with a period index and a network index, where 2 always means the
 * Wi-Fi entry. onResume redirects to a permission screen on API 23 and later when phone-state
 * permission or usage access is missing.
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
import com.zenneria.appdatausage.query.BackgroundUsageTask;
import com.zenneria.appdatausage.query.PermissionHelper;

public class BackgroundForegroundActivity
  extends AppCompatActivity
{
  private ProgressBar progressBar;
  private SwipeRefreshLayout swipeRefreshLayout;
  private RecyclerView recyclerView;
  private BackgroundUsageTask usageTask;
  private MaterialSpinner periodSpinner;
  private Spinner networkSpinner;
  private RelativeLayout noDataLayout;
  /**
   * Holds the last accepted period index, starting at 0. The period spinner is reset to it when
   * the custom entry is picked.
   */
  private int selectedPeriod = 0;
  private SharedPreferences preferences;
  private Boolean isDualSim;
  private String imsiSimOne;
  private String imsiSimTwo;
  
  private void initViews()
  {
    try
    {
      // All lookups share one try, so a failed cast leaves the remaining view fields null.
      swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.appUsageSwipeRefreshLayout);
      progressBar = (ProgressBar)findViewById(R.id.dataUsageMProgressBar);
      recyclerView = (RecyclerView)findViewById(R.id.data_usage_recyclerView);
      periodSpinner = (MaterialSpinner)findViewById(R.id.android_material_design_spinner);
      networkSpinner = (Spinner)findViewById(R.id.spinner);
      noDataLayout = (RelativeLayout)findViewById(R.id.NoDataUsageRelativeLayout);
    }
    catch (Exception ignored) {}
  }
  
  private void loadUsage(int period, int network)
  {
    try
    {
      // Each call creates a new task and overwrites usageTask, so only the latest task is
      // referenced. Construction or start failures are swallowed.
      usageTask = new BackgroundUsageTask(getApplicationContext(), progressBar, recyclerView, period, network, noDataLayout);
      usageTask.execute();
    }
    catch (Exception ignored) {}
  }
  
  private void setupRefreshListener()
  {
    try
    {
      swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
      {
        public void onRefresh()
        {
          // From API 23 the spinners drive the load; below that, refresh always loads with the
          // fixed arguments 3 and 7.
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
          // Stops the swipe animation right after loadUsage returns rather than when the data
          // arrives.
          swipeRefreshLayout.setRefreshing(false);
        }
      });
    }
    catch (Exception ignored) {}
  }
  
  private void setupSpinners()
  {
    try
    {
      // IsDualSim defaults to false, which selects the two-entry network list. SIM names absent
      // from the preferences remain null entries.
      preferences = getSharedPreferences("MultipleSim", Context.MODE_PRIVATE);
      isDualSim = preferences.getBoolean("IsDualSim", false);
      String simOneName = preferences.getString("SimOneName", null);
      String simTwoName = preferences.getString("SimTwoName", null);
      imsiSimOne = preferences.getString("ImsiSimOne", null);
      imsiSimTwo = preferences.getString("ImsiSimTwo", null);
      String[] networkNames;
      // With two SIMs the Wi-Fi label sits at position 2; with one SIM it sits at position 1.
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
      // Period positions go to the task as they are, so this order fixes which index means which
      // period. Position 7 is the custom entry.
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
          // Dual-SIM positions already equal network indexes. With one SIM, position 1 is remapped
          // to 2, so selecting Wi-Fi with Yesterday chosen calls loadUsage(3, 2).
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
      // Starts on Today, index 2, after the listeners are in place.
      periodSpinner.setSelectedIndex(2);
    }
    catch (Exception ignored) {}
  }
  
  private void checkPermissions()
  {
    // Only runs on API 23 and later. Phone-state permission is checked first, then usage access.
    // The first one missing opens its screen and this activity finishes.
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
  
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Exceptions during setup are swallowed, so a failure partway leaves the views as far as they
    // were configured.
    try
    {
      setContentView(R.layout.activity_background_foreground);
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
  
  protected void onResume()
  {
    // The same SDK test is repeated inside checkPermissions, so this outer check changes nothing.
    // Checking on every resume catches access withdrawn while the activity was hidden.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
      checkPermissions();
    }
    super.onResume();
  }
}
