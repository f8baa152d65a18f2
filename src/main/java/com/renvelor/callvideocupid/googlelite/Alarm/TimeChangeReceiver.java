package com.renvelor.callvideocupid.googlelite.Alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

/**
 * Redraws a live DigitalClock on the time tick, time set and time zone broadcasts.
 */
final class TimeChangeReceiver extends BroadcastReceiver {
    private final DigitalClock clock;

    TimeChangeReceiver(DigitalClock clock) {
        this.clock = clock;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The old calendar keeps the old zone, so a new one is taken in the new default zone.
        if (Intent.ACTION_TIMEZONE_CHANGED.equals(intent.getAction())) {
            clock.calendar = Calendar.getInstance();
        }
        // Runs for every broadcast this receiver gets, after the calendar swap when there is one.
        clock.updateTime();
    }
}
