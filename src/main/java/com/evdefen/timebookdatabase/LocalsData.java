/*
 * Supplies the locals table to DatabaseAdapter: its table name, its two-column schema and the rows
 * seeded on creation. DatabaseHelper reads these static arrays to build and fill the table. An
 * instance only adds getTableName, so getAllEntries on it reads the locals table.
 */
package com.evdefen.timebookdatabase;

import android.app.Application;
import android.content.Context;

public class LocalsData extends DatabaseAdapter {

    public static final String C_ID = "_id";
    public static final String C_LOCAL = "local";

    static final String TABLE_NAME = "locals";

    /**
     * The first pair is the id column, which seeding skips; every other pair is filled from
     * INITIAL_VALUES.
     */
    static final String SCHEMA[][] = {
            { C_ID, "integer primary key autoincrement" },
            { C_LOCAL, "text not null" },
    };

    /**
     * Each row holds one value for the local column and is inserted in this order, so
     * autoincrement ids follow the listed order.
     */
    static final String INITIAL_VALUES[][] = {
            { "Casual 13" },
            { "Local 4" },
            { "Local 8" },
            { "Local 10" },
            { "Local 12" },
            { "Local 13" },
            { "Local 18" },
            { "Local 19" },
            { "Local 21" },
            { "Local 23" },
            { "Local 26" },
            { "Local 29" },
            { "Local 32" },
            { "Local 34" },
            { "Local 40" },
            { "Local 46" },
            { "Local 50" },
            { "Local 52" },
            { "Local 54" },
            { "Local 63" },
            { "Local 75" },
            { "Local 91" },
            { "Local 92" },
            { "Local 94" },
            { "Local 98" },
            { "Local 500" },
            { "Local 502" },
            { "Local 514" },
    };

    public LocalsData(Context context, Application application) {
        super(context, application);
    }

    @Override
    String getTableName() {
        return TABLE_NAME;
    }
}
