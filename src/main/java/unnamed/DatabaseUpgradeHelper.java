/*
 * Applies schema migrations on upgrade. The create, open and configure hooks do nothing.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.Arrays;

public class DatabaseUpgradeHelper {
    private final static String TAG = DatabaseUpgradeHelper.class
            .getSimpleName();
    private final DbMigration[] migrations;

    public DatabaseUpgradeHelper() {
        this.migrations = new DbMigration[]{new Migration1(1), new Migration2(),
                new Migration3(), new Migration4(), new Migration5(),
                new Migration6(), new Migration7()};
    }

    public void onCreate(Context context, SQLiteDatabase db) {
        // empty
    }

    public void onOpen(Context context, SQLiteDatabase db) {
        // empty
    }

    public void onConfigure(Context context, SQLiteDatabase db) {
        // empty
    }

    /**
     * Sorts the migrations in place by their natural order, which DbMigration must provide for
     * Arrays.sort. It then runs, in that order, every migration whose version is above oldVersion,
     * up to the end of the array. For example, with oldVersion 3 every migration reporting version
     * 4 or higher runs.
     */
    public void onUpgrade(Context context, SQLiteDatabase db, int oldVersion, int curVersion) {
        Arrays.sort(migrations);

        for (DbMigration migration : migrations) {
            if (oldVersion < migration.getVersion()) {
                migration.upgrade(context, db);
            }
        }

    }
}
