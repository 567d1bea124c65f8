package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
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

    private static SQLiteDatabase createAtVersion1(Context context, String name, String... sql) {
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(name), null);
        for (String s : sql) {
            db.execSQL(s);
        }
        db.setVersion(1);
        return db;
    }

    private static ContentResolver resolver() {
        Robolectric.setupContentProvider(AccessPointProvider.class, AccessPointProvider.CONTENT_URI.getAuthority());
        return RuntimeEnvironment.getApplication().getContentResolver();
    }

    private static void save(String mac, String ssid, String password) {
        WifiRecordWriter writer = new WifiRecordWriter();
        writer.setMac(mac);
        writer.setSsid(ssid);
        writer.setPassword(password);
        writer.setStatus(2);
        writer.setLatitude(39.9);
        writer.setLongitude(116.4);
        writer.setFailReason("auth");
        assertTrue(writer.save(resolver()) != null);
    }

    @Test
    public void dialogMergesTheNewestStoredRowByBssid() {
        save("00:11:22:33:44:55", "Cafe", "old-pass");
        save("00:11:22:33:44:55", "Cafe", "new-pass");
        save("66:77:88:99:aa:bb", "Other", "other-pass");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AccessPoint ap = new AccessPoint("Cafe", "00:11:22:33:44:55", AccessPoint.SECURITY_PSK);

        new AccessPointDialog().show(activity, activity.getSupportFragmentManager(), ap);

        assertEquals("new-pass", ap.getPassword());
    }

    @Test
    public void accessPointDatabaseUpgradesFromVersion1() {
        Context context = RuntimeEnvironment.getApplication();
        createAtVersion1(context, "accesspoint.db",
                "CREATE TABLE accesspoint (_id INTEGER PRIMARY KEY AUTOINCREMENT, bssid TEXT, ssid TEXT)",
                "INSERT INTO accesspoint (bssid, ssid) VALUES ('aa:aa', 'Old')").close();

        save("bb:bb", "New", "secret");

        AccessPointCursor old = new AccessPointQuery().query(resolver(), null, "bssid=?", new String[]{"aa:aa"}, null);
        assertEquals(1, old.getCount());
        old.moveToFirst();
        assertEquals("Old", old.getAccessPoint().getSsid());
        assertNull(old.getAccessPoint().getPassword());
        Cursor row = resolver().query(AccessPointProvider.CONTENT_URI, null, "bssid=?", new String[]{"bb:bb"}, null);
        row.moveToFirst();
        assertEquals(2, row.getInt(row.getColumnIndexOrThrow("status")));
        assertEquals(116.4, row.getDouble(row.getColumnIndexOrThrow("longitude")), 1e-9);
        assertEquals("auth", row.getString(row.getColumnIndexOrThrow("fail_reason")));
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("accesspoint.db").getPath(), null, 0);
        assertEquals(7, db.getVersion());
        assertEquals(1, count(db, "index", "accesspoint_bssid"));
    }

    @Test
    public void sharedPrefDatabaseUpgradesFromVersion1() {
        Context context = RuntimeEnvironment.getApplication();
        createAtVersion1(context, "sharedpref.db",
                "CREATE TABLE sharedpref (key VARCHAR(255) NOT NULL DEFAULT '', value TEXT DEFAULT '')",
                "INSERT INTO sharedpref (key, value) VALUES ('k', 'v')").close();

        SQLiteDatabase db = new SPDBHelper(context).getWritableDatabase();

        assertEquals(2, db.getVersion());
        Cursor c = db.query("sharedpref", null, null, null, null, null, null);
        assertEquals(2, c.getColumnCount());
        assertTrue(c.moveToFirst());
        assertEquals("v", c.getString(c.getColumnIndexOrThrow("value")));
        assertFalse(count(db, "table", "accesspoint") > 0);
    }

    private static long count(SQLiteDatabase db, String type, String name) {
        return android.database.DatabaseUtils.queryNumEntries(db, "sqlite_master", "type=? AND name=?",
                new String[]{type, name});
    }
}
