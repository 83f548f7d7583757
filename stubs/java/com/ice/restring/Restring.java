// Stand-in for Restring: texts loaded at run time, per language, replace the string resources of the
// same name in contexts it wraps.
package com.ice.restring;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.view.LayoutInflater;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Restring {

    public interface StringsLoader {
        List<String> getLanguages();

        Map<String, String> getStrings(String language);
    }

    private static StringRepository stringRepository;

    /**
     * Loads every language the config's loader offers, at once and on this thread. Each call loads
     * them again into a new repository, so a later call brings in dictionaries fetched since.
     */
    public static void init(Context context, RestringConfig config) {
        StringRepository repository = new StringRepository();
        if (config.stringsLoader != null) {
            for (String language : config.stringsLoader.getLanguages()) {
                Map<String, String> strings = config.stringsLoader.getStrings(language);
                if (strings != null && !strings.isEmpty()) {
                    repository.setStrings(language, strings);
                }
            }
        }
        stringRepository = repository;
    }

    /** Null until init has run. */
    public static StringRepository getStringRepository() {
        return stringRepository;
    }

    /**
     * Its Resources answer getText and getString with the loaded text for the current language,
     * and its LayoutInflater puts loaded texts into the TextViews it inflates.
     */
    public static Context wrapContext(final Context base) {
        return new ContextWrapper(base) {
            private Resources resources;
            private LayoutInflater inflater;

            @Override
            public Resources getResources() {
                if (resources == null) {
                    resources = new RestringResources(base.getResources());
                }
                return resources;
            }

            @Override
            public Object getSystemService(String name) {
                if (!LAYOUT_INFLATER_SERVICE.equals(name)) {
                    return super.getSystemService(name);
                }
                if (inflater == null) {
                    inflater = new RestringLayoutInflater(LayoutInflater.from(base), this);
                }
                return inflater;
            }
        };
    }

    /**
     * The loaded text named like this string resource, in the language of the default locale
     * (which LanguagesPreferenceManager sets), or null.
     */
    static String getString(Resources resources, int id) {
        StringRepository repository = stringRepository;
        try {
            return repository == null ? null : repository.getString(Locale.getDefault().getLanguage(), resources.getResourceEntryName(id));
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }
}
