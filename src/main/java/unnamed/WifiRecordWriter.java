/*
 * Collects column values for one failed-connection record in a ContentValues, one setter per
 * column, and save inserts them through the access-point provider in a single call. Setters may be
 * called in any order or repeated; the last value for a column wins, and columns never set are
 * left out of the insert.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import com.qihoo.freewifi.provider.ap.AccessPointProvider;

/**
 * One failed-connection record, inserted into the access-point database.
 */
public class WifiRecordWriter {
    private final ContentValues values = new ContentValues();

    public void setMac(String mac) {
        values.put("bssid", mac);
    }

    public void setSsid(String ssid) {
        values.put("ssid", ssid);
    }

    public void setPassword(String password) {
        values.put("password", password);
    }

    public void setStatus(int status) {
        values.put("status", status);
    }

    /**
     * A null latitude or longitude is stored as an explicit null for its column.
     */
    public void setLatitude(Double latitude) {
        values.put("latitude", latitude);
    }

    public void setLongitude(Double longitude) {
        values.put("longitude", longitude);
    }

    public void setFailReason(String failReason) {
        values.put("fail_reason", failReason);
    }

    /**
     * Returns the new row's Uri, or null when the insert failed.
     */
    public Uri save(ContentResolver resolver) {
        return resolver.insert(AccessPointProvider.CONTENT_URI, values);
    }
}
