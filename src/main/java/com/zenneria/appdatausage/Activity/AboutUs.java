/*
 * Shows a static about screen: a toolbar used as the action bar, with a colored title, an up arrow
 * and the about title, above a version label.
 */
package com.zenneria.appdatausage.Activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.zenneria.appdatausage.R;

public class AboutUs
  extends AppCompatActivity
{
  public void onBackPressed()
  {
    super.onBackPressed();
  }
  
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_about_us_new);
    Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    // The getColor overload that takes a theme exists only from API 23, so older releases use the
    // single-argument form.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      toolbar.setTitleTextColor(getResources().getColor(R.color.selectedTabIndicatorColor, null));
    } else {
      toolbar.setTitleTextColor(getResources().getColor(R.color.selectedTabIndicatorColor));
    }
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null)
    {
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setTitle(R.string.about_us);
    }
    getSupportActionBar().setDisplayShowHomeEnabled(true);
    getSupportActionBar().setHomeButtonEnabled(true);
    // The label shows the localized version string followed by ": Reloaded".
    String versionText = getResources().getString(R.string.version) + ": Reloaded";
    ((TextView)findViewById(R.id.txtVersion)).setText(versionText);
  }
  
  public boolean onOptionsItemSelected(MenuItem item)
  {
    switch (item.getItemId())
    {
    // The up arrow arrives as android.R.id.home and is handled as back. Returning true marks it
    // consumed, and every other item goes to the superclass.
    case android.R.id.home:
      onBackPressed();
      return true;
    default: 
      return super.onOptionsItemSelected(item);
    }
  }
}
