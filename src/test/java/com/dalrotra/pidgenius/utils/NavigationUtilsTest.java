/*
 * Checks NavigationUtils' back handling on a plain AppCompatActivity. nextFragment adds one back
 * stack entry. The first back pops it without finishing the activity. A back with an empty stack
 * finishes the activity.
 */
package com.dalrotra.pidgenius.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NavigationUtilsTest {

    @Test
    public void backPopsThePushedFragmentAndFinishesTheActivityOnceTheBackStackIsEmpty() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FragmentManager fragmentManager = activity.getSupportFragmentManager();

        NavigationUtils.nextFragment(fragmentManager, android.R.id.content, new Fragment());
        // Fragment transactions are committed asynchronously, so they are executed here before the
        // back stack is counted.
        fragmentManager.executePendingTransactions();
        assertEquals(1, fragmentManager.getBackStackEntryCount());

        NavigationUtils.back(activity);
        fragmentManager.executePendingTransactions();
        assertEquals(0, fragmentManager.getBackStackEntryCount());
        assertFalse(activity.isFinishing());

        NavigationUtils.back(activity);
        // With nothing left to pop, back must finish the activity instead.
        assertTrue(activity.isFinishing());
    }
}
