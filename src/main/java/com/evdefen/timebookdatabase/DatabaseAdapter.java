/*
 * Wraps one SQLite database file that all table subclasses share: each subclass names its table
 * through getTableName and inherits the query and close methods. The nested helper creates six
 * tables from column-schema arrays and seeds four of them. On a version change it drops and
 * rebuilds those four lookup tables, then runs version-gated steps that add columns to the entry
 * table and rewrite stored earnings or hours through EntryActivity's recalculation methods. Some
 * steps sum earnings over a date window before and after recalculating, and hand the difference to
 * the application as retroactive pay. Each instance builds its own helper on the same database
 * name.
 */
package com.evdefen.timebookdatabase;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.evdefen.timebook.EntryActivity;
import com.evdefen.timebook.Hours;
import com.evdefen.timebook.TimeBookApplication;

import java.util.Calendar;

public abstract class DatabaseAdapter {

    private static final String TAG = "DatabaseAdapter";
    public static final String DATABASE_NAME = "timebook.db";

    /**
     * When this number is higher than the stored version, SQLiteOpenHelper calls onUpgrade the
     * next time the database is opened, with the stored value as oldVersion and this one as
     * newVersion.
     */
    static final int DATABASE_VERSION = 42;

    SQLiteOpenHelper m_dbHelper;
    Context m_context;
    Application m_application;

    public DatabaseAdapter(Context context, Application application) {
        m_dbHelper = new DatabaseHelper(context, application);
        m_context = context;
        m_application = application;
    }

    /**
     * Closes the readable database (opening it first if needed) and then the helper. Any exception
     * is only logged, so close never throws to its caller.
     */
    public void close() {
        try {
            m_dbHelper.getReadableDatabase().close();
            m_dbHelper.close();
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * Returns every column and row of the subclass's table with no filter or ordering; the caller
     * owns the returned cursor and must close it.
     */
    public Cursor getAllEntries() {
        return m_dbHelper.getReadableDatabase().query(getTableName(), null, null, null, null,
                null, null);
    }

    /**
     * The one table each subclass reads; getAllEntries queries whatever this returns.
     */
    abstract String getTableName();

    /**
     * Column classes derived from schema type strings by parseType; seeding skips columns whose
     * class is Unknown.
     */
    private enum DatabaseType {
        Text,
        Real,
        Integer,
        Unknown
    }

    /**
     * Creates, seeds and migrates the whole database on behalf of every subclass. SQLiteOpenHelper
     * invokes onCreate or onUpgrade when the database is first opened.
     */
    class DatabaseHelper extends SQLiteOpenHelper {

        /**
         * Set only in onCreate. insertInitialValuesIntoTable writes through it, so seeding works
         * only after onCreate has stored the database here.
         */
        private SQLiteDatabase m_db;
        private Context m_context;
        private Application m_application;

        public DatabaseHelper(Context context, Application application) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
            m_context = context;
            m_application = application;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.d(TAG, "onCreate");
            m_db = db;

            // Create tables
            m_db.execSQL(constructCreateTableString("entry", EntryData.SCHEMA));
            m_db.execSQL(constructCreateTableString(LocalsData.TABLE_NAME, LocalsData.SCHEMA));
            m_db.execSQL(constructCreateTableString("payrate", PayRateData.SCHEMA));
            m_db.execSQL(constructCreateTableString("jobs", JobsData.SCHEMA));
            m_db.execSQL(constructCreateTableString("local_to_jobs",
                    LocalToJobsData.SCHEMA));
            m_db.execSQL(constructCreateTableString("monthly", MonthlyData.SCHEMA));

            // Insert initial values
            insertInitialValuesIntoTable(LocalsData.TABLE_NAME, LocalsData.SCHEMA, LocalsData.INITIAL_VALUES);
            // Seeding follows table creation, and only the four lookup tables get initial rows;
            // entry and monthly start empty.
            insertInitialValuesIntoTable("payrate", PayRateData.SCHEMA, PayRateData.INITIAL_VALUES);
            insertInitialValuesIntoTable("jobs", JobsData.SCHEMA, JobsData.INITIAL_VALUES);
            insertInitialValuesIntoTable("local_to_jobs", LocalToJobsData.SCHEMA,
                    LocalToJobsData.INITIAL_VALUES);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.d(TAG, "onUpgrade (oldVersion=" + oldVersion + " newVersion=" + newVersion);
            // Only the four seeded lookup tables are dropped. entry and monthly keep their rows,
            // and onCreate then rebuilds and reseeds the lookup tables, so the steps below read
            // fresh jobs and pay data.
            db.execSQL("drop table if exists " + LocalsData.TABLE_NAME);
            db.execSQL("drop table if exists payrate");
            db.execSQL("drop table if exists jobs");
            db.execSQL("drop table if exists local_to_jobs");
            onCreate(db);

            // Each block tests its own condition instead of stepping through versions, so one
            // upgrade runs every block that matches, in source order. For example, from 1 to 42
            // these run: the oldVersion 1 block, the 1-or-2 block, and the blocks for below 18,
            // 22, 32, 33, 36 and 37. The blocks keyed on newVersion do not run.
            if (oldVersion == 1) {
                Cursor cursor = db.query("entry", new String[] {
                        "_id", "shift", "date", "job",
                        "hours"
                }, null, null, null, null, null);

                while (cursor.moveToNext()) {
                    String id = cursor.getString(cursor.getColumnIndex("_id"));
                    String[] jobArg = { cursor.getString(cursor.getColumnIndex("job")) };
                    Cursor cursorJobs = db.query("jobs",
                            new String[] { "category" }, "job=?", jobArg,
                            null, null, null);
                    // Each entry's job is expected to have a row in jobs; the category is read
                    // from the first matching row.
                    cursorJobs.moveToNext();
                    String category = cursorJobs.getString(
                            cursorJobs.getColumnIndex("category"));
                    cursorJobs.close();

                    // Only entries whose job category starts with "CLERK_" have their earnings
                    // rewritten; all other rows keep their stored earnings.
                    if (category.matches("^CLERK_.*")) {
                        // Recalculate earnings for clerks only
                        double earnings = EntryActivity.reCalculateEarnings(cursor, m_context,
                                (TimeBookApplication) m_application, db);

                        ContentValues cv = new ContentValues();
                        cv.put("earnings", earnings);
                        db.update("entry", cv, "_id=?",
                                new String[] { id });
                    }
                }
                cursor.close();
            }

            if (oldVersion == 1 || oldVersion == 2) {
                // The new columns carry defaults so that existing rows satisfy "not null":
                // travel_location becomes empty text and travel_pay becomes 0.0.
                db.execSQL("alter table entry add column travel_location text not null default ''");
                db.execSQL("alter table entry add column travel_pay real not null default 0.0");

                Cursor cursor = db.query("entry", new String[] {
                        "_id", "shift", "date", "job",
                        "hours"
                }, null, null, null, null, null);
                while (cursor.moveToNext()) {
                    String id = cursor.getString(cursor.getColumnIndex("_id"));
                    String[] jobArg = { cursor.getString(cursor.getColumnIndex("job")) };
                    Cursor cursorJobs = db.query("jobs",
                            new String[] { "category" }, "job=?", jobArg,
                            null, null, null);
                    cursorJobs.moveToNext();
                    String category = cursorJobs.getString(
                            cursorJobs.getColumnIndex("category"));
                    cursorJobs.close();

                    // The entry date is loaded into a Calendar so that isQuarterMilestone can test
                    // it alongside the category check.
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(cursor.getLong(cursor.getColumnIndex("date")));

                    // Recalculate earnings for GRAIN jobs and quarter milestones
                    if (category.matches("^GRAIN.*") ||
                            TimeBookApplication.isQuarterMilestone(calendar)) {
                        double earnings = EntryActivity.reCalculateEarnings(cursor, m_context,
                                (TimeBookApplication) m_application, db);

                        ContentValues cv = new ContentValues();
                        cv.put("earnings", earnings);
                        db.update("entry", cv, "_id=?",
                                new String[] { id });
                    }
                }
                cursor.close();
            }

            if (oldVersion == 3 || oldVersion == 4) {
                Calendar fromCalendar = Calendar.getInstance();
                Calendar toCalendar = Calendar.getInstance();
                // clear() zeroes every field, so each bound falls at midnight of its day rather
                // than carrying the current time. Months are zero-based, so 5 is the sixth month.
                fromCalendar.clear();
                toCalendar.clear();
                fromCalendar.set(2014, 5, 28);  // June 28 2014
                toCalendar.set(2015, 4, 22);    // May 22 2015

                EntryData entryData = new EntryData(m_context,
                        (TimeBookApplication) m_application);
                // The window total is taken before any row is rewritten; its difference from the
                // total after recalculation becomes the retroactive pay.
                double origTotal = entryData.getSumOfEarningsBetweenTheseDates(fromCalendar,
                        toCalendar, db);

                // The window bounds are inlined as epoch milliseconds, and both ends are
                // inclusive.
                Cursor cursor = db.query("entry", new String[] {
                        "_id", "shift", "date", "job",
                        "hours"
                }, "date>=" + fromCalendar.getTimeInMillis() + " AND " +
                        "date<=" + toCalendar.getTimeInMillis(), null,
                        null, null, null);

                while (cursor.moveToNext()) {
                    String id = cursor.getString(cursor.getColumnIndex("_id"));
                    double earnings = EntryActivity.reCalculateEarnings(cursor, m_context,
                            (TimeBookApplication) m_application, db);

                    ContentValues cv = new ContentValues();
                    cv.put("earnings", earnings);
                    db.update("entry", cv, "_id=?", new String[] { id });
                }
                cursor.close();

                // Re-calculate total and set retroactive pay
                fromCalendar.set(2014, 5, 28);  // June 28 2014
                toCalendar.set(2015, 4, 22);    // May 22 2015

                double total = entryData.getSumOfEarningsBetweenTheseDates(fromCalendar, toCalendar,
                        db);
                // The difference is narrowed to float. For example, totals of 1000.00 before and
                // 1040.50 after store 40.5.
                float retroPay = (float) (total - origTotal);
                ((TimeBookApplication) m_application).setRetroactivePay20142015(retroPay);
            }

            if (oldVersion < 18) {
                // If a column already exists, the ALTER fails and the error is only logged. This
                // lets the step run on databases that gained these columns through the newVersion
                // 15 block.
                try {
                    db.execSQL("alter table entry add column count_30_hours integer not null default '1'");
                    db.execSQL("alter table entry add column average_hours_30 real not null default 0.0");
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i(TAG, "onUpgrade C_COUNT_30_HOURS and C_AVERAGE_HOURS_30 already exist!");
                }
            }

            // The mileage column has its own try, so it is still added when the first ALTER in the
            // block above failed.
            if (oldVersion < 18) {
                try {
                    db.execSQL("alter table entry add column mileage real not null default 0.0");
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i(TAG, "onUpgrade C_MILEAGE already exist!");
                }
            }

            // The same log-and-continue pattern adds mileage_pay for any database below version
            // 22.
            if (oldVersion < 22) {
                try {
                    db.execSQL("alter table entry add column mileage_pay real not null default 0.0");
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i(TAG, "onUpgrade C_MILEAGE_PAY already exist!");
                }
            }

            // This block and the following newVersion checks key on the target version, so each
            // runs only when the upgrade ends exactly at that number. With DATABASE_VERSION 42,
            // none of them runs.
            if (newVersion == 6 || newVersion == 7) {
                // Recalculate earnings from July 2, 2016
                Calendar calendar = Calendar.getInstance();
                calendar.clear();

                calendar.set(2016, 6, 2);

                Cursor cursor = db.query("entry", new String[] {
                        "_id", "shift", "date", "job",
                        "hours"
                }, "date>=" + calendar.getTimeInMillis(), null,
                        null, null, null);

                while (cursor.moveToNext()) {
                    String id = cursor.getString(cursor.getColumnIndex("_id"));
                    double earnings = EntryActivity.reCalculateEarnings(cursor, m_context,
                            (TimeBookApplication) m_application, db);

                    ContentValues cv = new ContentValues();
                    cv.put("earnings", earnings);
                    db.update("entry", cv, "_id=?", new String[] { id });
                }
                cursor.close();
            }

            if (newVersion == 8) {
                // Recalculate earnings from March 30, 2016
                Calendar calendar = Calendar.getInstance();
                calendar.clear();

                calendar.set(2016, 2, 30);

                Cursor cursor = db.query("entry", new String[] {
                        "_id", "shift", "date", "job",
                        "hours", "earnings"
                }, "date>=" + calendar.getTimeInMillis(), null,
                        null, null, null);

                while (cursor.moveToNext()) {
                    String id = cursor.getString(cursor.getColumnIndex("_id"));
                    // Stored earnings are read as text and compared with String.valueOf of the new
                    // double, so only changed rows are written; a stored 120.0 and a recalculated
                    // 120.0 match and skip the update. Errors on a row are logged and the loop
                    // moves on.
                    String origEarnings = cursor.getString(cursor.getColumnIndex("earnings"));

                    try {
                        double earnings = EntryActivity.reCalculateEarnings(cursor, m_context,
                                (TimeBookApplication) m_application, db);
                        if (!origEarnings.equals(String.valueOf(earnings))) {
                            ContentValues cv = new ContentValues();
                            cv.put("earnings", earnings);
                            db.update("entry", cv, "_id=?",
                                    new String[]{id});
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "Exception when recalculating earnings", e);
                    }
                }
                cursor.close();
            }

            if (newVersion == 9) {
                // The month is zero-based, so 4 is the fifth month; recalculateEarnings rewrites
                // every entry dated on or after that day.
                recalculateEarnings(2017, 4, 31, db);
            }

            // The new column defaults to 1 for every existing row.
            if (newVersion == 10) {
                // Add new column
                db.execSQL("alter table entry add column count_hours integer not null default '1'");
            }

            if (newVersion == 15) {
                // Add C_COUNT_30_HOURS and C_AVERAGE_HOURS_30 columns
                db.execSQL("alter table entry add column count_30_hours integer not null default '1'");
                db.execSQL("alter table entry add column average_hours_30 real not null default 0.0");
            }

            if (newVersion == 16) {
                // Add C_MILEAGE column
                db.execSQL("alter table entry add column mileage real not null default 0.0");
            }

            // Same before/after window scheme as the earlier retroactive step. Rows whose job is
            // "CWOG" or "PGP" are skipped, so they keep their earnings but still count in both
            // totals.
            if (oldVersion < 32) {
                Calendar fromCalendar = Calendar.getInstance();
                Calendar toCalendar = Calendar.getInstance();
                fromCalendar.clear();
                toCalendar.clear();
                fromCalendar.set(2022, 6, 2);  // July 2, 2022
                toCalendar.set(2023, 5, 30);    // June 30, 2023

                EntryData entryData = new EntryData(m_context,
                        (TimeBookApplication) m_application);
                double origTotal = entryData.getSumOfEarningsBetweenTheseDates(fromCalendar,
                        toCalendar, db);

                Cursor cursor = db.query("entry", new String[] {
                        "_id", "shift", "date", "job",
                        "hours"
                }, "date>=" + fromCalendar.getTimeInMillis() + " AND " +
                        "date<=" + toCalendar.getTimeInMillis(), null,
                        null, null, null);

                while (cursor.moveToNext()) {
                    String id = cursor.getString(cursor.getColumnIndex("_id"));
                    String job = cursor.getString(cursor.getColumnIndex("job"));
                    // compareTo returning 0 is an exact, case-sensitive match on the job string.
                    if (job.compareTo("CWOG") == 0 || job.compareTo("PGP") == 0) {
                        continue;
                    }
                    double earnings = EntryActivity.reCalculateEarnings(cursor, m_context,
                            (TimeBookApplication) m_application, db);

                    ContentValues cv = new ContentValues();
                    cv.put("earnings", earnings);
                    db.update("entry", cv, "_id=?", new String[] { id });
                }
                cursor.close();

                // Re-calculate total and set retroactive pay
                fromCalendar.set(2022, 6, 2);  // July 2, 2022
                toCalendar.set(2023, 5, 30);    // June 30, 2023

                double total = entryData.getSumOfEarningsBetweenTheseDates(fromCalendar, toCalendar,
                        db);
                float retroPay = (float) (total - origTotal);
                ((TimeBookApplication) m_application).setRetroactivePay2022(retroPay);
            }

            // Two windows are summed before any rewrite. The query has only a lower bound, so
            // every entry from the first window's start onward is recalculated, and that range
            // covers the second window too.
            if (oldVersion < 33) {
                Calendar fromCalendar = Calendar.getInstance();
                Calendar toCalendar = Calendar.getInstance();
                fromCalendar.clear();
                toCalendar.clear();
                fromCalendar.set(2022, 6, 2);  // July 2, 2022
                toCalendar.set(2023, 5, 30);    // June 30, 2023

                EntryData entryData = new EntryData(m_context,
                        (TimeBookApplication) m_application);
                double origTotal = entryData.getSumOfEarningsBetweenTheseDates(fromCalendar,
                        toCalendar, db);

                Calendar fromCalendar2 = Calendar.getInstance();
                Calendar toCalendar2 = Calendar.getInstance();
                fromCalendar2.clear();
                toCalendar2.clear();
                fromCalendar2.set(2023, 6, 1);  // July 1, 2023
                toCalendar2.set(2023, 8, 29);    // Sept 29, 2023

                EntryData entryData2 = new EntryData(m_context,
                        (TimeBookApplication) m_application);
                double origTotal2 = entryData2.getSumOfEarningsBetweenTheseDates(fromCalendar2,
                        toCalendar2, db);

                Cursor cursor = db.query("entry", new String[] {
                        "_id", "shift", "date", "job",
                        "hours"
                }, "date>=" + fromCalendar.getTimeInMillis(), null,
                        null, null, null);

                while (cursor.moveToNext()) {
                    String id = cursor.getString(cursor.getColumnIndex("_id"));
                    String job = cursor.getString(cursor.getColumnIndex("job"));
                    if (job.compareTo("CWOG") == 0 || job.compareTo("PGP") == 0) {
                        continue;
                    }
                    double earnings = EntryActivity.reCalculateEarnings(cursor, m_context,
                            (TimeBookApplication) m_application, db);

                    ContentValues cv = new ContentValues();
                    cv.put("earnings", earnings);
                    db.update("entry", cv, "_id=?", new String[] { id });
                }
                cursor.close();

                // Re-calculate total and set retroactive pay
                fromCalendar.set(2022, 6, 2);  // July 2, 2022
                toCalendar.set(2023, 5, 30);    // June 30, 2023

                double total = entryData.getSumOfEarningsBetweenTheseDates(fromCalendar, toCalendar,
                        db);
                float newRetroPay = (float) (total - origTotal);
                // The new difference is added to the amount already stored, so an upgrade that
                // also ran the previous block accumulates both; e.g. 40.5 stored plus 12.25 gives
                // 52.75.
                newRetroPay += ((TimeBookApplication) m_application).getRetroactivePay2022();
                ((TimeBookApplication) m_application).setRetroactivePay2022(newRetroPay);

                fromCalendar2.set(2023, 6, 1);  // July 1, 2023
                toCalendar2.set(2023, 8, 29);    // Sept 29, 2023

                double total2 = entryData.getSumOfEarningsBetweenTheseDates(fromCalendar2,
                        toCalendar2, db);
                // The second window's difference replaces, rather than adds to, any stored value
                // for setRetroactivePay2023.
                float retroPay = (float) (total2 - origTotal2);
                ((TimeBookApplication) m_application).setRetroactivePay2023(retroPay);
            }

            // ot_hours defaults to 0.0 on existing rows. It must exist before the next block reads
            // and writes it.
            if (oldVersion < 36) {
                // Add new column
                db.execSQL("alter table entry add column ot_hours real not null default 0.0");
            }

            // Recomputes the split between regular and overtime hours for every entry on or after
            // the set day. It relies on the ot_hours column added just above.
            if (oldVersion < 37) {
                Calendar calendar = Calendar.getInstance();
                calendar.clear();
                calendar.set(2000, 6, 26);

                Cursor cursor = db.query("entry", new String[] {
                        "_id", "shift", "date", "job",
                        "hours", "ot_hours"
                }, "date>=" + calendar.getTimeInMillis(), null, null, null, null);

                while (cursor.moveToNext()) {
                    // A fresh Hours starts at zero for each row; reCalculateHours fills it, and
                    // both of its fields are written back to the row.
                    Hours hours = new Hours(0.0, 0.0);
                    String id = cursor.getString(cursor.getColumnIndex("_id"));

                    EntryActivity.reCalculateHours(hours, cursor, m_context,
                            (TimeBookApplication) m_application, db);

                    ContentValues cv = new ContentValues();
                    cv.put("hours", hours.getHours());
                    cv.put("ot_hours", hours.getOtHours());
                    db.update("entry", cv, "_id=?", new String[] { id });
                }
                cursor.close();
            }
        }

        /**
         * Rewrites earnings for all entries dated on or after the given day, updating only rows
         * whose recalculated value differs as text. Errors on a row are logged and the remaining
         * rows are still processed.
         */
        private void recalculateEarnings(int year, int month, int date, SQLiteDatabase db) {
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(year, month, date);  // Calendar months start at 0

            // The start day is inclusive, and earnings is selected so it can be compared with the
            // recalculated value.
            Cursor cursor = db.query("entry", new String[] {
                    "_id", "shift", "date", "job",
                    "hours", "earnings"
            }, "date>=" + calendar.getTimeInMillis(), null, null, null, null);

            while (cursor.moveToNext()) {
                String id = cursor.getString(cursor.getColumnIndex("_id"));
                String origEarnings = cursor.getString(cursor.getColumnIndex("earnings"));

                try {
                    double earnings = EntryActivity.reCalculateEarnings(cursor, m_context,
                            (TimeBookApplication) m_application, db);

                    if (!origEarnings.equals(String.valueOf(earnings))) {
                        ContentValues cv = new ContentValues();
                        cv.put("earnings", earnings);
                        db.update("entry", cv, "_id=?",
                                new String[]{id});
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Exception when recalculating earnings", e);
                }
            }
            cursor.close();
        }

        /**
         * Joins each schema pair as "name type" with commas. For LocalsData.SCHEMA this gives
         * "create table if not exists locals (_id integer primary key autoincrement, local text
         * not null)". The schema needs at least one column for valid SQL.
         */
        private String constructCreateTableString(String tableName, String schema[][]) {
            String createString = "create table if not exists " + tableName + " (";
            for (int i = 0; i < schema.length; i++) {
                createString += schema[i][0] + " " + schema[i][1];
                if (i != schema.length - 1) {
                    createString += ", ";
                }
            }
            return createString + ")";
        }

        private void insertInitialValuesIntoTable(String tableName, String[][] schema,
                String[][] initialValues) {
            // One ContentValues is reused for every row. Each row sets all non-id columns of a
            // known type, so each insert overwrites the previous row's values.
            ContentValues contentValues = new ContentValues();
            for (String[] row : initialValues) {
                // Each initial-value row omits the id, so schema column i takes row[i-1]; e.g.
                // LocalsData column 1, "local", takes row[0], "Casual 13".
                for (int i = 1; i < schema.length; ++i) { // Starting at 1 because we don't want to add ID
                    // A column of Unknown type gets no value. A malformed number throws
                    // NumberFormatException out of the seeding call.
                    switch (parseType(schema[i][1])) {
                        case Text:
                            contentValues.put(schema[i][0], row[i-1]);
                            break;
                        case Integer:
                            contentValues.put(schema[i][0], Long.parseLong(row[i-1]));
                            break;
                        case Real:
                            contentValues.put(schema[i][0], Double.parseDouble(row[i-1]));
                            break;
                    }
                }
                m_db.insert(tableName, null, contentValues);
            }
        }

        /**
         * Matches substrings in the order text, real, integer. For example, "integer primary key
         * autoincrement" gives Integer and "text not null" gives Text; a type string containing
         * both "text" and "real" would resolve to Text.
         */
        private DatabaseType parseType(String type) {
            if (type.contains("text")) {
                return DatabaseType.Text;
            } else if (type.contains("real")) {
                return DatabaseType.Real;
            } else if (type.contains("integer")) {
                return DatabaseType.Integer;
            } else {
                return DatabaseType.Unknown;
            }
        }
    }
}
