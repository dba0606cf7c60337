/*
 * A plain text screen: onCreate puts the text resource into txtText and the title resource on the
 * toolbar. The two ids are fields, not constants, so a subclass can set them in its constructor.
 * They are read only in onCreate, which runs after construction.
 */
package com.zenneria.appdatausage.Activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.zenneria.appdatausage.R;

public class FAQ extends AppCompatActivity {
    /**
     * The title and text of this plain text screen; HelpActivity shows its own.
     */
    protected int title = R.string.faq, text = R.string.faq_text;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped so resources on this screen resolve through LocaleHelper's
        // chosen locale.
        super.attachBaseContext(com.zenneria.appdatausage.query.LocaleHelper.applyLocale(newBase));
    }

    /**
     * Only defers to the superclass; the up arrow arrives here through onOptionsItemSelected.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        ((TextView) findViewById(R.id.txtText)).setText(text);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The themed getColor overload exists only from API 23; older versions use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            toolbar.setTitleTextColor(getResources().getColor(R.color.selectedTabIndicatorColor, null));
        } else {
            toolbar.setTitleTextColor(getResources().getColor(R.color.selectedTabIndicatorColor));
        }
        android.support.v7.app.ActionBar ab=getSupportActionBar();
        assert ab != null;
        ab.setDisplayHomeAsUpEnabled(true);
        // setTitle gets a string resource id and resolves it through the locale-wrapped context.
        ab.setTitle(title);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // The toolbar's up arrow behaves the same as the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
