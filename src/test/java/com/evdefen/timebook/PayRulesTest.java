/*
 * Checks the entry form's default regular and overtime hours, and the earnings it shows, across a
 * set of locals, shifts, days and jobs, before anything is saved. Each case sets the profile,
 * opens a fresh form for the given day and picks a job. It then reads the hours fields or the
 * earnings text as the form computed them. Saved entries and the career-hours preferences carry
 * into later cases within one test, because the pay rate follows the hours already worked.
 */
package com.evdefen.timebook;

import static com.evdefen.timebook.AppDriver.*;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/**
 * The entry form's default hours split and its live earnings, for a weekday (Wed 10 July 2024),
 * a Saturday (13 July 2024) and a holiday (Thu 4 July 2024).
 */
@RunWith(RobolectricTestRunner.class)
public class PayRulesTest {

    /**
     * Each call sets the profile again, so a case never inherits the previous case's local or
     * shift.
     */
    private static EntryActivity form(String local, String shift, int day, String job) {
        profile(local, shift);
        EntryActivity entry = newEntry(2024, Calendar.JULY, day);
        selectJob(entry, job);
        return entry;
    }

    private static void assertSplit(EntryActivity entry, String hours, String otHours) {
        assertEquals(hours, text(entry, R.id.hoursEntry));
        assertEquals(otHours, text(entry, R.id.ot_hoursEntry));
    }

    private static String earnings(EntryActivity entry) {
        return text(entry, R.id.earningsTextView);
    }

    @Test
    public void defaultHoursSplit() {
        assertSplit(form("Local 13", "Day", 10, "DOCK BOSS"), "8.0", "2.0");
        assertSplit(form("Local 13", "Hoot", 10, "DOCK BOSS"), "5.0", "2.0");
        // On the Saturday the night shift puts all 8 default hours into overtime, and on the
        // holiday the hoot shift does the same with its 5.
        assertSplit(form("Local 13", "Night", 13, "LASH"), "0.0", "8.0");
        assertSplit(form("Local 13", "Hoot", 4, "LASH"), "0.0", "5.0");
        assertSplit(form("Local 13", "Day", 4, "L/S HOLIDAY"), "8.0", "0.0");
        // The job names used for Local 500 end with a space, and that space is part of the text
        // selectJob looks for.
        assertSplit(form("Local 500", "Day", 10, "DOCK BOSS "), "8.0", "0.0");
        assertSplit(form("Local 500", "Hoot", 10, "DOCK BOSS "), "6.5", "0.0");
        assertSplit(form("Local 500", "Day", 4, "DOCK BOSS "), "8.0", "0.0");
        assertSplit(form("Local 500", "Day", 13, "DOCK BOSS "), "8.0", "0.0");
        // This dispatcher job defaults to 11 hours: 5 regular and 6 overtime.
        assertSplit(form("Local 63", "Day", 10, "JOINT CLERKS LRC DISPATCHER"), "5.0", "6.0");
        assertSplit(form("Local 13", "Night", 10, "L/S DISPATCHER"), "6.0", "6.0");
    }

    @Test
    public void shiftMultipliersOvertimeAndHolidays() {
        assertEquals("$316.16", earnings(form("Local 13", "Day", 10, "LASH")));
        // Night pays 421.52 for the same 8 hours, a third more than the day's 316.16.
        assertEquals("$421.52", earnings(form("Local 13", "Night", 10, "LASH")));
        assertEquals("$316.15", earnings(form("Local 13", "Hoot", 10, "LASH")));
        // The Saturday and holiday day shifts pay 474.24, which is 316.16 × 1.5.
        assertEquals("$474.24", earnings(form("Local 13", "Day", 13, "LASH")));
        assertEquals("$355.70", earnings(form("Local 13", "Hoot", 13, "LASH")));
        assertEquals("$474.24", earnings(form("Local 13", "Day", 4, "LASH")));
        // The holiday job, worked on the holiday, pays the same as an ordinary weekday.
        assertEquals("$316.16", earnings(form("Local 13", "Day", 4, "L/S HOLIDAY")));
        assertEquals("$634.48", earnings(form("Local 63", "Day", 10, "JOINT CLERKS LRC DISPATCHER")));
        assertEquals("$662.88", earnings(form("Local 13", "Night", 10, "L/S DISPATCHER")));
    }

    @Test
    public void steadyBonusAndDaysideGuarantee() {
        assertEquals("$621.91", earnings(form("Local 13", "Day", 10, "FLEX STEADY TRANS")));
        assertEquals("$658.17", earnings(form("Local 13", "Night", 13, "STEADY DAYSIDE GUARANTEE")));
    }

    @Test
    public void canadianRates() {
        EntryActivity entry = form("Local 500", "Hoot", 10, "DOCK BOSS ");
        // Typed hours replace the default split and the earnings follow. 6 hoot hours give 600.42,
        // about 100.07 an hour, while 10 day hours give 707.42.
        type(entry, R.id.hoursEntry, "6");
        assertEquals("$600.42", earnings(entry));
        entry = form("Local 500", "Day", 10, "DOCK BOSS ");
        type(entry, R.id.hoursEntry, "10");
        assertEquals("$707.42", earnings(entry));
        assertEquals("$823.20", earnings(form("Local 500", "Night", 13, "DOCK BOSS ")));
    }

    @Test
    public void payBracketFromHoursToThePriorWeeksClose() {
        // The count starts at 995 career hours. The day 8 entry is in the same week as day 10, so
        // it does not count yet and the pay stays $316.16. The day 1 entry is in an earlier week,
        // which lifts the total to 1003 hours and the rate to 40.52 an hour, so 8 hours pay
        // $324.16.
        preferences().edit().putString("prefs_initial_career_hours", "995").commit();
        EntryActivity later = form("Local 13", "Day", 8, "LASH");
        click(later, R.id.saveButton);
        assertEquals("$316.16", earnings(form("Local 13", "Day", 10, "LASH")));
        EntryActivity earlier = form("Local 13", "Day", 1, "LASH");
        click(earlier, R.id.saveButton);
        assertEquals("$324.16", earnings(form("Local 13", "Day", 10, "LASH")));

        // Higher starting hours give higher rates: 42.52 an hour at 2500 hours, and 54.85 at 5000.
        preferences().edit().putString("prefs_initial_career_hours", "2500").commit();
        assertEquals("$340.16", earnings(form("Local 13", "Day", 10, "LASH")));
        preferences().edit().putString("prefs_initial_career_hours", "5000").commit();
        assertEquals("$438.80", earnings(form("Local 13", "Day", 10, "LASH")));
        // The top-bracket box pays the 5000-hour rate even with zero hours entered.
        preferences().edit().putString("prefs_initial_career_hours", "0")
                .putBoolean("prefs_top_pay_bracket", true).commit();
        assertEquals("$438.80", earnings(form("Local 13", "Day", 10, "LASH")));
    }

    /**
     * Always uses the day shift; only the local, date and job vary.
     */
    private static String earningsOn(String local, int year, int month, int day, String job) {
        profile(local, "Day");
        EntryActivity entry = newEntry(year, month, day);
        selectJob(entry, job);
        return earnings(entry);
    }

    @Test
    public void theRateInForceOnTheEntrysDate() {
        assertEquals("$304.64", earningsOn("Local 13", 2023, Calendar.AUGUST, 9, "LASH"));
        // 8 hours at 42.48, 48.82 and 41.92, with 2 clerk OT hours at 1.5 times
        assertEquals("$339.84", earningsOn("Local 10", 2015, Calendar.MARCH, 2, "FM-GEARMAN"));
        assertEquals("$390.56", earningsOn("Local 19", 2024, Calendar.AUGUST, 1, "GRAIN OILER"));
        assertEquals("$461.12", earningsOn("Local 63", 2024, Calendar.AUGUST, 1, "15% BASIC HATCH CLERK"));
        // a category with no rate yet on the date pays nothing
        assertEquals("$0.00", earningsOn("Local 13", 2018, Calendar.MARCH, 5, "STEADY DAYSIDE GUARANTEE"));
        // The starting hours also change the rate used on an older date.
        preferences().edit().putString("prefs_initial_career_hours", "1500").commit();
        assertEquals("$354.00", earningsOn("Local 19", 2022, Calendar.JANUARY, 10, "GRAIN OILER"));
    }
}
