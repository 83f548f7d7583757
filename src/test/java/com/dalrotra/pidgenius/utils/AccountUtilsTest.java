package com.dalrotra.pidgenius.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountUtilsTest {

    @Test
    public void selectedDiaryDateIsAbsentUntilSetThenKeptToTheMillisecond() {
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(AccountUtils.hasSelectedDate(app));

        DateTime day = new DateTime(2019, 3, 14, 9, 26, 53, 589);
        AccountUtils.setSelectedDate(app, day);

        assertTrue(AccountUtils.hasSelectedDate(app));
        assertEquals(day.getMillis(), AccountUtils.getSelectedDate(app).getMillis());
    }
}
