/*
 * Wraps AlarmProvider's uris for booking calls: inserts and edits rows, and when a call is
 * switched on or off or deleted, reads the row back to find its time and sets or cancels the
 * matching AlarmManager broadcast through AlarmScheduler. Also formats times for display and takes
 * the screen wake lock kept in AlarmMonitor when a call rings.
 */
package com.renvelor.callvideocupid.googlelite.Alarm;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.PowerManager;
import android.text.format.DateFormat;

import java.util.Calendar;

/**
 * Reads and changes booked calls through AlarmProvider and keeps their AlarmManager schedule in
 * step.
 */
public class AlarmUtils {

    public static Cursor getAlarmsCursor(ContentResolver resolver) {
        // Sorting by the five time columns in this order lists calls chronologically, since month
        // is zero-based but still numeric.
        return resolver.query(AlarmProvider.CONTENT_URI, null, null, null,
                "year, month, day, hour, minutes");
    }

    /**
     * A new call is booked for now and starts disabled.
     */
    public static Uri addAlarm(ContentResolver resolver) {
        Calendar now = Calendar.getInstance();
        return addAlarmAt(resolver, now.get(Calendar.YEAR), now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH), now.get(Calendar.HOUR_OF_DAY),
                now.get(Calendar.MINUTE));
    }

    /**
     * The new call starts disabled; the id is the returned uri's last path segment.
     */
    public static Uri addAlarmAt(ContentResolver resolver, int year, int month, int day, int hour,
                                 int minute) {
        // timeValues leaves out enabled, repeat and label, so the table defaults fill them.
        return resolver.insert(AlarmProvider.CONTENT_URI, timeValues(year, month, day, hour, minute));
    }

    public static void updateAlarm(ContentResolver resolver, int id, int year, int month, int day,
                                   int hour, int minute) {
        // Only the row changes here; AlarmManager is not called.
        resolver.update(ContentUris.withAppendedId(AlarmProvider.CONTENT_URI, id),
                timeValues(year, month, day, hour, minute), null, null);
    }

    public static void enableAlarm(Context context, int id, boolean on) {
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("enabled", on ? 1 : 0);
        // The row is updated before it is read back, and the schedule uses the stored time, so the
        // broadcast matches the time in the row.
        resolver.update(ContentUris.withAppendedId(AlarmProvider.CONTENT_URI, id), values, null, null);

        AlarmRecord alarm = getAlarm(resolver, id);
        // An id with no row stops here: the update above touched nothing and nothing is scheduled
        // or cancelled.
        if (alarm == null) return;
        if (on) {
            AlarmScheduler.scheduleAlarm(context, alarm.year, alarm.month, alarm.day, alarm.hour,
                    alarm.minutes, alarm.repeat);
        } else {
            AlarmScheduler.cancelAlarm(context, alarm.year, alarm.month, alarm.day, alarm.hour,
                    alarm.minutes);
        }
    }

    public static void deleteAlarm(Context context, int id) {
        ContentResolver resolver = context.getContentResolver();
        // The row is read before deleting because cancelling needs its date and time to rebuild
        // the same pending intent.
        AlarmRecord alarm = getAlarm(resolver, id);
        if (alarm == null) return;
        AlarmScheduler.cancelAlarm(context, alarm.year, alarm.month, alarm.day, alarm.hour,
                alarm.minutes);
        resolver.delete(ContentUris.withAppendedId(AlarmProvider.CONTENT_URI, id), null, null);
    }

    public static String formatTime(Context context, Calendar c) {
        // Example: 14:05 in the 12-hour form h:mm aa comes out as 2:05 PM.
        String format = is24HourFormat(context) ? "kk:mm" : "h:mm aa";
        return DateFormat.format(format, c).toString();
    }

    public static boolean is24HourFormat(Context context) {
        return DateFormat.is24HourFormat(context);
    }

    /**
     * Turns the screen on for a ringing call. The lock lasts a minute at most, in case nothing
     * calls AlarmMonitor.release.
     */
    public static void wakeUp(Context context) {
        // Releasing first keeps an earlier lock from staying held once the static field is
        // overwritten by the new one.
        AlarmMonitor.release();
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        AlarmMonitor.wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "cupid:alarm");
        AlarmMonitor.wakeLock.acquire(60 * 1000L);
    }

    private static AlarmRecord getAlarm(ContentResolver resolver, int id) {
        Cursor cursor = resolver.query(ContentUris.withAppendedId(AlarmProvider.CONTENT_URI, id),
                null, null, null, null);
        try {
            // Returns null when the id has no row; the cursor is closed either way, including when
            // AlarmRecord's constructor throws.
            return cursor.moveToFirst() ? new AlarmRecord(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    private static ContentValues timeValues(int year, int month, int day, int hour, int minute) {
        ContentValues values = new ContentValues();
        values.put("year", year);
        values.put("month", month);
        values.put("day", day);
        values.put("hour", hour);
        values.put("minutes", minute);
        return values;
    }
}
