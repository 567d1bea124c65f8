/*
 * Wraps a cursor on the access-point table and turns the current row into an AccessPoint carrying
 * SSID, BSSID and password.
 */
package unnamed;

import android.database.Cursor;
import android.database.CursorWrapper;

/**
 * A cursor over the access-point table that reads its current row as an AccessPoint.
 */
public class AccessPointCursor extends CursorWrapper {

    public AccessPointCursor(Cursor cursor) {
        super(cursor);
    }

    public AccessPoint getAccessPoint() {
        // A stored row keeps no security type.
        AccessPoint ap = new AccessPoint(getString(getColumnIndexOrThrow("ssid")),
                getString(getColumnIndexOrThrow("bssid")), AccessPoint.SECURITY_NONE);
        // getColumnIndexOrThrow throws when the projection left out ssid, bssid or password, so
        // queries feeding this cursor must select all three.
        ap.password = getString(getColumnIndexOrThrow("password"));
        return ap;
    }
}
