// Stand-in for Restring's string repository: the loaded texts by language and resource name.
package com.ice.restring;

import java.util.HashMap;
import java.util.Map;

public class StringRepository {

    private final Map<String, Map<String, String>> strings = new HashMap<String, Map<String, String>>();

    void setStrings(String language, Map<String, String> texts) {
        strings.put(language, new HashMap<String, String>(texts));
    }

    /** Null when that language or that name was not loaded. */
    public String getString(String language, String key) {
        Map<String, String> texts = strings.get(language);
        return texts == null ? null : texts.get(key);
    }
}
