/*
 * A settings screen built from the pref_settings XML through AppCompatPreferenceActivity. The
 * support action bar carries a title and an up arrow that leads back.
 */
package com.zenneria.appdatausage.Activity;

import android.os.Bundle;
import android.view.MenuItem;

import com.zenneria.appdatausage.R;

public class SettingsActivity extends AppCompatPreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.settings);
        // A changed language is stored in the default shared preferences, which LocaleHelper reads
        // when the next screen is opened.
        addPreferencesFromResource(R.xml.pref_settings);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's up arrow behaves the same as the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
