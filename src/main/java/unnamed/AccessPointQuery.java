/*
 * Runs a query against AccessPointProvider's URI and wraps the result so callers can read rows as
 * AccessPoint objects.
 */
package unnamed;

import android.content.ContentResolver;
import android.database.Cursor;

import com.qihoo.freewifi.provider.ap.AccessPointProvider;

/**
 * Queries the access-point database. Returns null when the provider gives no cursor.
 */
public class AccessPointQuery {

    public AccessPointCursor query(ContentResolver resolver, String[] projection, String selection,
            String[] args, String order) {
        // ContentResolver.query may return null, for example when the provider cannot be reached,
        // and callers must handle that.
        Cursor cursor = resolver.query(AccessPointProvider.CONTENT_URI, projection, selection, args, order);
        return cursor == null ? null : new AccessPointCursor(cursor);
    }
}
