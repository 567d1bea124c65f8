/*
 * Every read and write goes through the content resolver as a query, update or insert on one row
 * per key. Values are stored as strings, and booleans as their text form. getString, getBoolean
 * and hasKey all read through query, while putString writes by updating or else inserting.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.qihoo.freewifi.provider.spdb.SharedPrefProvider;

/**
 * The app's preferences, kept in SharedPrefProvider (table sharedpref, columns key and value) so
 * that the ui and the service process see the same values.
 */
public class PrefsUtil {

    public static String getString(Context context, String key, String defValue) {
        Cursor cursor = query(context, key);
        // A null cursor gives the default instead of failing.
        if (cursor == null) {
            return defValue;
        }
        try {
            if (cursor.moveToFirst()) {
                int column = cursor.getColumnIndex("value");
                // A row whose value is SQL NULL counts as missing and gives defValue.
                if (!cursor.isNull(column)) {
                    return cursor.getString(column);
                }
            }
            return defValue;
        } finally {
            // Closing in finally releases the cursor on every return path.
            cursor.close();
        }
    }

    public static void putString(Context context, String key, String value) {
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", value);
        // Tries to update an existing row first; when no row matches the key, the insert below
        // creates one.
        int updated = context.getContentResolver().update(SharedPrefProvider.CONTENT_URI, values,
                "key=?", new String[] { key });
        if (updated <= 0) {
            context.getContentResolver().insert(SharedPrefProvider.CONTENT_URI, values);
        }
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        String value = getString(context, key, null);
        // Boolean.parseBoolean ignores case, so any text other than "true", such as "yes", reads
        // false. Only a missing key or a NULL value gives defValue.
        return value == null ? defValue : Boolean.parseBoolean(value);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        putString(context, key, String.valueOf(value));
    }

    public static boolean hasKey(Context context, String key) {
        Cursor cursor = query(context, key);
        if (cursor == null) {
            return false;
        }
        try {
            // True for a stored row even when its value is NULL, where getString would give the
            // default.
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }

    private static Cursor query(Context context, String key) {
        return context.getContentResolver().query(SharedPrefProvider.CONTENT_URI, null, "key=?",
                new String[] { key }, null);
    }

    private PrefsUtil() {
    }
}
