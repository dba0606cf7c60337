/*
 * Gives a framework PreferenceActivity the AppCompat look and a support action bar by forwarding
 * its lifecycle callbacks, menu inflation, title and content-view calls to one AppCompatDelegate.
 * The base context is wrapped by LocaleHelper before it is attached, so the preference screens use
 * the locale it applies. The delegate is created on first use, and the order of each delegate call
 * relative to its super call follows the lifecycle step it mirrors.
 */
package com.zenneria.appdatausage.Activity;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatDelegate;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenneria.appdatausage.query.LocaleHelper;

public abstract class AppCompatPreferenceActivity extends PreferenceActivity {

    /**
     * Created on first use by getDelegate and then shared by every override, so all forwarded
     * calls reach the same delegate.
     */
    private AppCompatDelegate mDelegate;

    @Override
    public MenuInflater getMenuInflater() {
        return getDelegate().getMenuInflater();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The locale is applied before the base context is attached, so every resource loaded
        // afterwards, including the layout and strings, uses it.
        super.attachBaseContext(LocaleHelper.applyLocale(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // installViewFactory must run before super.onCreate inflates any view so the delegate can
        // supply AppCompat widgets, and the delegate's own onCreate also precedes the framework's.
        getDelegate().installViewFactory();
        getDelegate().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getDelegate().onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        getDelegate().onPostResume();
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // Passing the title on lets the support action bar show the same title as the window.
        getDelegate().setTitle(title);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        getDelegate().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onStop() {
        super.onStop();
        getDelegate().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getDelegate().onDestroy();
    }

    // Used for accessing the action bar.
    public ActionBar getSupportActionBar() {
        return getDelegate().getSupportActionBar();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Content goes through the delegate so it is placed inside the AppCompat decor under the
        // action bar, not straight into the framework window.
        getDelegate().setContentView(layoutResID);
    }


    @Override
    public void setContentView(View view) {
        getDelegate().setContentView(view);
    }


    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().setContentView(view, params);
    }


    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().addContentView(view, params);
    }

    @Override
    public void invalidateOptionsMenu() {
        getDelegate().invalidateOptionsMenu();
    }

    /**
     * Lazy creation means any override may be the first caller, including ones the framework calls
     * before onCreate; the null argument supplies no AppCompat callback.
     */
    private AppCompatDelegate getDelegate() {
        if (mDelegate == null) {
            mDelegate = AppCompatDelegate.create(this, null);
        }
        return mDelegate;
    }
}
