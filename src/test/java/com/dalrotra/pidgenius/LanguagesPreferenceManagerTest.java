/*
 * Checks under Robolectric that choosing a language by name stores that name and sets the default
 * locale from the locale string at the same list position, and that a name in neither list leaves
 * English as the default locale.
 */
package com.dalrotra.pidgenius;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dalrotra.pidgenius.dalrotra.LanguagesPreferenceManager;

import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LanguagesPreferenceManagerTest {

    @Test
    public void selectedLanguageTakesTheLocaleAtItsPositionAndUnknownFallsBackToEnglish() {
        Application app = RuntimeEnvironment.getApplication();
        LanguagesPreferenceManager languages = LanguagesPreferenceManager.getInstance();
        languages.saveSupportedLanguages(Arrays.asList("english", "italian"), app);
        // Index 1 of both lists pairs "italian" with "it_it".
        languages.saveSupportedLanguagesLocale(Arrays.asList("en_GB", "it_it"), app);

        languages.setSelectedLanguage("italian", app);
        assertEquals("italian", languages.getSelectedLanguage(app));
        assertEquals(new Locale("it", "IT"), Locale.getDefault());

        // "klingon" appears in neither saved list.
        languages.setSelectedLanguage("klingon", app);
        assertEquals(Locale.ENGLISH, Locale.getDefault());
    }
}
