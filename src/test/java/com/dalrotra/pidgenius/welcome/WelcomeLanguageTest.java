/*
 * Checks that picking a language on the Welcome screen stores it and restarts into a new
 * WelcomeActivity showing that language's texts. It selects the second spinner entry, then runs
 * the app until the current activity is a Welcome screen other than the first one. Finally it
 * reads the saved preference and the relaunched screen's title, login button and spinner.
 */
package com.dalrotra.pidgenius.welcome;

import static org.junit.Assert.assertEquals;

import android.widget.Spinner;
import android.widget.TextView;

import com.dalrotra.pidgenius.App;
import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.dalrotra.LanguagesPreferenceManager;
import com.dalrotra.pidgenius.ui.CustomSpinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The language chosen on Welcome is saved, the app starts again and shows the served texts of it. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeLanguageTest {

    @Test
    public void choosingItalianSavesItAndRelaunchesInItalian() {
        App.launch();
        WelcomeActivity welcome = App.until(WelcomeActivity.class);
        Spinner spinner = ((CustomSpinner) welcome.findViewById(R.id.language_input)).getInputSpinner();
        // Before anything is chosen, the spinner shows ENGLISH.
        assertEquals("ENGLISH", spinner.getSelectedItem());

        spinner.setSelection(1, false); // as the drop-down does; the one-argument form also calls the listener under Robolectric
        // The identity check is needed because the original screen is also a WelcomeActivity and
        // would otherwise satisfy the condition at once.
        App.run(() -> App.current() != welcome && App.current() instanceof WelcomeActivity, 30);

        // The stored preference is the lowercase "italiano", while the relaunched spinner shows
        // the item "ITALIANO".
        assertEquals("italiano", LanguagesPreferenceManager.getInstance().getSelectedLanguage(App.app()));
        WelcomeActivity relaunched = (WelcomeActivity) App.current();
        assertEquals("Benvenuto in PID Genius", ((TextView) relaunched.findViewById(R.id.welcome_text_title)).getText().toString());
        assertEquals("Accedi", ((TextView) relaunched.findViewById(R.id.welcome_btn_login)).getText().toString());
        assertEquals("ITALIANO", ((CustomSpinner) relaunched.findViewById(R.id.language_input)).getInputSpinner().getSelectedItem());
    }
}
