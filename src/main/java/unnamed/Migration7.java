/*
 * Schema step for version 7 that indexes the bssid column of the access-point table.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.qihoo.freewifi.provider.ap.AccessPointProvider;

public class Migration7 extends DbMigration {

    public Migration7() {
        super(7);
    }

    /**
     * Stored rows are looked up by BSSID.
     */
    @Override
    public void upgrade(Context context, SQLiteDatabase db) {
        // Skipped when the table is absent; IF NOT EXISTS lets the step run again without an
        // error.
        if (hasAccessPointTable(db)) {
            db.execSQL("CREATE INDEX IF NOT EXISTS accesspoint_bssid ON " + AccessPointProvider.TABLE + " (bssid)");
        }
    }
}
