/*
 * Stores the app's language state in the default SharedPreferences and applies it. It keeps the
 * selected language name, a list of supported language names, a list of locale codes, and
 * per-locale string dictionaries, each saved as JSON through Gson. Choosing a language saves its
 * name, then points the app resources and the JVM default at the matching Locale. setCustomLocale
 * applies the stored choice again, or the default when nothing is stored. A language name and its
 * locale code are matched by list position, so both lists must be saved in the same order. Callers
 * share one lazily created instance through getInstance.
 */
package com.dalrotra.pidgenius.dalrotra;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LanguagesPreferenceManager {

    /**
     * Returns the empty string when nothing has been stored yet, and setCustomLocale reads that as
     * "no choice made".
     */
    public String getSelectedLanguage(Context context) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        return settings.getString(selectedLanguageKey, "");
    }

    public void setSelectedLanguage(String selectedLanguage, Context context) {

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);

        SharedPreferences.Editor editor = settings.edit();

        editor.putString(selectedLanguageKey, selectedLanguage);

        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a getSelectedLanguage call right after this already sees the new value.
        editor.apply();

        // The name is saved even if it is not in the supported list; in that case setLocale falls
        // back to the English locale.
        setLocale(selectedLanguage, context);
    }

    public void setDefaultLanguage(Context context) {

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);

        SharedPreferences.Editor editor = settings.edit();

        editor.putString(selectedLanguageKey, defaultLanguage);

        editor.apply();

        setLocale(defaultLanguage, context);
    }

    public void setCustomLocale(Context context) {
        String selectedLanguage = getInstance().getSelectedLanguage(context);
        // An empty stored value stores the default name and applies it, so later calls take the
        // other branch.
        if (selectedLanguage.equals("")) {
            getInstance().setDefaultLanguage(context);
        } else {
            setLocale(getSelectedLanguage(context), context);
        }

    }

    private void setLocale(String selectedLanguage, Context context) {

        // English is kept whenever the lookup fails, because every exception below is swallowed.
        // For example, a name missing from the list gives indexOf -1, get(-1) throws, and English
        // stays. With nothing stored yet, Gson returns null for the empty string, the indexOf call
        // throws, and English stays too.
        Locale pickedlocale = Locale.ENGLISH;
        try {
            // The position of the name in the names list picks the entry at the same position in
            // the locale-code list.
            int index = getsupportedLanguagesList(context).indexOf(selectedLanguage);
            String localeString = getsupportedLanguagesLocaleList(context).get(index);
            String[] parts = localeString.split("_");
            // A code such as "pt_br" becomes Locale("pt", "BR"). A code with no underscore has no
            // parts[1], throws, and leaves English.
            pickedlocale = new Locale(parts[0].toLowerCase(), parts[1].toUpperCase());
        } catch (Exception e) {

        }


        Resources res = context.getResources();
        // Change locale settings in the app.
        DisplayMetrics dm = res.getDisplayMetrics();
        android.content.res.Configuration conf = res.getConfiguration();
        // setLocale exists from API 17; older versions assign the public locale field instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            conf.setLocale(pickedlocale);
        else
            conf.locale = pickedlocale;
        // Both branches end in updateConfiguration, which changes the shared Resources in place so
        // that later string lookups use the picked locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            context.getApplicationContext().createConfigurationContext(conf);
            res.updateConfiguration(conf, dm);
        } else {
            res.updateConfiguration(conf, dm);
        }

        // Also sets the JVM default, so locale-sensitive code that does not go through these
        // Resources follows the same choice.
        Locale.setDefault(pickedlocale);
    }

    private final String TAG = "LANGUAGES_PREFERENCE_MANAGER";
    /**
     * A display name, not a locale code; it goes through the same name-to-code lookup as any
     * selected language.
     */
    private final String defaultLanguage = "English";
    private final String supportedLanguagesKey = "supportedLanguagesKey";
    private final String supportedLanguagesLocaleKey = "supportedLanguagesCodeKey";
    private final String dictionariesKeys = "dictionariesKeys";
    private final String selectedLanguageKey = "selectedLanguage";

    private LanguagesPreferenceManager() {
    }

    private static LanguagesPreferenceManager instance;

    /**
     * Created on the first call and returned on every later call; the private constructor leaves
     * this as the only way to get an instance.
     */
    public static LanguagesPreferenceManager getInstance() {
        if (instance == null) {
            instance = new LanguagesPreferenceManager();
        }
        return instance;
    }


    public void saveDictionaries(Object obj, Context context) {
        saveinShared(obj, context, dictionariesKeys);
    }

    public void saveSupportedLanguages(Object obj, Context context) {
        saveinShared(obj, context, supportedLanguagesKey);
    }

    public void saveSupportedLanguagesLocale(Object obj, Context context) {
        saveinShared(obj, context, supportedLanguagesLocaleKey);
    }

    /**
     * Gson serializes obj by its runtime type, and the getters below read it back with fixed
     * types, so obj must have the same shape as what they expect.
     */
    private void saveinShared(Object obj, Context context, String key) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);

        SharedPreferences.Editor editor = settings.edit();

        String json = new Gson().toJson(obj);
        editor.putString(key, json);
        editor.apply();
    }


    public Map<String, Map<String, String>> getDictionaries(Context context) {

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);


        // The TypeToken gives Gson the full generic type, which erasure would otherwise lose. The
        // outer key is a locale code and the inner map holds string keys and their text. Gson
        // returns null when the key was never saved.
        Map<String, Map<String, String>> retrievedMap = new Gson().fromJson(settings.getString(dictionariesKeys, ""), new TypeToken<Map<String, Map<String, String>>>() {
        }.getType());

        return retrievedMap;
    }

    /**
     * Returns the language names in saved order; their positions must match
     * getsupportedLanguagesLocaleList.
     */
    public List<String> getsupportedLanguagesList(Context context) {

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);


        List<String> retrievedList = new Gson().fromJson(settings.getString(supportedLanguagesKey, ""), new TypeToken<List<String>>() {
        }.getType());

        return retrievedList;
    }

    public List<String> getsupportedLanguagesLocaleList(Context context) {

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);

        List<String> retrievedList = new Gson().fromJson(settings.getString(supportedLanguagesLocaleKey, ""), new TypeToken<List<String>>() {
        }.getType());

        return retrievedList;
    }


}
