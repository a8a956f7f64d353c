/*
 * Checks the upgrade the app runs on start when timebook.db is at version 31. Each test queues
 * rows with entry(), and writeVersion31() writes them into a version-31 entry table. The test then
 * starts the calendar, so the app opens and upgrades the file, and upgraded() reads it back at
 * version 42. The assertions cover how stored hours are split into regular hours and ot_hours, how
 * Local 63 key-job earnings are recomputed, and the retroactive pay and snackbar that follow from
 * those recomputations.
 */
package com.evdefen.timebook;

import static com.evdefen.timebook.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.EditTextPreference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A timebook.db of version 31 is in place when the app starts.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

    /** The entry table of version 31: no ot_hours yet. */
    private static final String ENTRY_V31 = "create table entry (_id integer primary key autoincrement, day integer not null,"
            + " month integer not null, year integer not null, date integer not null, shift text not null, ship text not null,"
            + " location text not null, job text not null, hours real not null, flop_hours real not null, average_hours real not null,"
            + " travel_location text not null, travel_hours real not null, travel_pay real not null, notes text not null,"
            + " earnings real not null, count_hours integer not null, count_30_hours integer not null, average_hours_30 real not null,"
            + " mileage real not null, mileage_pay real not null)";

    /**
     * Rows queued by entry(). Nothing reaches the file until writeVersion31() runs, which must
     * happen before the calendar starts.
     */
    private final List<ContentValues> rows = new ArrayList<>();

    private void entry(int year, int month, int day, String shift, String job, double hours, double earnings) {
        Calendar date = Calendar.getInstance();
        // clear() drops the current time and every other field, so date is midnight of that day in
        // the default time zone. month is stored as the zero-based Calendar constant given.
        date.clear();
        date.set(year, month, day);
        ContentValues row = new ContentValues();
        row.put("day", day);
        row.put("month", month);
        row.put("year", year);
        row.put("date", date.getTimeInMillis());
        row.put("shift", shift);
        row.put("job", job);
        row.put("hours", hours);
        row.put("earnings", earnings);
        // Every column of ENTRY_V31 is NOT NULL, so each one without a real value gets an empty
        // string or 0, or insert would reject the row. Both count flags are 1.
        for (String text : new String[]{"ship", "location", "travel_location", "notes"}) {
            row.put(text, "");
        }
        for (String number : new String[]{"flop_hours", "average_hours", "travel_hours", "travel_pay", "average_hours_30", "mileage", "mileage_pay"}) {
            row.put(number, 0);
        }
        row.put("count_hours", 1);
        row.put("count_30_hours", 1);
        rows.add(row);
    }

    private void writeVersion31() {
        File file = RuntimeEnvironment.getApplication().getDatabasePath("timebook.db");
        // The databases folder may not exist before the app has opened any database.
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL(ENTRY_V31);
        for (ContentValues row : rows) {
            db.insert("entry", null, row);
        }
        // Version 31 is what makes the app run its upgrade when it opens the file; upgraded() then
        // expects 42.
        db.setVersion(31);
        db.close();
    }

    /** Rows of the upgraded entry table: hours, ot_hours and earnings, oldest first. */
    private static List<String> upgraded() {
        List<String> result = new ArrayList<>();
        // Opened read-only, so reading the rows cannot change the upgraded file.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("timebook.db").getPath(),
                null, SQLiteDatabase.OPEN_READONLY);
        assertEquals(42, db.getVersion());
        // Ordering by date and then _id keeps the rows in the order they were queued, which is
        // oldest first in every test here.
        try (Cursor cursor = db.rawQuery("select hours, ot_hours, earnings from entry order by date, _id", null)) {
            while (cursor.moveToNext()) {
                // Hours and ot_hours print as Java doubles, such as 8.0; earnings are rounded to
                // two places, such as 454.42.
                result.add(cursor.getDouble(0) + "/" + cursor.getDouble(1) + "/" + String.format("%.2f", cursor.getDouble(2)));
            }
        }
        db.close();
        return result;
    }

    private static void snackbarTexts(View view, List<String> texts) {
        // Walks the whole view tree depth first, collecting the text of every view with the
        // Material snackbar text id, so two snackbars on screen would give two texts.
        if (view.getId() == com.google.android.material.R.id.snackbar_text) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                snackbarTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static List<String> snackbars(CalendarActivity calendar) {
        List<String> texts = new ArrayList<>();
        snackbarTexts(calendar.getWindow().getDecorView(), texts);
        return texts;
    }

    @Test
    public void upgradeFromVersion31ShowsRetroPayOnce() {
        profile("Local 63", "Day");
        entry(2022, Calendar.JULY, 11, "Day", "25% KEY CLERK", 10, 400);
        entry(2022, Calendar.AUGUST, 15, "Day", "CWOG", 10, 123.45);
        entry(2023, Calendar.JULY, 10, "Day", "25% KEY CLERK", 10, 400);
        entry(2023, Calendar.SEPTEMBER, 16, "Day", "25% KEY CLERK", 8, 300);
        writeVersion31();

        CalendarActivity calendar = startCalendar().get();
        TimeBookApplication timebook = (TimeBookApplication) calendar.getApplication();
        // 54.42 = 454.42 − 400 for the one 2022 key job; the CWOG row stays at 123.45 and adds
        // nothing.
        assertEquals(54.42f, timebook.getRetroactivePay2022(), 0.001);
        // 283.30 = (470.26 − 400) + (513.04 − 300) from the two 2023 key jobs.
        assertEquals(283.30f, timebook.getRetroactivePay2023(), 0.001);
        assertFalse(timebook.getShowRetroPay2022());
        assertFalse(timebook.getShowRetroPay2023());
        // Only 2023's amount is announced, although 2022 also has one.
        assertEquals("[Retro pay 2023 = $283.3]", snackbars(calendar).toString());
        // The 10-hour weekday jobs split into 8 regular and 2 overtime hours; Saturday 16
        // September 2023 is all overtime.
        assertEquals(List.of("8.0/2.0/454.42", "8.0/2.0/123.45", "8.0/2.0/470.26", "0.0/8.0/513.04"), upgraded());

        click(calendar, R.id.nextMonthButton);
        // Moving to the next month must not add a second snackbar.
        assertEquals("[Retro pay 2023 = $283.3]", snackbars(calendar).toString());

        UserProfileActivity settings = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        // The settings screen shows both stored amounts as currency.
        assertEquals("$54.42", ((EditTextPreference) settings.findPreference("retroactive_pay_2022")).getSummary().toString());
        assertEquals("$283.30", ((EditTextPreference) settings.findPreference("retroactive_pay_2023")).getSummary().toString());
    }

    @Test
    public void cwogAndPgpAreSkippedAndTheWindowsHaveBounds() {
        profile("Local 63", "Day");
        entry(2022, Calendar.JULY, 1, "Day", "25% KEY CLERK", 8, 111);
        entry(2022, Calendar.AUGUST, 1, "Day", "PGP", 8, 222);
        entry(2022, Calendar.AUGUST, 2, "Day", "CWOG", 8, 333);
        entry(2023, Calendar.SEPTEMBER, 30, "Day", "25% KEY CLERK", 8, 300);
        writeVersion31();

        TimeBookApplication timebook = (TimeBookApplication) startCalendar().get().getApplication();
        // 1 July 2022 and 30 September 2023 lie outside the windows that held 11 July 2022 and 16
        // September 2023 in the test above. So the July row keeps its 111, and the September row
        // is recomputed to 513.04 yet adds no retro pay. The PGP and CWOG rows keep their
        // earnings.
        assertEquals(List.of("8.0/0.0/111.00", "8.0/0.0/222.00", "8.0/0.0/333.00", "0.0/8.0/513.04"), upgraded());
        assertEquals(0f, timebook.getRetroactivePay2022(), 0);
        assertEquals(0f, timebook.getRetroactivePay2023(), 0);
    }

    @Test
    public void recalculationCountsInitialCareerHoursAsTheFormDoes() {
        profile("Local 63", "Day");
        preferences().edit().putString("prefs_initial_career_hours", "5000").commit();
        entry(2022, Calendar.JULY, 11, "Day", "25% KEY CLERK", 10, 400);
        writeVersion31();
        // Starting the calendar upgrades the file before the form is opened.
        startCalendar();
        EntryActivity form = newEntry(2022, Calendar.JULY, 11);
        selectJob(form, "25% KEY CLERK");
        // The form's earnings text minus its first character, the currency sign, must equal the
        // upgraded earnings, so both count the 5000 initial career hours the same way.
        assertEquals("8.0/2.0/" + text(form, R.id.earningsTextView).substring(1), upgraded().get(0));
    }

    @Test
    public void hoursSplitRecomputedForWeekendsHolidaysAndHoots() {
        profile("Local 13", "Day");
        entry(2021, Calendar.DECEMBER, 15, "Hoot", "LASH", 7, 0);
        entry(2021, Calendar.DECEMBER, 16, "Day", "LASH", 9, 0);
        entry(2021, Calendar.DECEMBER, 18, "Hoot", "LASH", 6, 0);
        entry(2021, Calendar.DECEMBER, 24, "Night", "LASH", 8, 0);
        entry(2021, Calendar.DECEMBER, 27, "Off", "", 8, 0);
        writeVersion31();
        startCalendar();
        // Wed 15 Dec hoot 7 → 5/2, Thu 16 day 9 → 8/1, Sat 18 hoot 6 → 0/6, Fri 24 night 8 → 0/8,
        // and Mon 27 off → 0/0 despite the 8 hours stored.
        assertEquals(List.of("5.0/2.0/0.00", "8.0/1.0/0.00", "0.0/6.0/0.00", "0.0/8.0/0.00", "0.0/0.0/0.00"), upgraded());
    }

    @Test
    public void canadianHoursStayRegular() {
        profile("Local 500", "Day");
        entry(2021, Calendar.DECEMBER, 15, "Hoot", "DOCK BOSS ", 7, 0);
        entry(2021, Calendar.DECEMBER, 16, "Day", "DOCK BOSS ", 10, 0);
        entry(2021, Calendar.DECEMBER, 18, "Day", "DOCK BOSS ", 8, 0);
        entry(2021, Calendar.DECEMBER, 24, "Day", "DOCK BOSS ", 8, 0);
        writeVersion31();
        startCalendar();
        // Local 500 keeps every hour regular, even for 10 hours on a weekday, a hoot and Saturday
        // 18 December.
        assertEquals(List.of("7.0/0.0/0.00", "10.0/0.0/0.00", "8.0/0.0/0.00", "8.0/0.0/0.00"), upgraded());
    }
}
