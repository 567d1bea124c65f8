/*
 * Opens the sharedpref.db SQLite database at schema version 2 and creates its single key/value
 * table. On first open, onCreate builds the table. When an older file is opened, onUpgrade replays
 * each migration step that is newer than the stored version. A newer file is only stamped back
 * down to version 2.
 */
package com.qihoo.freewifi.provider.spdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Arrays;

import unnamed.DbMigration;
import unnamed.Migration1;
import unnamed.Migration2;

public class SPDBHelper extends SQLiteOpenHelper {

    // 数据库版本号
    private final static int DATABASE_VERSION=2;
    // 数据库名称
    private final static String DATABASE_NAME="sharedpref.db";
    
    private final Context context;
    
    /**
     * Steps run in the order Arrays.sort gives them, so each must be Comparable with the others;
     * each one receives the context saved by the constructor.
     */
    private final DbMigration[] upgradeSteps = {
        new Migration1(1), new Migration2()
    };

    public SPDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS sharedpref ( " +
                "key VARCHAR(255) NOT NULL DEFAULT '', " +
                "value TEXT DEFAULT '' " +
                ")");
    }
    
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.setVersion(newVersion);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        DbMigration[] steps = upgradeSteps;
        // This sorts the field array itself in place. A step runs only when oldVersion is below
        // its getVersion(): from oldVersion 1, a step reporting 2 runs and one reporting 1 is
        // skipped.
        Arrays.sort(steps);
        
        for (DbMigration s : steps) {
            if (oldVersion < s.getVersion()) {
                s.upgrade(context, db);
            }
        }
    }

}
