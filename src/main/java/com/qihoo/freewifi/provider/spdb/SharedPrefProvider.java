/*
 * Exposes the sharedpref table of SPDBHelper to other processes as a content provider, giving them
 * a shared key/value store. insert, query and update each recreate the helper if it is missing,
 * open the database, and pass the caller's ContentValues, selection and arguments straight to
 * SQLite. Failures while opening the database come back as a null or -1 result rather than an
 * exception.
 */
package com.qihoo.freewifi.provider.spdb;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * 跨进程的SharedPreference
 *
 */
public class SharedPrefProvider extends ContentProvider {

    /**
     * Clients address the provider through this URI, but no operation reads its path: every call
     * always works on the sharedpref table.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://cn.allfreewifi.android.provider.sharedprefprovider/sharedpref");

    private SPDBHelper dbHelper;

    public SharedPrefProvider() {
    }

    @Override
    public boolean onCreate() {
        dbHelper = new SPDBHelper(getContext());
        return dbHelper != null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Implement this to handle requests to delete one or more rows.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
    	SQLiteDatabase db;
    	try {
    		if (dbHelper == null) {
    			dbHelper = new SPDBHelper(getContext());
    		}
    		db = dbHelper.getWritableDatabase();
		} catch (Throwable e) {
			return null;
		}

		if (db == null) {
			return null;
		}
        // SQLiteDatabase.insert returns -1 on failure, and that is reported to the caller as an
        // IllegalArgumentException. On success the incoming uri is returned unchanged rather than
        // a URI naming the new row.
        if (db.insert("sharedpref", null, values) <= -1) {
            throw new IllegalArgumentException("Unsupported URI: " + uri);
        }

        return uri;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
    	try {
    		if (dbHelper == null) {
    			dbHelper = new SPDBHelper(getContext());
    		}
    		SQLiteDatabase db = dbHelper.getReadableDatabase();
    		
    		if (db == null) {
    			return null;
    		}
    		// A null projection returns every column, and the caller must close the returned
    		// cursor.
    		return db.query("sharedpref", null, selection, selectionArgs, null, null, sortOrder);
    		
    	} catch (Throwable e) {
    		return null;
    	}
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
    	SQLiteDatabase db;
    	try {
    		if (dbHelper == null) {
    			dbHelper = new SPDBHelper(getContext());
    		}
    		db = dbHelper.getWritableDatabase();
    		
    		if (db == null) {
    			return -1;
    		}
    	} catch (Throwable e) {
    		return -1;
    	}
    	// Returns the number of rows changed, so -1 marks a database that could not be opened, as
    	// distinct from zero matching rows. Exceptions thrown by update itself are outside the try
    	// and reach the caller.
    	return db.update("sharedpref", values, selection, selectionArgs);
    }
}
