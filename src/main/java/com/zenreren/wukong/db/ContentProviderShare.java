/*
 * Content provider over one SQLite table of share app ids. The helper is built in onCreate, and
 * each call opens the database through it and passes selection, values and sort order straight to
 * SQLiteDatabase. The uri is not examined, so every uri that reaches this provider works on the
 * same table.
 */
package com.zenreren.wukong.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Keeps the share app ids (table "share" in share.db), for content://com.zenreren.wukong.share/share.
 */
public class ContentProviderShare extends ContentProvider {

    public static final String shareUri = "content://com.zenreren.wukong.share/share";

    private static final String TABLE = "share";

    private DbHelper dbHelper;

    @Override
    public boolean onCreate() {
        // Building the helper does not open the file; share.db is created or opened on the first
        // getReadableDatabase or getWritableDatabase call.
        dbHelper = new DbHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return dbHelper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/vnd.com.zenreren.wukong.share";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = dbHelper.getWritableDatabase().insert(TABLE, null, values);
        // SQLiteDatabase.insert returns -1 on failure, which becomes null; a row id of 5 becomes
        // the given uri with /5 appended.
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return dbHelper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return dbHelper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
    }

    private static class DbHelper extends SQLiteOpenHelper {

        DbHelper(Context context) {
            super(context, "share.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs only when share.db does not exist yet; each row gets a rising _id beside its
            // shareappid text.
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, shareappid TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
