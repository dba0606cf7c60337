/*
 * Returns a context whose configuration uses the language stored under pref_language in the
 * default shared preferences, and returns the given context unchanged when that value is missing
 * or empty.
 */
package com.zenneria.appdatausage.query;

import android.content.Context;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Applies the language chosen in Settings; without a choice the device's language stays.
 */
public class LocaleHelper {

    public static final String LANGUAGE_KEY = "pref_language";

    public static Context applyLocale(Context context) {
        String language = PreferenceManager.getDefaultSharedPreferences(context).getString(LANGUAGE_KEY, "");
        if (TextUtils.isEmpty(language)) {
            return context;
        }
        // The configuration is copied so the original context's configuration is not touched, and
        // only the locale is replaced on the copy.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(new Locale(language));
        return context.createConfigurationContext(configuration);
    }
}
