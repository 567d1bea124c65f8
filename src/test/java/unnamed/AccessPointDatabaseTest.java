/*
 * Tests the stored access point data and its schema upgrades. save writes rows through
 * AccessPointProvider. The dialog test checks that showing AccessPointDialog fills in the newest
 * stored password for a bssid. The upgrade tests build version 1 database files by hand, let the
 * app's code open them and check the resulting versions, columns, index and data.
 */
package unnamed;

import static org.junit.Assert.*;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.FragmentActivity;

import com.qihoo.freewifi.fragment.AccessPointDialog;
import com.qihoo.freewifi.provider.ap.AccessPointProvider;
import com.qihoo.freewifi.provider.spdb.SPDBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccessPointDatabaseTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = context.getContentResolver();

    /**
     * Deletes any existing file, creates the tables with the given statements, marks the file as
     * version 1 and closes it, so the app's own helper upgrades it on its next open.
     */
    private void createAtVersion1(String name, String... sql) {
        context.deleteDatabase(name);
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(name), null);
        for (String s : sql) {
            db.execSQL(s);
        }
        db.setVersion(1);
        db.close();
    }

    private void save(String mac, String password) {
        // Registers the provider on every call, which lets save work in tests that never set it up
        // beforehand.
        Robolectric.setupContentProvider(AccessPointProvider.class, AccessPointProvider.CONTENT_URI.getAuthority());
        WifiRecordWriter writer = new WifiRecordWriter();
        writer.setMac(mac);
        writer.setSsid("Cafe");
        writer.setPassword(password);
        writer.setStatus(2);
        writer.setFailReason("auth");
        // Fails the test if the writer's save returns null.
        assertNotNull(writer.save(resolver));
    }

    @Test
    public void dialogMergesTheNewestStoredRowByBssid() {
        save("00:11:22:33:44:55", "old-pass");
        save("00:11:22:33:44:55", "new-pass");
        save("66:77:88:99:aa:bb", "other-pass");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Only the bssid matches stored rows; the password is filled in by showing the dialog.
        AccessPoint ap = new AccessPoint("Cafe", "00:11:22:33:44:55", AccessPoint.SECURITY_PSK);

        new AccessPointDialog().show(activity, activity.getSupportFragmentManager(), ap);

        // Two rows share this bssid, and the password from the later save wins.
        assertEquals("new-pass", ap.getPassword());
    }

    @Test
    public void accessPointDatabaseUpgradesFromVersion1() {
        createAtVersion1("accesspoint.db",
                "CREATE TABLE accesspoint (_id INTEGER PRIMARY KEY AUTOINCREMENT, bssid TEXT, ssid TEXT)",
                "INSERT INTO accesspoint (bssid, ssid) VALUES ('aa:aa', 'Old')");

        // This save opens the old file through the provider and so runs the upgrade.
        save("bb:bb", "secret");

        AccessPointCursor old = new AccessPointQuery().query(resolver, null, "bssid=?", new String[]{"aa:aa"}, null);
        assertTrue(old.moveToFirst());
        // A row from version 1 is still readable after the upgrade.
        assertEquals("Old", old.getAccessPoint().getSsid());
        Cursor row = resolver.query(AccessPointProvider.CONTENT_URI, null, "bssid=?", new String[]{"bb:bb"}, null);
        assertTrue(row.moveToFirst());
        // fail_reason, missing from the version 1 table, now exists and holds the saved value.
        assertEquals("auth", row.getString(row.getColumnIndexOrThrow("fail_reason")));
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("accesspoint.db").getPath(), null, 0);
        assertEquals(7, db.getVersion());
        // The upgrade ends at version 7 and creates exactly one index named accesspoint_bssid.
        assertEquals(1, count(db, "index", "accesspoint_bssid"));
    }

    @Test
    public void sharedPrefDatabaseUpgradesFromVersion1() {
        createAtVersion1("sharedpref.db",
                "CREATE TABLE sharedpref (key VARCHAR(255) NOT NULL DEFAULT '', value TEXT DEFAULT '')",
                "INSERT INTO sharedpref (key, value) VALUES ('k', 'v')");

        SQLiteDatabase db = new SPDBHelper(context).getWritableDatabase();

        assertEquals(2, db.getVersion());
        assertEquals("v", DatabaseUtils.stringForQuery(db, "SELECT value FROM sharedpref WHERE key='k'", null));
        // Upgrading sharedpref.db to version 2 keeps the stored value and does not create an
        // accesspoint table in that file.
        assertEquals(0, count(db, "table", "accesspoint"));
    }

    private static long count(SQLiteDatabase db, String type, String name) {
        // Counts sqlite_master entries with that type and name, which is 0 or 1 for a given name.
        return DatabaseUtils.queryNumEntries(db, "sqlite_master", "type=? AND name=?", new String[]{type, name});
    }
}
