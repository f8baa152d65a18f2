/*
 * Opens record.db at version 1 and creates the recordings table on first use; onUpgrade does
 * nothing, so the schema stays as created.
 */
package com.renvelor.callvideocupid.googlelite.Alarm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Database of the call recordings, one row per recording in table "record".
 */
public class RecordDatabaseHelper extends SQLiteOpenHelper {

    public RecordDatabaseHelper(Context context) {
        super(context, "record.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // No key column is declared, so rows are told apart only by SQLite's implicit rowid.
        db.execSQL("CREATE TABLE record (recordFile TEXT, recordTitle TEXT, recordDate TEXT, "
                + "recordTime TEXT, recordChronometter TEXT, recordThumbnail BLOB, recordSec INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
