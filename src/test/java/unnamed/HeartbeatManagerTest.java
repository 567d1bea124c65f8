/*
 * Checks HeartbeatManager's record file: storing, finding, merging and removing records by SSID,
 * with a primary and a backup copy that must stay equal, and migration of the older single-record
 * file into the list. setUp marks external storage as mounted and points the class's static paths
 * at ql/hb_v3 under FileUtil's primary and backup paths, so each test works on files it knows.
 */
package unnamed;

import static org.junit.Assert.*;

import android.content.Context;
import android.os.Environment;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HeartbeatManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private File primary;
    private File backup;

    /** The paths are fixed when the class loads: point them at this test's files. */
    @Before
    public void setUp() {
        // Storage must read as mounted before FileUtil's paths are taken.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        primary = new File(FileUtil.getFilePath("ql/hb_v3"));
        backup = new File(FileUtil.getBackupFilePath("ql/hb_v3"));
        ReflectionHelpers.setStaticField(HeartbeatManager.class, "pathV3", primary.getPath());
        ReflectionHelpers.setStaticField(HeartbeatManager.class, "backupPathV3", backup.getPath());
    }

    private static NetworkSession session(String ssid) {
        NetworkSession session = new NetworkSession();
        session.account = "abcd1234";
        session.ssid = ssid;
        session.accountCreatedTime = 100;
        return session;
    }

    @Test
    public void storesFindsMergesAndRemovesRecords() throws Exception {
        HeartbeatManager.recordHeartbeat(session("Cafe"));
        HeartbeatManager.recordHeartbeat(session("Home"));
        // A newly recorded session gets a rate of 300000.
        assertEquals(300000, HeartbeatManager.findHeartbeat("Cafe").rate);
        String stored = FileUtil.readFile(primary);
        // The stored text does not show the SSID in plain form, and the backup holds the same
        // text.
        assertFalse(stored.contains("Cafe"));
        assertEquals(stored, FileUtil.readFile(backup));

        // An account created earlier (50, against the stored 100) must not replace the stored one.
        HeartbeatInfo older = new HeartbeatInfo("wxyz0000", "Cafe", 60000);
        older.accountCreatedTime = 50;
        HeartbeatManager.mergeHeartbeat(older);
        assertEquals("abcd1234", HeartbeatManager.findHeartbeat("Cafe").account);
        // A later account (200) replaces the stored account, but its rate of -1 must leave the
        // stored 300000 in place.
        HeartbeatInfo newer = new HeartbeatInfo("wxyz5678", "Cafe", -1);
        newer.accountCreatedTime = 200;
        HeartbeatManager.mergeHeartbeat(newer);

        // With the primary deleted, the lookup must be answered from the backup.
        primary.delete();
        HeartbeatInfo merged = HeartbeatManager.findHeartbeat("Cafe");
        assertEquals("wxyz5678", merged.account);
        assertEquals(300000, merged.rate);

        HeartbeatManager.removeHeartbeat("Cafe");
        assertNull(HeartbeatManager.findHeartbeat("Cafe"));
        assertEquals("abcd1234", HeartbeatManager.findHeartbeat("Home").account);
    }

    @Test
    public void migratesTheOldestRecordIntoTheList() throws Exception {
        // Clears the flag so migration runs.
        PrefsUtil.putBoolean(context, "qlink_hb_adaptered", false);
        File old = new File(FileUtil.getFilePath("ql/hb"));
        old.getParentFile().mkdirs();
        // The old file holds one record, encrypted with the key hb: the account, 300000, the last
        // heartbeat time 1000 and the SSID.
        FileUtil.writeFile(CryptoUtil.encrypt("abcd1234|300000|1000|Cafe", "hb"), old);

        HeartbeatManager.migrateHeartbeat(context);

        assertFalse(old.exists());
        HeartbeatInfo hb = HeartbeatManager.findHeartbeat("Cafe");
        assertEquals("abcd1234", hb.account);
        assertEquals(1000, hb.lastHeartbeatTime);
        assertEquals(FileUtil.readFile(primary), FileUtil.readFile(backup));
    }
}
