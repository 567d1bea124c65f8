/*
 * Exposes the access-point table through a content URI for reads and inserts. The database helper
 * is created in onCreate and opened on first use, so the schema is built or upgraded on the first
 * query or insert rather than at provider start. Queries pass their selection straight to SQLite
 * on the one table, whatever path the URI carries.
 */
package com.qihoo.freewifi.provider.ap;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * The access-point database: failed connections stored for later, looked up by BSSID.
 */
public class AccessPointProvider extends ContentProvider {
    public static final String TABLE = "accesspoint";
    /**
     * AccessPointQuery reads through this URI, and insert builds each new row's URI by appending
     * the row id to the URI it was given.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://cn.allfreewifi.android.provider.accesspoint/" + TABLE);

    private AccessPointDbHelper dbHelper;

    @Override
    public boolean onCreate() {
        dbHelper = new AccessPointDbHelper(getContext());
        return true;
    }

    /**
     * Without an order the newest row comes first.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The URI is not parsed, so every query hits TABLE. Ordering by _id descending puts the
        // last inserted row first.
        return dbHelper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs, null, null,
                sortOrder != null ? sortOrder : "_id DESC");
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = dbHelper.getWritableDatabase().insert(TABLE, null, values);
        // SQLiteDatabase.insert returns -1 on failure, which comes back as null instead of a row
        // URI.
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
