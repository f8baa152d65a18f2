package com.renvelor.callvideocupid.googlelite.Alarm;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The recording a parent last opened, kept for the playback screen and the render dialog. Getters
 * return null until a recording has been opened.
 */
public class AlarmPrefs {
    /**
     * A single set of keys, so each save overwrites the recording stored before it.
     */
    private static final String PREFS = "opened_recording";

    /**
     * Stores the opened recording; its time of day is not kept, as no screen reads it.
     */
    public static void saveRecording(Context context, String title, String filePath, String date,
                                     String time, String chronometer, String seconds) {
        // commit writes before returning, so a screen opened straight after this call reads the
        // new values.
        prefs(context).edit()
                .putString("title", title)
                .putString("path", filePath)
                .putString("date", date)
                .putString("chronometer", chronometer)
                .putString("seconds", seconds)
                .commit();
    }

    /**
     * Stores the recording's bare file name.
     */
    public static void saveRecordFileName(Context context, String file) {
        prefs(context).edit().putString("file", file).commit();
    }

    /**
     * Reads the same "path" key as getVideoPath, so both return the stored file path.
     */
    public static String getVideoUri(Context context) {
        return prefs(context).getString("path", null);
    }

    public static String getTitle(Context context) {
        return prefs(context).getString("title", null);
    }

    public static String getDate(Context context) {
        return prefs(context).getString("date", null);
    }

    /**
     * Whole seconds, as text.
     */
    public static String getDuration(Context context) {
        return prefs(context).getString("seconds", null);
    }

    /**
     * Null until saveRecordFileName has run, because saveRecording does not set this key.
     */
    public static String getRecordFileName(Context context) {
        return prefs(context).getString("file", null);
    }

    public static String getVideoPath(Context context) {
        return prefs(context).getString("path", null);
    }

    /**
     * The chronometer text, mm:ss.
     */
    public static String getDurationText(Context context) {
        return prefs(context).getString("chronometer", null);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
