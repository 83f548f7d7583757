package com.dalrotra.pidgenius.utils;

import android.Manifest;
import android.app.Activity;
import android.database.Cursor;
import android.provider.CalendarContract;

import org.joda.time.DateTime;

/**
 * Day comparison and the device calendar that reminders are written to.
 */
public class CalendarUtils {

    private static final String TAG = LogUtils.makeLogTag(CalendarUtils.class);

    private static final String[] CALENDAR_PERMISSIONS = {
            Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};

    /**
     * @return true when both are set and fall on the same calendar day (in the first one's zone)
     */
    public static boolean isTheSameDay(DateTime first, DateTime second) {
        if (first == null || second == null) return false;
        return first.toLocalDate().equals(second.withZone(first.getZone()).toLocalDate());
    }

    /**
     * Finds the first visible calendar the user can add events to.
     *
     * @param requestPermission when the calendar permissions are missing, ask for them (request
     *                          code PermissionUtils.REQUEST_CALENDAR)
     * @return the calendar's id, or -1 without permission or without a writable calendar
     */
    public static long getCalendarId(Activity activity, boolean requestPermission) {
        if (!PermissionUtils.hasPermissions(activity, CALENDAR_PERMISSIONS)) {
            if (requestPermission)
                PermissionUtils.request(activity, PermissionUtils.REQUEST_CALENDAR, CALENDAR_PERMISSIONS);
            return -1;
        }

        String selection = CalendarContract.Calendars.VISIBLE + " = ? AND "
                + CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL + " >= ?";
        String[] args = {"1", String.valueOf(CalendarContract.Calendars.CAL_ACCESS_CONTRIBUTOR)};
        Cursor cursor = null;
        try {
            cursor = activity.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                    new String[]{CalendarContract.Calendars._ID}, selection, args,
                    CalendarContract.Calendars._ID + " ASC");
            if (cursor != null && cursor.moveToFirst()) return cursor.getLong(0);
        } catch (SecurityException e) {
            LogUtils.LOGW(TAG, "No access to the calendars", e);
        } finally {
            if (cursor != null) cursor.close();
        }
        return -1;
    }
}
