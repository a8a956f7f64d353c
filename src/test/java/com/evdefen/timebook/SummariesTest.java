/*
 * Drives the app's summary screens through Robolectric the way a user would: entries are saved
 * through the entry form, the calendar is shown at July 2024 with the 10th tapped, and a summary
 * button or menu item is pressed. open() checks that the calendar started the expected activity
 * and then builds that activity from the same intent, so whatever the calendar put into it reaches
 * the summary. The assertions read titles, list rows and footer totals. Some tests change
 * preferences between openings to compare locals and categories. The sums below fit a weekday LASH
 * shift earning $316.16 and a Saturday one earning $474.24.
 */
package com.evdefen.timebook;

import static com.evdefen.timebook.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/**
 * Each summary opened as the calendar opens it, on Wed 10 July 2024, over entries saved through
 * the entry form.
 */
@RunWith(RobolectricTestRunner.class)
public class SummariesTest {

    /** July 2024, Local 13: travel on the 1st, a holiday job on the 4th, LASH on the 8th, 10th and 13th. */
    private static void july() {
        profile("Local 13", "Day");
        // The travel block rides on the 1 July LASH entry: 2 hours and $50 to LB. The week test
        // finds it in the week of 6 July, and the month test finds it only under August.
        EntryActivity travel = fill(Calendar.JULY, 1, "LASH");
        type(travel, R.id.travelLocationEntry, "LB");
        type(travel, R.id.travelHoursEntry, "2");
        type(travel, R.id.travelPayEntry, "50");
        save(travel);
        save(fill(Calendar.JULY, 4, "L/S HOLIDAY"));
        save(fill(Calendar.JULY, 8, "LASH"));
        save(fill(Calendar.JULY, 10, "LASH"));
        save(fill(Calendar.JULY, 13, "LASH"));
    }

    /**
     * Opens a summary as the calendar does: showMonth and tapDay select Wed 10 July 2024, so the
     * report covers that day's week, month or year.
     */
    private static <T extends Activity> T open(Class<T> summary, int button) {
        CalendarActivity calendar = startCalendar().get();
        showMonth(calendar, 2024, Calendar.JULY);
        tapDay(calendar, 10);
        // These four are options-menu items, so they are fired through the shadow's clickMenuItem;
        // the week, month and hours summaries are buttons in the layout and get a plain click.
        if (button == R.id.action_hours_per_job_report || button == R.id.action_earnings_report
                || button == R.id.action_id_calendar || button == R.id.action_steady_calendar) {
            shadowOf(calendar).clickMenuItem(button);
        } else {
            click(calendar, button);
        }
        Intent started = nextStarted(calendar);
        // Checking the started class first makes a wrong button fail here, rather than later as a
        // bad cast or a missing view.
        assertEquals(summary.getName(), started.getComponent().getClassName());
        // Built from the calendar's own intent, so any extras the calendar set reach the summary.
        T activity = Robolectric.buildActivity(summary, started).setup().get();
        // Lets work posted during setup run before the caller reads any view.
        idle();
        return activity;
    }

    private static String row(Activity activity, int list, int position, int field) {
        ListView listView = (ListView) activity.findViewById(list);
        // Asks the adapter for the row view directly, with no view to recycle, so rows beyond the
        // visible part of the list can be read without layout or scrolling.
        View row = listView.getAdapter().getView(position, null, listView);
        return ((android.widget.TextView) row.findViewById(field)).getText().toString();
    }

    private static void swipeRight(Activity activity, int id) {
        View view = activity.findViewById(id);
        // A rightward drag from x 100 to 400 at a fixed y over 40 ms. All three events share one
        // down time, so they form one gesture.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 250, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 400, 100, 0));
        idle();
    }

    @Test
    public void weekSummaryRunsSaturdayToFriday() {
        july();
        WeekSummaryActivity week = open(WeekSummaryActivity.class, R.id.weekSummaryButton);
        // 10 July 2024 is a Wednesday, so its Saturday-to-Friday week is 6 to 12 July; of the
        // saved days only the 8th and 10th fall in it.
        assertEquals("Week Report: 07/06-07/12", text(week, R.id.title));
        assertEquals(2, count(week, R.id.weekEntries));
        assertEquals("07/08", row(week, R.id.weekEntries, 0, R.id.textMonthDate));
        assertEquals(1, count(week, R.id.travelEntries));
        // The one travel row is the block saved with the 1 July entry.
        assertEquals("TRAVEL (LASH)", row(week, R.id.travelEntries, 0, R.id.textJob));
        // 18.0 = two 8-hour LASH shifts plus 2 travel hours; $682.32 = 2 × 316.16 + 50 travel pay.
        assertEquals("Total: 18.0 hrs / $682.32", text(week, R.id.weeklyHoursAndEarningsTextView));

        click(week, R.id.nextButton);
        assertEquals("Week Report: 07/13-07/19", text(week, R.id.title));
        assertEquals(0, count(week, R.id.travelEntries));
        // Only Saturday 13 July falls in this week: 8 hours at $474.24, one and a half times the
        // weekday $316.16.
        assertEquals("Total: 8.0 hrs / $474.24", text(week, R.id.weeklyHoursAndEarningsTextView));
        swipeRight(week, R.id.weekSummaryLayout);
        // Swiping right must undo the Next click.
        assertEquals("Week Report: 07/06-07/12", text(week, R.id.title));

        ListView entries = (ListView) week.findViewById(R.id.weekEntries);
        // Position 1 is the 10 July row, since row 0 is 07/08; clicking it opens the entry form on
        // that date.
        entries.performItemClick(null, 1, 0);
        Intent edit = nextStarted(week);
        assertEquals(EntryActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("Wed, 07-10-2024", text(openEntry(edit), R.id.dateTextView));
    }

    @Test
    public void monthSummaryTotalsAndKeepsVacationHours() {
        july();
        MonthSummaryActivity month = open(MonthSummaryActivity.class, R.id.monthSummaryButton);
        assertEquals("Month Report: 07/01-07/31", text(month, R.id.title));
        // Submit stays invisible for Local 13; the Local 63 test below finds it visible.
        assertEquals(View.INVISIBLE, month.findViewById(R.id.submitButton).getVisibility());
        // All five July days are rows, but the 1 July travel is not listed in July; it shows up
        // under August below.
        assertEquals(5, count(month, R.id.monthEntries));
        assertEquals(0, count(month, R.id.travelEntries));
        // 32.0 hours are the four LASH shifts only. $1,738.88 is 3 × 316.16 + 474.24 for those
        // shifts, plus 316.16 for the holiday job, with no travel pay.
        assertEquals("Total: 32.0 hrs / $1,738.88", text(month, R.id.monthlyHoursAndEarningsTextView));
        assertEquals("8.0", row(month, R.id.monthEntries, 4, R.id.textHours));
        // Row 4 is 13 July. 40.0 is five rows of 8, so this running column counts the holiday
        // hours that the footer leaves out.
        assertEquals("40.0", row(month, R.id.monthEntries, 4, R.id.textTotalHours));

        // A lone "." is entered first, text that is not yet a number; the value July keeps is the
        // 16 typed after it.
        type(month, R.id.textVacationHours, ".");
        type(month, R.id.textVacationHours, "16");
        click(month, R.id.nextButton);
        assertEquals("Month Report: 08/01-08/31", text(month, R.id.title));
        assertEquals(1, count(month, R.id.travelEntries));
        // August starts with vacation hours of 0, and it lists July's travel block.
        assertEquals("0", text(month, R.id.textVacationHours));
        click(month, R.id.prevButton);
        // Going back restores July's 16, so vacation hours are kept per month; parsing accepts
        // either 16 or 16.0.
        assertEquals(16.0, Double.parseDouble(text(month, R.id.textVacationHours)), 0);
    }

    @Test
    public void keyAndThirtyPercentTotalsForLocal63() {
        profile("Local 63", "Day");
        // prefs_category decides which column the key and 30% jobs fill. It is switched to Key
        // further down and the summary is reopened.
        preferences().edit().putString("prefs_category", "30 Percent").putString("prefs_location", "Hall").commit();
        save(fill(Calendar.JULY, 8, "30% VESSEL PLANNER"));
        EntryActivity hoot = fill(Calendar.JULY, 9, "25% KEY CLERK");
        click(hoot, R.id.hootButton);
        save(hoot);
        MonthSummaryActivity month = open(MonthSummaryActivity.class, R.id.monthSummaryButton);
        // Visible under Local 63, unlike Local 13 in the month test.
        assertEquals(View.VISIBLE, month.findViewById(R.id.submitButton).getVisibility());
        // a 30% job counts to the 30% column; a key job to the key column, a hoot on a day
        // worker's card with 3 hours more
        assertEquals("0.0", row(month, R.id.monthEntries, 0, R.id.textHours));
        assertEquals("10.0", row(month, R.id.monthEntries, 0, R.id.text30Hours));
        assertEquals("10.0", row(month, R.id.monthEntries, 1, R.id.textHours));
        assertEquals("10.0", row(month, R.id.monthEntries, 1, R.id.textTotal30Hours));
        // The footer holds only the 30% job's 10 hours.
        assertEquals("Total 30% Hrs: 10.0", text(month, R.id.textTotalWorked30Hours));

        preferences().edit().putString("prefs_category", "Key").commit();
        // Reopened under Key: row 0, the 30% job, now shows 0.0 in both columns, while the key job
        // keeps its 10.0 in the regular ones.
        month = open(MonthSummaryActivity.class, R.id.monthSummaryButton);
        assertEquals("0.0", row(month, R.id.monthEntries, 0, R.id.textHours));
        assertEquals("0.0", row(month, R.id.monthEntries, 0, R.id.text30Hours));
        assertEquals("10.0", row(month, R.id.monthEntries, 1, R.id.textHours));
        assertEquals("10.0", row(month, R.id.monthEntries, 1, R.id.textTotalHours));
    }

    @Test
    public void hoursAndEarningsSummaries() {
        july();
        HoursSummaryActivity hours = open(HoursSummaryActivity.class, R.id.hoursSummaryButton);
        assertEquals("0.0", text(hours, R.id.q1HoursTextView));
        // 34.0 = four LASH shifts of 8 plus the 2 travel hours; Q1 has nothing saved.
        assertEquals("34.0", text(hours, R.id.q3HoursTextView));
        assertEquals("34.0", text(hours, R.id.ytdHoursTextView));
        assertEquals("34.0", text(hours, R.id.selectedMonthHoursTextView));
        // 16.0 is the 8th and the 10th, the two shifts of the selected 6–12 July week; unlike the
        // week report's 18.0, no travel hours are added.
        assertEquals("16.0", text(hours, R.id.selectedWeekHoursTextView));
        // Career 42.0 adds the holiday's 8 to the 34.
        assertEquals("42.0", text(hours, R.id.careerHoursTextView));

        // Local 94 with 100 initial career hours: a quarter of 32 and a career of 100 + 40 both
        // fit the 2 travel hours no longer being counted.
        preferences().edit().putString("prefs_local", "Local 94").putString("prefs_initial_career_hours", "100").commit();
        hours = open(HoursSummaryActivity.class, R.id.hoursSummaryButton);
        assertEquals("32.0", text(hours, R.id.q3HoursTextView));
        assertEquals("140.0", text(hours, R.id.careerHoursTextView));

        EarningsSummaryActivity earnings = open(EarningsSummaryActivity.class, R.id.action_earnings_report);
        assertEquals("$0.00", text(earnings, R.id.q1EarningsTextView));
        // Q3 equals the July month total, without the $50 travel pay; the week's $632.32 is its
        // two weekday shifts.
        assertEquals("$1,738.88", text(earnings, R.id.q3EarningsTextView));
        assertEquals("$1,738.88", text(earnings, R.id.ytdEarningsTextView));
        assertEquals("$1,738.88", text(earnings, R.id.selectedMonthEarningsTextView));
        assertEquals("$632.32", text(earnings, R.id.selectedWeekEarningsTextView));

        // 2016's quarters end on Fridays: Saturday 19 March is in Q2
        profile("Local 13", "Day");
        EntryActivity saturday = newEntry(2016, Calendar.MARCH, 19);
        selectJob(saturday, "LASH");
        save(saturday);
        hours = open(HoursSummaryActivity.class, R.id.hoursSummaryButton);
        earnings = open(EarningsSummaryActivity.class, R.id.action_earnings_report);
        ((android.widget.Spinner) hours.findViewById(R.id.yearSelector)).setSelection(9);
        ((android.widget.Spinner) earnings.findViewById(R.id.yearSelector)).setSelection(9);
        // The year lists run newest first (index 1 is 2024 in the job report, index 2 gives 2023
        // in the ID calendar), so index 9 is 2016. idle() lets both screens redraw their quarters
        // before they are read.
        idle();
        assertEquals("0.0", text(hours, R.id.q1HoursTextView));
        assertEquals("8.0", text(hours, R.id.q2HoursTextView));
        assertEquals("$0.00", text(earnings, R.id.q1EarningsTextView));
        assertEquals("$330.16", text(earnings, R.id.q2EarningsTextView));
    }

    @Test
    public void hoursPerJobReport() {
        july();
        HoursPerJobSummaryActivity report = open(HoursPerJobSummaryActivity.class, R.id.action_hours_per_job_report);
        android.widget.Spinner years = (android.widget.Spinner) report.findViewById(R.id.yearSelector);
        years.setSelection(1);
        idle();
        assertEquals("2024", years.getSelectedItem());
        assertEquals(2, count(report, R.id.hoursPerJobEntries));
        // One row per job, with its number of entries in brackets.
        assertEquals("L/S HOLIDAY (1)", row(report, R.id.hoursPerJobEntries, 0, R.id.textJob));
        assertEquals("LASH (4)", row(report, R.id.hoursPerJobEntries, 1, R.id.textJob));
        assertEquals("32.0", row(report, R.id.hoursPerJobEntries, 1, R.id.textHours));
        // $1,422.72 = three weekday shifts at 316.16 plus Saturday the 13th at 474.24; 32.0 is
        // their 4 × 8 hours.
        assertEquals("$1,422.72", row(report, R.id.hoursPerJobEntries, 1, R.id.textPay));
    }

    @Test
    public void idCalendarCountsShiftsAndHolidays() {
        profile("Local 13", "Day");
        save(fill(Calendar.JULY, 4, "LASH"));
        save(fill(Calendar.JULY, 8, "LASH"));
        EntryActivity off = newEntry(2024, Calendar.JULY, 9);
        click(off, R.id.offButton);
        save(off);
        IDCalendarActivity ids = open(IDCalendarActivity.class, R.id.action_id_calendar);
        // Period 7 of 2024 starts Saturday 22 June and takes in the 4th, 8th and 9th of July.
        assertEquals("06/22/2024", text(ids, R.id.textStartDateP7));
        // the first shift on a holiday doesn't count, an off day neither; 20 weekdays less the
        // two holidays of the period
        assertEquals("1", text(ids, R.id.textShiftsWrkdP7));
        // 17 = the 18 countable weekdays less the one shift worked.
        assertEquals("17", text(ids, R.id.textShiftsLeftP7));
        assertEquals("0", text(ids, R.id.textDaysLeftP7));

        // A second job on 4 July does count, so worked goes to 2 and left goes to 16.
        save(fill(Calendar.JULY, 4, "DOCK BOSS"));
        ids = open(IDCalendarActivity.class, R.id.action_id_calendar);
        assertEquals("2", text(ids, R.id.textShiftsWrkdP7));
        assertEquals("16", text(ids, R.id.textShiftsLeftP7));

        // a period with no shifts left is green, and only for its own year
        for (int i = 0; i < 16; i++) {
            // Sixteen more shifts on the 8th use up the 16 that are left.
            save(fill(Calendar.JULY, 8, "LASH"));
        }
        ids = open(IDCalendarActivity.class, R.id.action_id_calendar);
        assertEquals("0", text(ids, R.id.textShiftsLeftP7));
        // A non-null background marks the finished period.
        assertNotNull(ids.findViewById(R.id.period7).getBackground());
        ((android.widget.Spinner) ids.findViewById(R.id.yearSelector)).setSelection(2);
        idle();
        assertEquals("06/24/2023", text(ids, R.id.textStartDateP7));
        // 2023's period 7, from 24 June 2023, has no shifts saved and so no background.
        assertEquals(null, ids.findViewById(R.id.period7).getBackground());
    }

    @Test
    public void steadyCalendarCountsOnlyEntriesLeftOutOfTheHours() {
        profile("Local 13", "Day");
        EntryActivity steady = fill(Calendar.JULY, 8, "LASH");
        ((Switch) steady.findViewById(R.id.countHoursSwitch)).setChecked(false);
        save(steady);
        save(fill(Calendar.JULY, 10, "DOCK BOSS"));
        SteadyCalendarActivity calendar = open(SteadyCalendarActivity.class, R.id.action_steady_calendar);
        // Period 11 starts Saturday 29 June 2024; its one shift is the 8 July LASH, 8 hours at
        // $316.16.
        assertEquals("06/29/2024", text(calendar, R.id.textStartDateP11));
        assertEquals("1", text(calendar, R.id.textShiftsWrkdP11));
        assertEquals("8.0", text(calendar, R.id.textHoursP11));
        assertEquals("$316.16", text(calendar, R.id.textEarningsP11));
    }
}
