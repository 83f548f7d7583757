/*
 * Supplies the Restring library with language codes and translated strings taken from the
 * preference-stored locale list and dictionaries. getLanguages shortens each stored locale code to
 * its language part, and getStrings rebuilds a full code from that part to find the matching
 * dictionary.
 */
package com.dalrotra.pidgenius.dalrotra.Restring;

import android.util.Log;

import com.ice.restring.Restring;
import com.dalrotra.pidgenius.AppApplication;
import com.dalrotra.pidgenius.dalrotra.LanguagesPreferenceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DalrotraStringLoader implements Restring.StringsLoader {
    @Override
    public List<String> getLanguages() {
        List<String> languages = new ArrayList<>();
        try {
            List<String> languagesCode = LanguagesPreferenceManager.getInstance().getsupportedLanguagesLocaleList(AppApplication.getAppContext());
            // Keeps only the text before the first underscore, so "es_ES" yields "es". If the list
            // was never saved, it is null, the loop throws, and the error is logged while the
            // empty list is returned.
            for (String lang : languagesCode) {
                languages.add(lang.split("_")[0]);
            }
        } catch (Exception ex) {
            Log.e("STRING_LOAD", ex.getMessage());
        }
        return languages;
    }

    @Override
    public Map<String, String> getStrings(String code) {
        Map<String, String> language = new HashMap<>();
        try {
            // The key is rebuilt as lower_UPPER of the same code, so "es" looks up "es_ES". Any
            // failure, such as dictionaries that were never saved, is swallowed and leaves the
            // empty map.
            language = LanguagesPreferenceManager.getInstance().getDictionaries(AppApplication.getAppContext()).get(code.toLowerCase() + "_" + code.toUpperCase());
        } catch (Exception ex) {

        }

        return language;
    }
}
