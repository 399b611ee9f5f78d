/*
 * Persists one language code under the "selected_language" key of the default shared preferences
 * and builds contexts that use it: setLocale writes the code, getLanguage reads it back, and
 * onAttach turns it into a context with that locale.
 */
package com.zalvafen.binocualrhd.LanguageUtility;

import android.content.Context;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import java.util.Locale;

/**
 * Stores the chosen language code in the app's SharedPreferences and applies it to a context's
 * configuration locale.
 */
public class LocaleHelper {

    /** Returns the base context with the stored language applied, or defaultLanguage when none is stored. */
    public static Context onAttach(Context context, String defaultLanguage) {
        String lang = getLanguage(context);
        // Copies the configuration so the passed context's own resources stay as they were.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        // A stored "de" gives Locale("de"); with nothing stored, the default code is used instead.
        config.setLocale(new Locale(lang == null ? defaultLanguage : lang));
        return context.createConfigurationContext(config);
    }

    /** The stored language code, or null when none has been chosen. */
    public static String getLanguage(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("selected_language", null);
    }

    /** Stores the language; a screen takes it up when it is next attached through onAttach. */
    public static void setLocale(Context context, String language) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("selected_language", language).apply();
    }
}
