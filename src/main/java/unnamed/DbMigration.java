/*
 * Base for versioned schema steps: each subclass carries a version, compareTo sorts the steps
 * ascending, and upgrade applies one. addColumn runs ALTER TABLE only when sqlite_master lists the
 * access-point table.
 */
package unnamed;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.qihoo.freewifi.provider.ap.AccessPointProvider;

/**
 * One upgrade step; the steps run in order of version. They change the access-point table and
 * leave a database without it (sharedpref.db runs the first two) as it is.
 */
public abstract class DbMigration implements Comparable<DbMigration> {
    private final int version;

    protected DbMigration(int version) {
        this.version = version;
    }

    public int getVersion() {
        return version;
    }

    @Override
    public int compareTo(DbMigration other) {
        // Compares without subtracting, so extreme version numbers cannot overflow into the wrong
        // sign.
        return version < other.version ? -1 : (version == other.version ? 0 : 1);
    }

    public abstract void upgrade(Context context, SQLiteDatabase db);

    protected static boolean hasAccessPointTable(SQLiteDatabase db) {
        return DatabaseUtils.queryNumEntries(db, "sqlite_master", "type='table' AND name=?",
                new String[]{AccessPointProvider.TABLE}) > 0;
    }

    protected static void addColumn(SQLiteDatabase db, String column) {
        if (hasAccessPointTable(db)) {
            // column is put into the SQL as given, so it must carry the full definition, such as a
            // name followed by its type.
            db.execSQL("ALTER TABLE " + AccessPointProvider.TABLE + " ADD COLUMN " + column);
        }
    }
}
