/*
 * Schema step for version 5 that adds a longitude REAL column, null in existing rows.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class Migration5 extends DbMigration {

    public Migration5() {
        super(5);
    }

    @Override
    public void upgrade(Context context, SQLiteDatabase db) {
        addColumn(db, "longitude REAL");
    }
}
