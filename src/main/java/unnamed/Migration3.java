/*
 * Schema step for version 3 that adds status INTEGER, so rows already stored read 0.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class Migration3 extends DbMigration {

    public Migration3() {
        super(3);
    }

    @Override
    public void upgrade(Context context, SQLiteDatabase db) {
        addColumn(db, "status INTEGER DEFAULT 0");
    }
}
