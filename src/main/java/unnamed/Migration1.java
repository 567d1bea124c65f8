/*
 * Schema step that adds an ssid TEXT column through DbMigration.addColumn, at whatever version the
 * caller passes.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class Migration1 extends DbMigration {

    public Migration1(int version) {
        super(version);
    }

    @Override
    public void upgrade(Context context, SQLiteDatabase db) {
        addColumn(db, "ssid TEXT");
    }
}
