package com.dalrotra.pidgenius.dalrotra.Restring;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.dalrotra.LanguagesPreferenceManager;
import com.ice.restring.Restring;
import com.ice.restring.RestringConfig;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DalrotraStringLoaderTest {

    @Test
    public void wrappedContextServesTheLoadedTextsOfTheSelectedLanguage() {
        Application app = RuntimeEnvironment.getApplication();
        LanguagesPreferenceManager languages = LanguagesPreferenceManager.getInstance();
        languages.saveSupportedLanguages(Arrays.asList("English", "Italiano"), app);
        languages.saveSupportedLanguagesLocale(Arrays.asList("en_GB", "it_IT"), app);
        languages.saveDictionaries(Collections.singletonMap("it_IT",
                Collections.singletonMap("calendar_title", "Calendario")), app);
        Restring.init(app, new RestringConfig.Builder()
                .persist(false)
                .stringsLoader(new DalrotraStringLoader())
                .build());
        Context context = Restring.wrapContext(app);

        languages.setSelectedLanguage("Italiano", app);
        assertEquals("Calendario", context.getString(R.string.calendar_title));
        assertEquals("Settings", context.getString(R.string.appsettings_title));
        languages.setSelectedLanguage("English", app);
        assertEquals("Calendar", context.getString(R.string.calendar_title));
    }
}
