/*
 * Carries one stored recording's file path, title, date, time, chronometer text, seconds and
 * thumbnail as they are passed in; the getters return the title, date, time, chronometer text and
 * thumbnail.
 */
package com.renvelor.callvideocupid.googlelite.model;

import android.graphics.Bitmap;

/**
 * One stored recording as the parents list shows it.
 */
public class RecordItem {
    private String filePath, title, date, time, chronometer, seconds;
    private Bitmap thumbnail;

    /**
     * The parameter order differs from the field order: the thumbnail comes before seconds, so
     * callers must pass them that way round.
     */
    public RecordItem(String filePath, String title, String date, String time, String chronometer, Bitmap thumbnail, String seconds) {
        this.filePath = filePath;
        this.title = title;
        this.date = date;
        this.time = time;
        this.chronometer = chronometer;
        this.thumbnail = thumbnail;
        this.seconds = seconds;
    }

    public String getTitle() { return title; }
    public String getDate() { return date; }
    public String getTime() { return time; }
    public String getChronometer() { return chronometer; }
    public Bitmap getThumbnail() { return thumbnail; }
}
