/*
 * Stores booked calls in table alarms of alarms.db and serves them through a content provider. A
 * table uri acts on every row matching the caller's selection, and a row uri ending in a number
 * has where and whereArgs put an _id test ahead of that selection. Each query cursor watches its
 * uri and each change notifies one, so a list cursor on CONTENT_URI refreshes when a row beneath
 * it changes.
 */
package com.renvelor.callvideocupid.googlelite.Alarm;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Booked calls in their own database: content://AUTHORITY/alarm for the table and
 * content://AUTHORITY/alarm/ID for one row. Changes are notified so list cursors refresh.
 */
public class AlarmProvider extends ContentProvider {
    static final String AUTHORITY = "com.renvelor.callvideocupid.googlelite.alarms";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/alarm");

    /**
     * Match codes returned by MATCHER; any other uri gives NO_MATCH and is handled like the table
     * uri.
     */
    private static final int ALARMS = 1;
    private static final int ALARM_ID = 2;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(AUTHORITY, "alarm", ALARMS);
        MATCHER.addURI(AUTHORITY, "alarm/#", ALARM_ID);
    }

    /**
     * Set in onCreate, before any query or change reaches the provider; SQLiteOpenHelper opens the
     * database file only on the first get call.
     */
    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        Cursor cursor = helper.getReadableDatabase().query("alarms", projection,
                where(uri, selection), whereArgs(uri, selectionArgs), null, null, sortOrder);
        // Registering the requested uri means a change notified for it, or for a row beneath it,
        // marks this cursor as changed.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The uri is not checked, so every insert goes into the alarms table; _id is an INTEGER
        // PRIMARY KEY, so SQLite assigns the id when the values carry none.
        long id = helper.getWritableDatabase().insert("alarms", null, values);
        Uri alarmUri = ContentUris.withAppendedId(CONTENT_URI, id);
        getContext().getContentResolver().notifyChange(alarmUri, null);
        return alarmUri;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().update("alarms", values,
                where(uri, selection), whereArgs(uri, selectionArgs));
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().delete("alarms",
                where(uri, selection), whereArgs(uri, selectionArgs));
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    /**
     * A row uri limits the selection to its id, passed as the first selection argument.
     */
    private static String where(Uri uri, String selection) {
        // Example: uri alarm/5 with selection enabled=? becomes _id=? AND (enabled=?); the
        // parentheses keep an OR in the caller's selection from escaping the id test.
        if (MATCHER.match(uri) != ALARM_ID) return selection;
        return TextUtils.isEmpty(selection) ? "_id=?" : "_id=? AND (" + selection + ")";
    }

    private static String[] whereArgs(Uri uri, String[] selectionArgs) {
        if (MATCHER.match(uri) != ALARM_ID) return selectionArgs;
        // The row id goes first to match the leading _id=?; for alarm/5 with args {"1"} the result
        // is {"5","1"}, and with null args it is just {"5"}.
        int count = selectionArgs == null ? 0 : selectionArgs.length;
        String[] args = new String[count + 1];
        args[0] = uri.getLastPathSegment();
        if (count > 0) System.arraycopy(selectionArgs, 0, args, 1, count);
        return args;
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, "alarms.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // enabled and repeat default to 0, so a row inserted with only its time is disabled
            // and has no repeat days; month holds Calendar's zero-based month, as AlarmUtils
            // writes it.
            db.execSQL("CREATE TABLE alarms (_id INTEGER PRIMARY KEY, year INTEGER, month INTEGER, "
                    + "day INTEGER, hour INTEGER, minutes INTEGER, enabled INTEGER DEFAULT 0, "
                    + "repeat INTEGER DEFAULT 0, label TEXT DEFAULT '')");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
