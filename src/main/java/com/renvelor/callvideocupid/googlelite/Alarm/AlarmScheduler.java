package com.renvelor.callvideocupid.googlelite.Alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

/**
 * Sets and cancels the AlarmManager broadcast to AlarmReceiver for a booked call. The pending
 * intent is keyed by the call's minute, so cancelling needs only the call's date and time.
 */
public class AlarmScheduler {

    /**
     * The call rings once, at its date and time; repeat days are not used for booked calls. A time
     * already past rings at once.
     */
    public static void scheduleAlarm(Context context, int year, int month, int day, int hour,
                                     int minutes, AlarmRecord.DaysSet repeat) {
        long time = timeOf(year, month, day, hour, minutes);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP fires at wall-clock time and wakes a sleeping device.
        alarmManager.setExact(AlarmManager.RTC_WAKEUP, time, pendingIntent(context, time));
    }

    static void cancelAlarm(Context context, int year, int month, int day, int hour, int minutes) {
        long time = timeOf(year, month, day, hour, minutes);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent(context, time));
    }

    private static long timeOf(int year, int month, int day, int hour, int minutes) {
        Calendar c = Calendar.getInstance();
        // month is Calendar's 0-based month. Seconds are zeroed here and milliseconds on the next
        // line, so the alarm falls exactly on the minute.
        c.set(year, month, day, hour, minutes, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private static PendingIntent pendingIntent(Context context, long time) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        // The request code is whole minutes since the epoch, so cancelAlarm rebuilds the same
        // pending intent from the same date and time. Calls booked in the same minute share one
        // pending intent.
        return PendingIntent.getBroadcast(context, (int) (time / 60000), intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
