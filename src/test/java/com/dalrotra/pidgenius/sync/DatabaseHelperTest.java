/*
 * Checks that DatabaseHelper data written for one account survives close and a fresh init for the
 * same account. The saved profile reads back by id. Saving a diary entry with an id that already
 * exists replaces it. A diary lookup with a profile id finds nothing. The entry list comes back
 * with ig-1 first even though ig-2 was saved first.
 */
package com.dalrotra.pidgenius.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import io.swagger.client.model.MyIGDiary;
import io.swagger.client.model.MyProfile;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    @Test
    public void profileAndDiaryEntriesSurviveReopening() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // init with the account's email must come before any static save or read.
        new DatabaseHelper(app).init("ann@example.org");
        MyProfile profile = new MyProfile();
        profile.setIdProfile("p1");
        profile.setFirstName("Ann");
        DatabaseHelper.saveProfile(profile);
        DatabaseHelper.saveMyImmunoglobulin(new MyIGDiary().id("ig-2").idProfile("p1").date("2024-03-02"));
        DatabaseHelper.saveMyImmunoglobulin(new MyIGDiary().id("ig-1").idProfile("p1").date("2024-03-01"));
        // This save reuses id ig-1 with a later date. It must replace the earlier entry, so two
        // entries remain and ig-1 reads 2024-03-03.
        DatabaseHelper.saveMyImmunoglobulin(new MyIGDiary().id("ig-1").idProfile("p1").date("2024-03-03"));
        DatabaseHelper.close();

        // Closing and initialising again makes the reads below come from what was stored, not from
        // the earlier session.
        new DatabaseHelper(app).init("ann@example.org");
        assertEquals("Ann", DatabaseHelper.profile("p1").getFirstName());
        assertEquals("2024-03-03", DatabaseHelper.myImmunoglobulin("ig-1").getDate());
        // p1 is a profile id, not a diary id, so no diary entry may match it.
        assertNull(DatabaseHelper.myImmunoglobulin("p1"));
        List<MyIGDiary> entries = DatabaseHelper.myImmunoglobulins();
        assertEquals(2, entries.size());
        assertEquals("ig-1", entries.get(0).getId());
        assertEquals("2024-03-02", entries.get(1).getDate());
        DatabaseHelper.close();
    }
}
