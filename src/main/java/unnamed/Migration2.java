/*
 * Schema step for version 2 that adds a password TEXT column through DbMigration.addColumn.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class Migration2 extends DbMigration {

    public Migration2() {
        super(2);
    }

    @Override
    public void upgrade(Context context, SQLiteDatabase db) {
        addColumn(db, "password TEXT");
    }
}
