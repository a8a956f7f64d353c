/*
 * Stores and queries dated work entries in one SQLite table, and flags dates that appear in a
 * fixed in-memory holiday map. Rows carry their date twice: as separate day, month and year
 * integers, and as C_DATE, epoch milliseconds at the start of that local day. Most methods build a
 * WHERE clause on C_DATE, run one query through m_dbHelper, and either return the Cursor to the
 * caller or read one SUM column and close it. Writes go through insert, update and delete, which
 * hold TimeBookApplication.dbLock and then tell the BackupManager that data changed. The
 * per-period counting methods reset the shared countedHolidays list on each call, so overlapping
 * calls on one instance interfere with each other.
 */
package com.evdefen.timebookdatabase;

import android.app.Application;
import android.app.backup.BackupManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

import com.evdefen.timebook.TimeBookApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Provides access to all the work data, but hides 
 * details of how data is stored and retrieved.
 */
public class EntryData extends DatabaseAdapter {
    /**
     * Maps a normalized day Calendar to a holiday name. Calendar.equals and hashCode depend on the
     * exact millisecond value and the calendar settings, so a lookup only matches if it is
     * normalized the same way as these keys: TimeBookApplication.clearCalendarNonDateValues on a
     * default Calendar instance.
     */
    private static final HashMap<Calendar, String> ID_holidays = new HashMap<>();
    /**
     * Created once per instance; each successful write calls dataChanged on it so the platform
     * schedules a backup of the changed data.
     */
    private BackupManager buMgr;

    static {
        // A single Calendar is reused for every key. Each put stores a clone because the next set
        // changes this object, and a HashMap key must not change after insertion.
        Calendar calendar = Calendar.getInstance();
        // Cleared once up front because set(year, month, day, hour, minute, second) leaves the
        // MILLISECOND field alone. Each key therefore keeps the cleared milliseconds, which
        // lookups reproduce with the same helper.
        TimeBookApplication.clearCalendarNonDateValues(calendar);

        calendar.set(2021, Calendar.DECEMBER, 24, 0, 0, 0); ID_holidays.put((Calendar) calendar.clone(), "Christmas Eve");
        calendar.set(2021, Calendar.DECEMBER, 25, 0, 0, 0); ID_holidays.put((Calendar) calendar.clone(), "Christmas Day");
        calendar.set(2021, Calendar.DECEMBER, 31, 0, 0, 0); ID_holidays.put((Calendar) calendar.clone(), "New Year's Eve");
        calendar.set(2022, Calendar.JANUARY, 1, 0, 0, 0); ID_holidays.put((Calendar) calendar.clone(), "New Year's Day");
        calendar.set(2022, Calendar.JANUARY, 17, 0, 0, 0); ID_holidays.put((Calendar) calendar.clone(), "Martin Luther King, Jr. Day");
        calendar.set(2022, Calendar.FEBRUARY, 12, 0, 0, 0); ID_holidays.put((Calendar) calendar.clone(), "Lincoln's Birthday");
        calendar.set(2022, Calendar.FEBRUARY, 21, 0, 0, 0); ID_holidays.put((Calendar) calendar.clone(), "Washington's Birthday");
        calendar.set(2022, Calendar.MARCH, 31, 0, 0, 0); ID_holidays.put((Calendar) calendar.clone(), "Cesar Chavez Day");
        calendar.set(2022, Calendar.MAY, 30, 0, 0, 0); ID_holidays.put((Calendar) calendar.clone(), "Memorial Day");
        calendar.set(2022, Calendar.JULY, 4, 0, 0, 0); ID_holidays.put((Calendar) calendar.clone(), "Independence Day");
        calendar.set(2022, Calendar.JULY, 5, 0, 0, 0); ID_holidays.put((Calendar) calendar.clone(), "Bloody Thursday");
        calendar.set(2022, Calendar.JULY, 28, 0, 0, 0); ID_holidays.put((Calendar) calendar.clone(), "Harry Bridges' Birthday");
        calendar.set(2022, Calendar.SEPTEMBER, 5, 0, 0, 0); ID_holidays.put((Calendar) calendar.clone(), "Labor Day");
        calendar.set(2022, Calendar.NOVEMBER, 11, 0, 0, 0); ID_holidays.put((Calendar) calendar.clone(), "Veterans Day");
        calendar.set(2022, Calendar.NOVEMBER, 24, 0, 0, 0); ID_holidays.put((Calendar) calendar.clone(), "Thanksgiving Day");
        calendar.set(2022, Calendar.DECEMBER, 24, 0, 0, 0); ID_holidays.put((Calendar) calendar.clone(), "Christmas Eve");
        calendar.set(2022, Calendar.DECEMBER, 25, 0, 0, 0); ID_holidays.put((Calendar) calendar.clone(), "Christmas Day");
        calendar.set(2022, Calendar.DECEMBER, 31, 0, 0, 0); ID_holidays.put((Calendar) calendar.clone(), "New Year's Eve");
        calendar.set(2023, Calendar.JANUARY, 1, 0, 0, 0); ID_holidays.put((Calendar) calendar.clone(), "New Year's Day");
        calendar.set(2023, Calendar.JANUARY, 16, 0, 0, 0); ID_holidays.put((Calendar) calendar.clone(), "Martin Luther King, Jr. Day");
        calendar.set(2023, Calendar.FEBRUARY, 12, 0, 0, 0); ID_holidays.put((Calendar) calendar.clone(), "Lincoln's Birthday");
        calendar.set(2023, Calendar.FEBRUARY, 20, 0, 0, 0); ID_holidays.put((Calendar) calendar.clone(), "Washington's Birthday");
        calendar.set(2023, Calendar.MARCH, 31, 0, 0, 0); ID_holidays.put((Calendar) calendar.clone(), "Cesar Chavez Day");
        calendar.set(2023, Calendar.MAY, 29, 0, 0, 0); ID_holidays.put((Calendar) calendar.clone(), "Memorial Day");
        calendar.set(2023, Calendar.JULY, 4, 0, 0, 0); ID_holidays.put((Calendar) calendar.clone(), "Independence Day");
        calendar.set(2023, Calendar.JULY, 5, 0, 0, 0); ID_holidays.put((Calendar) calendar.clone(), "Bloody Thursday");
        calendar.set(2023, Calendar.JULY, 28, 0, 0, 0); ID_holidays.put((Calendar) calendar.clone(), "Harry Bridges' Birthday");
        calendar.set(2023, Calendar.SEPTEMBER, 4, 0, 0, 0); ID_holidays.put((Calendar) calendar.clone(), "Labor Day");
        calendar.set(2023, Calendar.NOVEMBER, 11, 0, 0, 0); ID_holidays.put((Calendar) calendar.clone(), "Veterans Day");
        calendar.set(2023, Calendar.NOVEMBER, 23, 0, 0, 0); ID_holidays.put((Calendar) calendar.clone(), "Thanksgiving Day");
        calendar.set(2023, Calendar.DECEMBER, 24, 0, 0, 0); ID_holidays.put((Calendar) calendar.clone(), "Christmas Eve");
        calendar.set(2023, Calendar.DECEMBER, 25, 0, 0, 0); ID_holidays.put((Calendar) calendar.clone(), "Christmas Day");
        calendar.set(2023, Calendar.DECEMBER, 31, 0, 0, 0); ID_holidays.put((Calendar) calendar.clone(), "New Year's Eve");
        calendar.set(2024, Calendar.JANUARY, 1, 0, 0, 0); ID_holidays.put((Calendar) calendar.clone(), "New Year's Day");
        calendar.set(2024, Calendar.JANUARY, 15, 0, 0, 0); ID_holidays.put((Calendar) calendar.clone(), "Martin Luther King, Jr. Day");
        calendar.set(2024, Calendar.FEBRUARY, 12, 0, 0, 0); ID_holidays.put((Calendar) calendar.clone(), "Lincoln's Birthday");
        calendar.set(2024, Calendar.FEBRUARY, 19, 0, 0, 0); ID_holidays.put((Calendar) calendar.clone(), "Washington's Birthday");
        calendar.set(2024, Calendar.APRIL, 1, 0, 0, 0); ID_holidays.put((Calendar) calendar.clone(), "Cesar Chavez Day");
        calendar.set(2024, Calendar.MAY, 27, 0, 0, 0); ID_holidays.put((Calendar) calendar.clone(), "Memorial Day");
        calendar.set(2024, Calendar.JUNE, 19, 0, 0, 0); ID_holidays.put((Calendar) calendar.clone(), "Juneteenth");
        calendar.set(2024, Calendar.JULY, 4, 0, 0, 0); ID_holidays.put((Calendar) calendar.clone(), "Independence Day");
        calendar.set(2024, Calendar.JULY, 5, 0, 0, 0); ID_holidays.put((Calendar) calendar.clone(), "Bloody Thursday");
        calendar.set(2024, Calendar.JULY, 29, 0, 0, 0); ID_holidays.put((Calendar) calendar.clone(), "Harry Bridges' Birthday");
        calendar.set(2024, Calendar.SEPTEMBER, 2, 0, 0, 0); ID_holidays.put((Calendar) calendar.clone(), "Labor Day");
        calendar.set(2024, Calendar.NOVEMBER, 11, 0, 0, 0); ID_holidays.put((Calendar) calendar.clone(), "Veterans Day");
        calendar.set(2024, Calendar.NOVEMBER, 28, 0, 0, 0); ID_holidays.put((Calendar) calendar.clone(), "Thanksgiving Day");
        calendar.set(2024, Calendar.DECEMBER, 24, 0, 0, 0); ID_holidays.put((Calendar) calendar.clone(), "Christmas Eve");
        calendar.set(2024, Calendar.DECEMBER, 25, 0, 0, 0); ID_holidays.put((Calendar) calendar.clone(), "Christmas Day");
        calendar.set(2024, Calendar.DECEMBER, 31, 0, 0, 0); ID_holidays.put((Calendar) calendar.clone(), "New Year's Eve");
        calendar.set(2025, Calendar.JANUARY, 1, 0, 0, 0); ID_holidays.put((Calendar) calendar.clone(), "New Year's Day");
        calendar.set(2025, Calendar.JANUARY, 20, 0, 0, 0); ID_holidays.put((Calendar) calendar.clone(), "Martin Luther King, Jr. Day");
        calendar.set(2025, Calendar.FEBRUARY, 10, 0, 0, 0); ID_holidays.put((Calendar) calendar.clone(), "Lincoln's Birthday");
        calendar.set(2025, Calendar.FEBRUARY, 17, 0, 0, 0); ID_holidays.put((Calendar) calendar.clone(), "Washington's Birthday");
        calendar.set(2025, Calendar.MARCH, 31, 0, 0, 0); ID_holidays.put((Calendar) calendar.clone(), "Cesar Chavez Day");
        calendar.set(2025, Calendar.MAY, 26, 0, 0, 0); ID_holidays.put((Calendar) calendar.clone(), "Memorial Day");
        calendar.set(2025, Calendar.JUNE, 19, 0, 0, 0); ID_holidays.put((Calendar) calendar.clone(), "Juneteenth");
        calendar.set(2025, Calendar.JULY, 4, 0, 0, 0); ID_holidays.put((Calendar) calendar.clone(), "Independence Day");
        calendar.set(2025, Calendar.JULY, 7, 0, 0, 0); ID_holidays.put((Calendar) calendar.clone(), "Bloody Thursday");
        calendar.set(2025, Calendar.JULY, 28, 0, 0, 0); ID_holidays.put((Calendar) calendar.clone(), "Harry Bridges' Birthday");
        calendar.set(2025, Calendar.SEPTEMBER, 1, 0, 0, 0); ID_holidays.put((Calendar) calendar.clone(), "Labor Day");
        calendar.set(2025, Calendar.NOVEMBER, 11, 0, 0, 0); ID_holidays.put((Calendar) calendar.clone(), "Veterans Day");
        calendar.set(2025, Calendar.NOVEMBER, 27, 0, 0, 0); ID_holidays.put((Calendar) calendar.clone(), "Thanksgiving Day");
        calendar.set(2025, Calendar.DECEMBER, 24, 0, 0, 0); ID_holidays.put((Calendar) calendar.clone(), "Christmas Eve");
        calendar.set(2025, Calendar.DECEMBER, 25, 0, 0, 0); ID_holidays.put((Calendar) calendar.clone(), "Christmas Day");
        calendar.set(2025, Calendar.DECEMBER, 31, 0, 0, 0); ID_holidays.put((Calendar) calendar.clone(), "New Year's Eve");

    }

    /**
     * Constructor - takes the context to allow the database to be
     * opened/created
     * @param ctx the Context within which to work
     */
    public EntryData(Context ctx, Application app) {
        // The superclass receives the context and application and provides m_dbHelper, which every
        // query and write below uses.
        super(ctx, app);
        buMgr = new BackupManager(ctx);
    }

    /**
     * Column name constants for the entry table. C_DATE holds epoch milliseconds for the start of
     * the local day, and C_MONTH uses Calendar numbering from 0, as addStringArrayToDatabase
     * writes it.
     */
    public static final String TABLE_NAME = "entry";
    public static final String C_ID = BaseColumns._ID;
    public static final String C_DAY = "day";
    public static final String C_MONTH = "month";
    public static final String C_YEAR = "year";
    public static final String C_DATE = "date";
    public static final String C_SHIFT = "shift";
    public static final String C_LOCATION = "location";
    public static final String C_SHIP = "ship";
    public static final String C_JOB = "job";
    public static final String C_HOURS = "hours";
    public static final String C_FLOP_HOURS = "flop_hours";
    public static final String C_AVERAGE_HOURS = "average_hours";
    public static final String C_TRAVEL_LOCATION = "travel_location";
    public static final String C_TRAVEL_HOURS = "travel_hours";
    public static final String C_TRAVEL_PAY = "travel_pay";
    public static final String C_NOTES = "notes";
    public static final String C_EARNINGS = "earnings";
    public static final String C_COUNT_HOURS = "count_hours";
    public static final String C_COUNT_30_HOURS = "count_30_hours";
    public static final String C_AVERAGE_HOURS_30 = "average_hours_30";
    public static final String C_MILEAGE = "mileage";
    public static final String C_MILEAGE_PAY = "mileage_pay";
    public static final String C_OT_HOURS = "ot_hours";
    /**
     * Pairs of column name and SQLite type. Every column except _id is not null and has no
     * default, so an insert must supply all of them or insertOrThrow fails. This is why the import
     * fills the unused columns with zeros and empty strings.
     */
    static final String[][] SCHEMA = new String[][]{
            {C_ID, "integer primary key autoincrement"},
            {C_DAY, "integer not null"},
            {C_MONTH, "integer not null"},
            {C_YEAR, "integer not null"},
            {C_DATE, "integer not null"},
            {C_SHIFT, "text not null"},
            {C_SHIP, "text not null"},
            {C_LOCATION, "text not null"},
            {C_JOB, "text not null"},
            {C_HOURS, "real not null"},
            {C_FLOP_HOURS, "real not null"},
            {C_AVERAGE_HOURS, "real not null"},
            {C_TRAVEL_LOCATION, "text not null"},
            {C_TRAVEL_HOURS, "real not null"},
            {C_TRAVEL_PAY, "real not null"},
            {C_NOTES, "text not null"},
            {C_EARNINGS, "real not null"},
            {C_COUNT_HOURS, "integer not null"},
            {C_COUNT_30_HOURS, "integer not null"},
            {C_AVERAGE_HOURS_30, "real not null"},
            {C_MILEAGE, "real not null"},
            {C_MILEAGE_PAY, "real not null"},
            {C_OT_HOURS, "real not null"}
    };

    // Codes for initial values to go into the table.  Modify
    // these as needed.
    static final String[][] INITIAL_VALUES = new String[][] {
    };

    /**
     * Holiday dates (yyyy-MM-dd strings) already met during one counting pass. Each per-period
     * counting method replaces it with a new list, and shouldWeCountHoliday both reads and appends
     * to it.
     */
    List<Holiday> countedHolidays;

    @Override
    String getTableName() {
        // Supplies this adapter's table to the DatabaseAdapter superclass.
        return TABLE_NAME;
    }
    /**
     * Returns the rows for one calendar day, matched on the separate day, month and year columns
     * rather than C_DATE. The month must use Calendar numbering from 0. The caller owns the
     * returned Cursor and must close it.
     */
    public Cursor getEntries(int day, int month, int year) {
        SQLiteDatabase db = m_dbHelper.getReadableDatabase();
        return db.query(TABLE_NAME, new String[]{C_ID, C_SHIFT, C_SHIP, C_LOCATION, C_JOB,
                        C_HOURS, C_EARNINGS, C_OT_HOURS}, C_DAY + "=" + day +
                " AND " + C_MONTH + "=" + month + " AND " + C_YEAR + "=" + year
                , null, null, null, null);
    }

    /**
     * Both ends are inclusive and compare raw milliseconds. A row stored at local midnight of the
     * end day is included only if end is at or after that instant. Rows come back oldest first,
     * with all columns.
     */
    public Cursor getEntriesBetweenTheseDates(Calendar start, Calendar end){
        SQLiteDatabase db = m_dbHelper.getReadableDatabase();
        return db.query(TABLE_NAME, null, C_DATE + ">=" + start.getTimeInMillis() + " AND " + C_DATE + "<=" + end.getTimeInMillis(), null, null, null, C_DATE + " ASC");
    }

    /**
     * Same inclusive range as getEntriesBetweenTheseDates, narrowed to rows with a positive
     * travel_pay.
     */
    public Cursor getTravelEntriesBetweenTheseDates(Calendar start, Calendar end){
        SQLiteDatabase db = m_dbHelper.getReadableDatabase();
        return db.query(TABLE_NAME, null, C_DATE + ">=" + start.getTimeInMillis() + " AND " + C_DATE + "<=" + end.getTimeInMillis() + " AND " + C_TRAVEL_PAY + " > 0.0", null, null, null, C_DATE + " ASC");
    }

    /**
     * One row per non-blank job in the range, ordered by job name, with columns: id, job, row
     * count, sum of hours, sum of overtime hours and sum of earnings. In SQLite, the bare C_ID in
     * a grouped query takes its value from one row of each group.
     */
    public Cursor getHoursPerJobsBetweenTheseDates(Calendar start, Calendar end){
        SQLiteDatabase db = m_dbHelper.getReadableDatabase();
        return db.rawQuery("SELECT " + C_ID + ", " + C_JOB + ", COUNT(*), SUM(" + C_HOURS + "), SUM(" + C_OT_HOURS + "), SUM(" + C_EARNINGS + ") FROM "
                + TABLE_NAME + " WHERE " + C_DATE + ">=" + start.getTimeInMillis() + " AND " + C_DATE + "<=" + end.getTimeInMillis() + "  AND "
                + C_JOB + "<> '' GROUP BY " + C_JOB + " ORDER BY " + C_JOB, null);
    }

    /**
     * The id is bound as a selection argument, so an id that is not numeric just matches nothing.
     */
    public Cursor getEntryById(String id) {
        SQLiteDatabase db = m_dbHelper.getReadableDatabase();
        return db.query(TABLE_NAME, null, C_ID + "=?"
                , new String[]{id}, null, null, null);
    }

    /**
     * Strictly earlier than date. The "DESC LIMIT 1" text rides in the orderBy argument, so the
     * Cursor holds at most one row, the latest such entry.
     */
    public Cursor getMostRecentEntryPriorTo(Calendar date) {
        SQLiteDatabase db = m_dbHelper.getReadableDatabase();
        return db.query(TABLE_NAME, null, C_DATE + "<" + date.getTimeInMillis()
                , null, null, null, C_DATE + " " + "DESC LIMIT 1");
    }

    /**
     * Steps back to the most recent Friday strictly before date, keeping date's time of day, then
     * sums regular and overtime hours for every row up to that instant. DAY_OF_WEEK runs from
     * Sunday as 1 to Saturday as 7, and FRIDAY is 6. For a Wednesday (4): (4 - 6 + 7) % 7 = 5 days
     * back. For a Saturday (7): 1 day back.
     */
    public double getTotalHoursWorkedAsOfPriorWeekClose(Calendar date){
        Calendar c = (Calendar) date.clone();
        int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
        int daysSinceFriday = (dayOfWeek - Calendar.FRIDAY + 7) % 7;
        // A Friday gives 0 days since Friday. It is mapped to 7, so a Friday reaches back to the
        // previous Friday and not to itself.
        int daysSinceClose = daysSinceFriday != 0 ? daysSinceFriday : 7;
        c.add(Calendar.DATE, -daysSinceClose);

        SQLiteDatabase db = m_dbHelper.getReadableDatabase();
        // SUM with no WHERE on a time of day: the bound is the Friday at the input's time of day.
        // A midnight-stored row on that Friday is therefore included whenever date's time is at or
        // after midnight.
        Cursor cursor = db.query(TABLE_NAME, new String[]{"sum(" + C_HOURS + ")", "sum(" + C_OT_HOURS + ")"}, C_DATE + "<=" + c.getTimeInMillis(), null, null, null, null);
        cursor.moveToFirst();
        double sum = cursor.getDouble(0) + cursor.getDouble(1);
        cursor.close();
        return sum;
    }

    /**
     * Exact millisecond match on C_DATE, so date has to be normalized to the same start-of-day
     * instant that the rows store. Otherwise nothing matches.
     */
    public double getSumOfWorkHoursOnThisDate(Calendar date){
        SQLiteDatabase db = m_dbHelper.getReadableDatabase();
        Cursor cursor = db.query(TABLE_NAME, new String[]{"sum(" + C_HOURS + ")", "sum(" + C_OT_HOURS + ")"}, C_DATE + "=" + date.getTimeInMillis(), null, null, null, null);
        cursor.moveToFirst();
        double sum = cursor.getDouble(0) + cursor.getDouble(1);
        cursor.close();
        return sum;
    }

    /**
     * Boolean.TRUE.equals turns a null Boolean into false rather than failing on unboxing. Passing
     * a primitive boolean then selects the primitive overload below instead of recursing into this
     * one.
     */
    public double getSumOfWorkHoursExcludingHolidayBetweenTheseDates(Calendar start, Calendar end, Boolean countHolidayPay){
        return getSumOfWorkHoursExcludingHolidayBetweenTheseDates(start, end, Boolean.TRUE.equals(countHolidayPay));
    }

    public double getSumOfMileageExcludingHolidayBetweenTheseDates(Calendar start, Calendar end){
        return getSumOfMileageExcludingHolidayBetweenTheseDates(start, end, false);
    }
    public double getSumOfMileagePayExcludingHolidayBetweenTheseDates(Calendar start, Calendar end){
        return getSumOfMileagePayExcludingHolidayBetweenTheseDates(start, end, false);
    }
    /**
     * Sums mileage over the inclusive range, leaving out rows whose job contains HOLIDAY. SQLite's
     * LIKE ignores ASCII case by default, so "Holiday" and "holiday" are excluded too.
     */
    public double getSumOfMileageExcludingHolidayBetweenTheseDates(Calendar start, Calendar end, boolean requireCount){
        SQLiteDatabase db = m_dbHelper.getReadableDatabase();
        Cursor cursor = db.query(TABLE_NAME, new String[]{"sum(" + C_MILEAGE + ")",}, C_DATE + ">=" + start.getTimeInMillis() + " AND " + C_DATE + "<=" + end.getTimeInMillis() + " AND " + C_JOB + " NOT LIKE '%HOLIDAY%'", null, null, null, null);
        cursor.moveToFirst();
        double sum = cursor.getDouble(0);
        cursor.close();
        return sum;
    }

    /**
     * Same range and HOLIDAY filter as the mileage sum above, applied to mileage_pay.
     */
    public double getSumOfMileagePayExcludingHolidayBetweenTheseDates(Calendar start, Calendar end, boolean requireCount){
        SQLiteDatabase db = m_dbHelper.getReadableDatabase();
        Cursor cursor = db.query(TABLE_NAME, new String[]{"sum(" + C_MILEAGE_PAY + ")",}, C_DATE + ">=" + start.getTimeInMillis() + " AND " + C_DATE + "<=" + end.getTimeInMillis() + " AND " + C_JOB + " NOT LIKE '%HOLIDAY%'", null, null, null, null);
        cursor.moveToFirst();
        double sum = cursor.getDouble(0);
        cursor.close();
        return sum;
    }

    /**
     * Regular plus overtime hours over the inclusive range, without HOLIDAY jobs. With
     * requireCount set, only rows whose count_hours is 1 are summed.
     */
    public double getSumOfWorkHoursExcludingHolidayBetweenTheseDates(Calendar start, Calendar end, boolean requireCount){
        SQLiteDatabase db = m_dbHelper.getReadableDatabase();
        String where = C_DATE + ">=" + start.getTimeInMillis() + " AND " + C_DATE + "<=" + end.getTimeInMillis() + " AND " + C_JOB + " NOT LIKE '%HOLIDAY%'";
        if (requireCount) {
            where += " AND " + C_COUNT_HOURS + "=1";
        }
        Cursor cursor = db.query(TABLE_NAME, new String[]{"sum(" + C_HOURS + ")", "sum(" + C_OT_HOURS + ")"}, where, null, null, null, null);
        cursor.moveToFirst();
        double sum = cursor.getDouble(0) + cursor.getDouble(1);
        cursor.close();
        return sum;
    }

    /**
     * Lifetime total of regular plus overtime hours across the whole table, with no date or job
     * filter.
     */
    public double getSumOfAllHoursWorked(){
        SQLiteDatabase db = m_dbHelper.getReadableDatabase();
        Cursor cursor = db.query(TABLE_NAME, new String[]{"sum(" + C_HOURS + ")", "sum(" + C_OT_HOURS + ")"}, null, null, null, null, null);
        cursor.moveToFirst();
        double sum = cursor.getDouble(0) + cursor.getDouble(1);
        cursor.close();
        return sum;
    }

    /**
     * Lifetime total of the travel_hours column across every row.
     */
    public double getSumOfAllTravelHours(){
        SQLiteDatabase db = m_dbHelper.getReadableDatabase();
        Cursor cursor = db.query(TABLE_NAME, new String[]{"sum(" + C_TRAVEL_HOURS + ")"}, null, null, null, null, null);
        cursor.moveToFirst();
        double sum = cursor.getDouble(0);
        cursor.close();
        return sum;
    }

    /**
     * Convenience overload that sums flop hours without the count_hours filter.
     */
    public double getSumOfFlopHoursBetweenTheseDates(Calendar start, Calendar end){
        return getSumOfFlopHoursBetweenTheseDates(start, end, false);
    }

    /**
     * Unlike the work-hour sum, this does not exclude HOLIDAY jobs. requireCount adds only the
     * count_hours = 1 condition.
     */
    public double getSumOfFlopHoursBetweenTheseDates(Calendar start, Calendar end, boolean requireCount){
        SQLiteDatabase db = m_dbHelper.getReadableDatabase();
        String where = C_DATE + ">=" + start.getTimeInMillis() + " AND " + C_DATE + "<=" + end.getTimeInMillis();
        if (requireCount) {
            where += " AND " + C_COUNT_HOURS + "=1";
        }

        Cursor cursor = db.query(TABLE_NAME, new String[]{"sum(" + C_FLOP_HOURS + ")"}, where, null, null, null, null);
        cursor.moveToFirst();
        double sum = cursor.getDouble(0);

        cursor.close();
        return sum;
    }
    /**
     * Convenience overload that sums travel hours without the count_hours filter.
     */
    public double getSumOfTravelHoursBetweenTheseDates(Calendar start, Calendar end){
        return getSumOfTravelHoursBetweenTheseDates(start, end, false);
    }

    /**
     * Same pattern as the flop-hour sum: inclusive range, optional count_hours = 1, no HOLIDAY
     * exclusion.
     */
    public double getSumOfTravelHoursBetweenTheseDates(Calendar start, Calendar end, boolean requireCount){
        SQLiteDatabase db = m_dbHelper.getReadableDatabase();
        String where = C_DATE + ">=" + start.getTimeInMillis() + " AND " + C_DATE + "<=" + end.getTimeInMillis();
        if (requireCount) {
            where += " AND " + C_COUNT_HOURS + "=1";
        }
        Cursor cursor = db.query(TABLE_NAME, new String[]{"sum(" + C_TRAVEL_HOURS + ")"}, where, null, null, null, null);
        cursor.moveToFirst();
        double sum = cursor.getDouble(0);
        cursor.close();
        return sum;
    }

    /**
     * Unlike getSumOfMileagePayExcludingHolidayBetweenTheseDates, this keeps HOLIDAY jobs in the
     * total.
     */
    public double getSumOfMileagePayBetweenTheseDates(Calendar start, Calendar end){
        SQLiteDatabase db = m_dbHelper.getReadableDatabase();
        String where = C_DATE + ">=" + start.getTimeInMillis() + " AND " + C_DATE + "<=" + end.getTimeInMillis();
        Cursor cursor = db.query(TABLE_NAME, new String[]{"sum(" + C_MILEAGE_PAY + ")"}, where, null, null, null, null);
        cursor.moveToFirst();
        double sum = cursor.getDouble(0);
        cursor.close();
        return sum;
    }

    /**
     * Travel pay over the inclusive range, with no job or count filter.
     */
    public double getSumOfTravelPayBetweenTheseDates(Calendar start, Calendar end){
        SQLiteDatabase db = m_dbHelper.getReadableDatabase();
        String where = C_DATE + ">=" + start.getTimeInMillis() + " AND " + C_DATE + "<=" + end.getTimeInMillis();
        Cursor cursor = db.query(TABLE_NAME, new String[]{"sum(" + C_TRAVEL_PAY + ")"}, where, null, null, null, null);
        cursor.moveToFirst();
        double sum = cursor.getDouble(0);
        cursor.close();
        return sum;
    }

    public double getSumOfEarningsBetweenTheseDates(Calendar start, Calendar end){
        // Opens the readable database and delegates, so both overloads share one query.
        return getSumOfEarningsBetweenTheseDates(start, end, m_dbHelper.getReadableDatabase());
    }

    /**
     * Takes the database from the caller so an already open handle can be reused. Only reads are
     * made, and the handle is not closed here.
     */
    public double getSumOfEarningsBetweenTheseDates(Calendar start, Calendar end, SQLiteDatabase db){
        Cursor cursor = db.query(TABLE_NAME, new String[]{"sum(" + C_EARNINGS + ")"}, C_DATE + ">=" + start.getTimeInMillis() + " AND " + C_DATE + "<=" + end.getTimeInMillis(), null, null, null, null);
        cursor.moveToFirst();
        double sum = cursor.getDouble(0);
        cursor.close();
        return sum;
    }

    /**
     * Looks for the newest row in the range whose average_hours is positive and returns its date
     * as a Calendar in the default time zone. Returns null when no such row exists, so callers
     * must check.
     */
    public Calendar getLatestOnAverageDateBetweenTheseDates(Calendar start, Calendar end){
        SQLiteDatabase db = m_dbHelper.getReadableDatabase();
        Cursor cursor = db.query(TABLE_NAME, new String[]{C_DATE}, C_DATE + ">=" + start.getTimeInMillis() + " AND " + C_DATE + "<=" + end.getTimeInMillis() + " AND " + C_AVERAGE_HOURS + " > 0", null, null, null, C_DATE + " " + "DESC LIMIT 1");
        if (!cursor.moveToFirst()) {
            cursor.close();
            return null;
        }
        long result = cursor.getLong(0);
        cursor.close();

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(result);
        return c;
    }

    /**
     * Convenience overload that reads the latest positive average_hours without the count_hours
     * filter.
     */
    public int getLatestOnAverageHoursBetweenTheseDates(Calendar start, Calendar end){
        return getLatestOnAverageHoursBetweenTheseDates(start, end, false);
    }

    /**
     * Reads average_hours from the newest row in the range that has a positive value (and
     * count_hours = 1 if requested). The value is read with getInt, and the method returns 0 when
     * no row qualifies.
     */
    public int getLatestOnAverageHoursBetweenTheseDates(Calendar start, Calendar end, boolean requireCount){
        SQLiteDatabase db = m_dbHelper.getReadableDatabase();
        String where = C_DATE + ">=" + start.getTimeInMillis() + " AND " + C_DATE + "<=" + end.getTimeInMillis() + " AND " + C_AVERAGE_HOURS + " > 0";
        if (requireCount) {
            where += " AND " + C_COUNT_HOURS + "=1";
        }
        Cursor cursor = db.query(TABLE_NAME, new String[]{C_AVERAGE_HOURS}, where, null, null, null, C_DATE + " " + "DESC LIMIT 1");
        if (!cursor.moveToFirst()) {
            cursor.close();
            return 0;
        }
        int result = cursor.getInt(0);
        cursor.close();
        return result;
    }

    /**
     * Log tag for the SQLException messages that insert, update and delete write.
     */
    private static final String TAG = "EntryData";

    /**
     * Converts the instant to a default-time-zone Calendar and normalizes it like the map keys.
     * Any time of day on a listed date therefore matches.
     */
    private boolean isHoliday(Date date){
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        TimeBookApplication.clearCalendarNonDateValues(c);

        return ID_holidays.containsKey(c);
    }

    /**
     * The holiday's name for any time of day on a listed date, or null.
     */
    public static String getHolidayName(Calendar date){
        // Copies the instant into a new Calendar, so the caller's date is left untouched by the
        // normalization.
        Calendar c = Calendar.getInstance();
        c.setTime(date.getTime());
        TimeBookApplication.clearCalendarNonDateValues(c);

        return ID_holidays.get(c);
    }

    /**
     * Returns false the first time a date string is seen and records it in countedHolidays. Every
     * later call with the same date returns true, so within one pass only the first entry on a
     * holiday date is told not to count.
     */
    private boolean shouldWeCountHoliday(String date){
        // Scans the whole list rather than returning at the first hit, which gives the same
        // answer. An empty list means the date has not been seen.
        Boolean IDonDate = false;
        for(int i = 0; i < countedHolidays.size(); i++) {
            if (countedHolidays.get(i).date.equals(date)) {
                IDonDate = true;
            }
        }
        if(!IDonDate){
            Holiday holiday;
            holiday = new Holiday(date, 1);
            countedHolidays.add(holiday);
            return false;
        }
        return true;
    }

    /**
     * Counts listed holiday days from start inclusive, stepping one day at a time while start is
     * before end. This advances the caller's start Calendar in place, so afterwards it sits at or
     * past end. Equal start and end count 0.
     */
    public int getNumberOfIDHolidaysBetween(Calendar start, Calendar end){
        int result = 0;
        Date date = start.getTime();
        while (start.before(end)) {
            if (isHoliday(date)) result++;
            start.add(Calendar.DATE, 1);
            date = start.getTime();
        }

        return result;
    }

    public int getNumberOfShiftsForIDCalendarBetween(Calendar mStartDate, Calendar mEndDate){
        // countedHolidays is reset per call, so holiday dates seen in an earlier call do not carry
        // over. It is an instance field, so concurrent calls on one EntryData share it.
        countedHolidays = new ArrayList<>();
        // Counts entries in the inclusive range that are not Off and have a non-blank job. On a
        // listed holiday, the first such entry is skipped and any later ones on the same date are
        // counted.
        int counter = 0;
        Cursor cursor = getEntriesBetweenTheseDates(mStartDate, mEndDate);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            // yyyy-MM-dd in Locale.US gives one stable string per calendar day, which is the key
            // shouldWeCountHoliday compares.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date date = new Date(cursor.getLong(cursor.getColumnIndex(EntryData.C_DATE)));
            String dateString = format.format(date);

            if (!cursor.getString(cursor.getColumnIndex(EntryData.C_SHIFT)).equals("Off") && cursor.getString(cursor.getColumnIndex(EntryData.C_JOB)) != null && !cursor.getString(cursor.getColumnIndex(EntryData.C_JOB)).trim().isEmpty()){ // If it's not an Off shift and the job isn't blank, count it
                // The && short-circuits, so shouldWeCountHoliday runs, and records a date, only
                // for holiday rows. For example, two working rows on one listed holiday: the first
                // sees false from shouldWeCountHoliday and is not counted, and the second sees
                // true and is counted, giving 1.
                if (!(isHoliday(date) && !shouldWeCountHoliday(dateString))) {
                    counter += 1;
                }
            }
            cursor.moveToNext();
        }
        cursor.close();
        return counter;
    }

    /**
     * Adds the earnings of rows in the inclusive range that are not Off and have count_hours of 0,
     * which are the rows that requireCount leaves out in the sums above.
     */
    public double getEarningsForSteadyCalendarBetween(Calendar mStartDate, Calendar mEndDate){
        countedHolidays = new ArrayList<>();
        double sum = 0;
        Cursor cursor = getEntriesBetweenTheseDates(mStartDate, mEndDate);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // count_hours is an integer column read with getString, so a stored 0 compares as the
            // string "0".
            if (!cursor.getString(cursor.getColumnIndex(EntryData.C_SHIFT)).equals("Off") && cursor.getString(cursor.getColumnIndex(EntryData.C_COUNT_HOURS)).equals("0")){  // if it's not an Off shift and count_hours is 0, add to the sum
                sum += cursor.getDouble(cursor.getColumnIndex(EntryData.C_EARNINGS));
            }
            cursor.moveToNext();
        }
        cursor.close();
        return sum;
    }

    /**
     * Uses the same row filter as getEarningsForSteadyCalendarBetween, but adds regular plus
     * overtime hours instead of earnings.
     */
    public double getNumberOfHoursForSteadyCalendarBetween(Calendar mStartDate, Calendar mEndDate){
        countedHolidays = new ArrayList<>();
        double sum = 0;
        Cursor cursor = getEntriesBetweenTheseDates(mStartDate, mEndDate);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            if (!cursor.getString(cursor.getColumnIndex(EntryData.C_SHIFT)).equals("Off") && cursor.getString(cursor.getColumnIndex(EntryData.C_COUNT_HOURS)).equals("0")){  // if it's not an Off shift and count_hours is 0, add to the sum
                sum = sum + cursor.getDouble(cursor.getColumnIndex(EntryData.C_HOURS))
                        + cursor.getDouble(cursor.getColumnIndex(EntryData.C_OT_HOURS));
            }
            cursor.moveToNext();
        }
        cursor.close();
        return sum;
    }

    /**
     * Uses the same row filter as the other count_hours = 0 methods. Unlike the per-holiday
     * counter above, holiday dates get no special handling here.
     */
    public int getNumberOfShiftsForSteadyCalendarBetween(Calendar mStartDate, Calendar mEndDate){
        countedHolidays = new ArrayList<>();
        int counter = 0;
        Cursor cursor = getEntriesBetweenTheseDates(mStartDate, mEndDate);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // Counts each non-Off row with count_hours 0.
            if (!cursor.getString(cursor.getColumnIndex(EntryData.C_SHIFT)).equals("Off") && cursor.getString(cursor.getColumnIndex(EntryData.C_COUNT_HOURS)).equals("0")){  // if it's not an Off shift and count_hours is 0, count it
                counter += 1;
            }
            cursor.moveToNext();
        }
        cursor.close();
        return counter;
    }

    /**
     * insertOrThrow raises SQLException on a constraint failure such as a missing not-null column.
     * It is caught and logged, so the caller gets no signal that the row was not stored.
     * dataChanged runs only after a successful insert.
     */
    public void insert(ContentValues values) {
        SQLiteDatabase db = m_dbHelper.getWritableDatabase();
        try {
            synchronized (TimeBookApplication.dbLock) {
                db.insertOrThrow(TABLE_NAME, null, values);
                buMgr.dataChanged();
            }
        } catch (SQLException e) {
            Log.e(TAG, "insert ", e);
        }
    }

    /**
     * Updates the row with this _id, bound as an argument. An id that matches nothing changes no
     * rows and throws nothing, and dataChanged is still called.
     */
    public void update(ContentValues values, String id) {
        SQLiteDatabase db = m_dbHelper.getWritableDatabase();
        try {
            synchronized (TimeBookApplication.dbLock) {
                db.update(TABLE_NAME, values, C_ID + "=?", new String[]{id});
                buMgr.dataChanged();
            }
        } catch (SQLException e) {
            Log.e(TAG, "insert ", e);
        }

    }

    /**
     * Removes the row with this _id under the shared lock. A missing id is not an error, and the
     * backup notice is still sent.
     */
    public void delete(String id){
        SQLiteDatabase db = m_dbHelper.getWritableDatabase();
        try {
            synchronized (TimeBookApplication.dbLock) {
                db.delete(TABLE_NAME, C_ID + "=?", new String[]{id});
                buMgr.dataChanged();
            }
        } catch (SQLException e) {
            Log.e(TAG, "delete ", e);
        }
    }

    /**
     * Returns the distinct day numbers, as strings, that have any entry in the month and year,
     * whatever the shift or job. The month uses Calendar numbering from 0, and no order is
     * requested.
     */
    public ArrayList<String> getListOfDatesWithJobEntry(int month, int year){
        Cursor cursor = null;
        ArrayList<String> dateList = new ArrayList<>();
        SQLiteDatabase db = m_dbHelper.getReadableDatabase();
        cursor = db.query(true, TABLE_NAME, new String[] {C_DAY}, C_MONTH + "=" + month + " AND " + C_YEAR + "=" + year, null, null, null, null, null);
        while (cursor.moveToNext()) {
            int day = cursor.getInt(cursor.getColumnIndex(C_DAY));
            dateList.add(Integer.valueOf(day).toString());
        }
        cursor.close();
        return dateList;
    }

    /**
     * Imports one text record. Field 0 is a month-day-year date split on '-' or '/'. For example,
     * "3/15/2022" gives month 2, day 15 and year 2022. Type 0 and type 1 records put hours,
     * earnings and notes at different positions. A row is inserted only when no row with the same
     * date, shift, job and hours exists.
     */
    public void addStringArrayToDatabase(String[] record, int type){
        String[] dates = record[0].split("[-/]");
        ContentValues values = new ContentValues();
        // Month, Day, Year
        values.put(EntryData.C_MONTH, Integer.parseInt(dates[0]) - 1); // Calendar months start from 0
        values.put(EntryData.C_DAY, Integer.parseInt(dates[1]));
        values.put(EntryData.C_YEAR, Integer.parseInt(dates[2]));

        Calendar c = Calendar.getInstance();
        TimeBookApplication.clearCalendarNonDateValues(c);
        // c was normalized before this set, which changes only year, month and day. C_DATE is
        // therefore the start of that local day, the form the range and equality queries compare
        // against.
        c.set(values.getAsInteger(EntryData.C_YEAR), values.getAsInteger(EntryData.C_MONTH), values.getAsInteger(EntryData.C_DAY));
        values.put(EntryData.C_DATE, c.getTimeInMillis());

        String shift = record[1];
        // Shift codes "1" to "5" map to named shifts. Any other value, including an empty string,
        // is stored as "Off", which the counting methods skip.
        if(shift.equals("1")){
            values.put(EntryData.C_SHIFT, "Day");
        } else if (shift.equals("2")){
            values.put(EntryData.C_SHIFT, "Night");
        } else if (shift.equals("3")){
            values.put(EntryData.C_SHIFT, "Hoot");
        } else if (shift.equals("4")) {
            values.put(EntryData.C_SHIFT, "Vaca");
        } else if (shift.equals("5")){
            values.put(EntryData.C_SHIFT, "Disab");
        } else {
            values.put(EntryData.C_SHIFT, "Off");
        }

        values.put(EntryData.C_LOCATION, record[2]);
        values.put(EntryData.C_SHIP, record[3]);
        values.put(EntryData.C_JOB, record[4]);

        if(type == 0){
            values.put(EntryData.C_HOURS, Double.parseDouble(record[5]));
            // substring(1) drops the first character unconditionally, so "$120.50" is stored as
            // 120.50. A value with no leading symbol would lose its first digit.
            values.put(EntryData.C_EARNINGS, Double.parseDouble(record[6].substring(1))); // take off the "$" as well.
            values.put(EntryData.C_NOTES, record[7]);

            // Since not in an array
            values.put(EntryData.C_FLOP_HOURS, 0);
            values.put(EntryData.C_AVERAGE_HOURS, 0);
            values.put(EntryData.C_TRAVEL_LOCATION, "");
            values.put(EntryData.C_TRAVEL_HOURS, 0);
            values.put(EntryData.C_TRAVEL_PAY, 0);
            values.put(EntryData.C_COUNT_HOURS, 1);
            values.put(EntryData.C_COUNT_30_HOURS, 1);
            values.put(EntryData.C_AVERAGE_HOURS_30, 0);
            values.put(EntryData.C_MILEAGE, 0);
            values.put(EntryData.C_MILEAGE_PAY, 0);
            values.put(EntryData.C_OT_HOURS, 0);

        } else if (type == 1){
            // Type 1 records carry overtime, flop, average and travel fields at fixed positions.
            // Positions 5, 11, 12 and 16 are not read.
            values.put(EntryData.C_HOURS, Double.parseDouble(record[6]));
            values.put(EntryData.C_OT_HOURS, Double.parseDouble(record[7]));
            values.put(EntryData.C_EARNINGS, Double.parseDouble(record[8].substring(1))); // take off the "$" as well
            values.put(EntryData.C_FLOP_HOURS, Double.parseDouble(record[9]));
            values.put(EntryData.C_AVERAGE_HOURS, Double.parseDouble(record[10]));
            values.put(EntryData.C_TRAVEL_LOCATION, record[13]);
            values.put(EntryData.C_TRAVEL_HOURS, Double.parseDouble(record[14]));
            values.put(EntryData.C_TRAVEL_PAY, Double.parseDouble(record[15].substring(1))); // take off the "$"
            values.put(EntryData.C_NOTES, record[17]);

            // Since not in an array
            values.put(EntryData.C_COUNT_HOURS, 1);
            values.put(EntryData.C_COUNT_30_HOURS, 1);
            values.put(EntryData.C_AVERAGE_HOURS_30, 0);
            values.put(EntryData.C_MILEAGE, 0);
            values.put(EntryData.C_MILEAGE_PAY, 0);
        }

        // Keeps a re-import of the same file from duplicating rows, since it checks date, shift,
        // job and hours before inserting.
        if(!entryAlreadyExists(values)) {
            insert(values);
        }
    }

    /**
     * C_DATE and C_HOURS are inlined as text, while shift and job are bound as arguments. Equal
     * hours compare as SQLite reals, so 8 and 8.0 match.
     */
    private boolean entryAlreadyExists(ContentValues values) {
        SQLiteDatabase db = m_dbHelper.getReadableDatabase();
        Cursor cursor = db.query(TABLE_NAME, null, C_DATE + "=" + values.getAsString(C_DATE) + " AND " + C_SHIFT + "=? AND " + C_JOB + "=? AND " + C_HOURS + "=" + values.getAsString(C_HOURS), new String[]{values.getAsString(C_SHIFT), values.getAsString(C_JOB)}, null, null, null);
        boolean exists = cursor.getCount() > 0;
        cursor.close();
        return exists;
    }

    // Holds a date already counted as a holiday shift
    public class Holiday{
        /**
         * The yyyy-MM-dd key that shouldWeCountHoliday compares with equals.
         */
        String date;
        Object holiday;

        /**
         * A non-static inner class, so each instance is tied to the enclosing EntryData.
         * shouldWeCountHoliday always passes 1 as data.
         */
        public Holiday(String date, Object data) {

            this.date = date;
            this.holiday = data;
        }
    }
}
