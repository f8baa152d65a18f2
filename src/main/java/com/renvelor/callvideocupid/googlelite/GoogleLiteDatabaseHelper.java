/*
 * Copies a prebuilt SQLite database from the app's assets over the app's database file when the
 * file is new or outdated. getInstance lazily builds one shared helper from the application
 * context. The constructor opens the database once so SQLiteOpenHelper runs onCreate or onUpgrade,
 * and these callbacks only set needsCopy or needsUpgrade. Once the database is closed, the
 * constructor does the copy and writes user_version 1 straight into the file. onOpen raises
 * openCount and close lowers it, and the count decides when the helper really closes.
 */
package com.renvelor.callvideocupid.googlelite;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.renvelor.callvideocupid.googlelite.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class GoogleLiteDatabaseHelper extends SQLiteOpenHelper {

    private static GoogleLiteDatabaseHelper instance;

    private static final String DB_NAME = "VideoCupid_GoogleLite.db";
    private static final int DB_VERSION = 1;
    private static File databaseFile;
    private boolean needsCopy;
    private boolean needsUpgrade;
    private int openCount;
    private Context context;


    private GoogleLiteDatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        needsCopy = false;
        needsUpgrade = false;
        openCount = 0;
        this.context = context;

        // Creates database if it has not yet been created.
        SQLiteDatabase db = null;
        try {
            // Opening runs onCreate on a fresh install or onUpgrade on a version change. Those
            // callbacks only set flags, and the real work waits until the connection is closed
            // below.
            db = getReadableDatabase();

            // onOpen raised openCount to 1, so this call lowers it to 0 and super.close() releases
            // the connection before the file is overwritten.
            if (db != null)
                close();

            // copyDatabaseFromAssets and setUserVersion both read this static path, so it must be
            // set before either runs.
            databaseFile = context.getDatabasePath(DB_NAME);

            if (needsCopy) {
                copyDatabaseFromAssets();
            }

            if (needsUpgrade) {
                upgradeDatabase();
            }
        } catch (SQLiteException e) {
            // Continue
        } finally {
            if (db != null && db.isOpen()) {
                db.close();
            }
        }


    }

    /**
     * synchronized lets concurrent first calls build just one instance. Keeping the application
     * context stops the singleton from holding on to an activity.
     */
    public static synchronized GoogleLiteDatabaseHelper getInstance(Context context) {

        if (instance == null) {
            Logger.log("Repository_data", "null");
            instance = new GoogleLiteDatabaseHelper(context.getApplicationContext());
        }
        Logger.log("Repository_data", "not_null");
        return instance;
    }

    private void setUserVersion() {
        SQLiteDatabase db = null;

        try {
            db = SQLiteDatabase.openDatabase(databaseFile.getAbsolutePath(), null,
                    SQLiteDatabase.OPEN_READWRITE);
            // This is written to the raw file after the copy, so the next helper open finds
            // version 1, equal to DB_VERSION, and calls neither onCreate nor onUpgrade.
            db.execSQL("PRAGMA user_version = 1");
        } catch (SQLiteException e){
            //Continue
        } finally {
            if(db != null && db.isOpen()){
                db.close();
            }
        }

    }

    @Override
    public synchronized void close() {
        // Each close lowers the count raised by onOpen, and only a drop to exactly 0 really closes
        // the underlying database.
        openCount--;
        if (openCount == 0) {
            super.close();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Only flags the copy here, and the constructor performs it after the connection closes.
        needsCopy = true;
    }

    @Override
    public synchronized void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        openCount++;
        if (!db.isReadOnly()) {
            // SQLite turns on foreign key enforcement per connection, so each writable open sets
            // it again. Read-only connections skip it.
            db.execSQL("PRAGMA foreign_keys=ON;");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change marks the file for replacement with the asset copy, so data written
        // into the old file does not survive.
        needsCopy = true;
        needsUpgrade = true;
    }

    private void copyDatabaseFromAssets() {
        AssetManager assetManager = context.getResources().getAssets();

        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            inputStream = assetManager.open(DB_NAME);
            outputStream = new FileOutputStream(databaseFile);

            // Copies in 1024-byte chunks, so a 2500-byte asset is written as 1024, 1024 and 452
            // bytes.
            byte[] buffer = new byte[1024];

            int numBytesRead;
            while ((numBytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, numBytesRead);
            }

        } catch (IOException e) {
            // Continue
        } finally {

            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    // Do nothing
                }
            }

            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    // Do nothing
                }
            }
        }

        // This also runs when the copy failed with an IOException. needsCopy is cleared either
        // way, so a failed copy is not retried in this process.
        setUserVersion();
        needsCopy = false;
    }

    private void upgradeDatabase() {
        // Nothing to do
    }
}
