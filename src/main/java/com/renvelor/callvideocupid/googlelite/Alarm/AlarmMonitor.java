package com.renvelor.callvideocupid.googlelite.Alarm;

import android.os.PowerManager;

/**
 * Holds the wake lock AlarmUtils.wakeUp takes when a booked call rings.
 */
public class AlarmMonitor {
    /**
     * Null until the first wakeUp; wakeUp releases the old lock before it puts a new one here, so
     * at most one lock is held through this field.
     */
    static PowerManager.WakeLock wakeLock;

    /**
     * Does nothing when no lock was ever taken or when its timeout has already let it go.
     */
    public static void release() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }
}
