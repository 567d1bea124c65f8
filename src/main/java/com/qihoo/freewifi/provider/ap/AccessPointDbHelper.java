/*
 * Opens the access-point SQLite database at version 7 and hands every lifecycle step to
 * DatabaseUpgradeHelper. On a fresh install onCreate makes the bare table with only _id and bssid
 * and then replays every upgrade from version 0. A new database and an upgraded old one therefore
 * reach the same schema through one code path.
 */
package com.qihoo.freewifi.provider.ap;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import unnamed.DatabaseUpgradeHelper;

/**
 * The access-point database. A new database gets the first table and then every upgrade step,
 * so both paths end with the same columns.
 */
public class AccessPointDbHelper extends SQLiteOpenHelper {
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade for databases that already exist.
     * A new install also passes it as the target of the replayed upgrade.
     */
    private final static int DATABASE_VERSION = 7;
    private final static String DATABASE_NAME = "accesspoint.db";

    private final Context context;
    private final DatabaseUpgradeHelper upgradeHelper = new DatabaseUpgradeHelper();

    public AccessPointDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        upgradeHelper.onConfigure(context, db);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The table must exist before the upgrade steps run, since they add the rest of its
        // columns on top of these two.
        db.execSQL("CREATE TABLE " + AccessPointProvider.TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, bssid TEXT)");
        upgradeHelper.onCreate(context, db);
        // Starting from version 0 makes the helper apply every step: for example 0 to 7 runs all
        // seven, where an existing version-5 database only gets 5 to 7 through onUpgrade.
        upgradeHelper.onUpgrade(context, db, 0, DATABASE_VERSION);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        upgradeHelper.onOpen(context, db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        upgradeHelper.onUpgrade(context, db, oldVersion, newVersion);
    }
}
