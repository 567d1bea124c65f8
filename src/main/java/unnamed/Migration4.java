/*
 * Schema step for version 4 that adds a latitude REAL column, null in existing rows.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class Migration4 extends DbMigration {

    public Migration4() {
        super(4);
    }

    @Override
    public void upgrade(Context context, SQLiteDatabase db) {
        addColumn(db, "latitude REAL");
    }
}
