/*
 * Checks BitmapUtils' secure picture cache, which is kept separately for each account. Before
 * anything is saved, the entry counts as expired. After saveSecureRaw, the same account loads the
 * same bytes and the entry is no longer expired, while another account gets null and an expired
 * entry. It then reads the one file written in the account's pictures folder and requires that it
 * neither equals the input nor contains its text.
 */
package com.dalrotra.pidgenius.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BitmapUtilsTest {

    @Test
    public void secureCacheGivesBackWhatAnAccountStoredKeptEncryptedAndApartFromOtherAccounts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        byte[] image = "a profile picture".getBytes("UTF-8");
        // Nothing has been saved yet, so the entry must count as expired.
        assertTrue(BitmapUtils.secureBitmapCacheExpired(app, "profile.jpg", "alice"));

        BitmapUtils.saveSecureRaw(app, image, "profile.jpg", "alice");

        assertArrayEquals(image, BitmapUtils.loadSecureRaw(app, "profile.jpg", "alice"));
        assertFalse(BitmapUtils.secureBitmapCacheExpired(app, "profile.jpg", "alice"));
        assertNull(BitmapUtils.loadSecureRaw(app, "profile.jpg", "bob"));
        assertTrue(BitmapUtils.secureBitmapCacheExpired(app, "profile.jpg", "bob"));

        // Exactly one folder under filesDir means only alice got a folder. Its name is not
        // assumed, only taken from the listing.
        File[] accountFolders = app.getFilesDir().listFiles();
        assertEquals(1, accountFolders.length);
        File onDisk = new File(new File(accountFolders[0], "pictures"), "profile.jpg");
        byte[] stored = java.nio.file.Files.readAllBytes(onDisk.toPath());
        assertFalse(Arrays.equals(image, stored));
        // Reading as ISO-8859-1 maps each byte to one char, so any plain run of the input text
        // would show up as a substring.
        assertFalse(new String(stored, "ISO-8859-1").contains("profile picture"));
    }
}
