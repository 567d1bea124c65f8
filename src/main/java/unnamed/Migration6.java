/*
 * Schema step for version 6 that adds a fail_reason TEXT column through DbMigration.addColumn.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class Migration6 extends DbMigration {

    public Migration6() {
        super(6);
    }

    @Override
    public void upgrade(Context context, SQLiteDatabase db) {
        addColumn(db, "fail_reason TEXT");
    }
}
