/*
 * Test helpers that drive the app through Robolectric as a user would. They write settings
 * straight into the default SharedPreferences, start the calendar from the launcher intent, click
 * views and grid items, and open EntryActivity with a date extra. Each action that can post work
 * then calls idle, which runs the main looper's queued tasks, so a test's next check sees that
 * action's effects.
 */
package com.evdefen.timebook;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Drives the app as a user would: settings, the launcher's calendar, taps, and the screens the
 * app starts.
 */
class AppDriver {

    static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    static void profile(String local, String shift) {
        // commit() writes synchronously, so the settings are in place before the next activity
        // starts.
        preferences().edit().putString("prefs_local", local).putString("prefs_shift", shift).commit();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ActivityController<CalendarActivity> startCalendar() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup() takes the activity through create, start, post-create, resume and visible.
        return Robolectric.buildActivity(CalendarActivity.class, launch).setup();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Moves the calendar with its previous and next buttons to the month (0-based). */
    static void showMonth(Activity calendar, int year, int month) {
        Calendar now = Calendar.getInstance();
        try {
            now.setTime(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).parse(text(calendar, R.id.monthYearButton)));
        } catch (ParseException e) {
            throw new AssertionError(e);
        }
        // Months between the shown title and the target: from March 2025 to July 2024, (2024 -
        // 2025) * 12 + 6 - 2 = -8 gives eight previous clicks, and zero steps clicks nothing.
        int steps = (year - now.get(Calendar.YEAR)) * 12 + month - now.get(Calendar.MONTH);
        for (int i = 0; i < Math.abs(steps); i++) {
            click(calendar, steps < 0 ? R.id.previousMonthButton : R.id.nextMonthButton);
        }
    }

    /** The grid cell of a day of the shown month. */
    static View dayCell(Activity calendar, int day) {
        GridView grid = (GridView) calendar.findViewById(R.id.mainCalendarGrid);
        Adapter adapter = grid.getAdapter();
        for (int position = 0; position < adapter.getCount(); position++) {
            // Builds a fresh view per position rather than reading on-screen children; the first
            // cell whose date text equals the day wins, and its position is kept in the tag for
            // tapDay.
            View cell = adapter.getView(position, null, grid);
            if (((TextView) cell.findViewById(R.id.date)).getText().toString().equals(String.valueOf(day))) {
                cell.setTag(position);
                return cell;
            }
        }
        throw new AssertionError("no day " + day);
    }

    static void tapDay(Activity calendar, int day) {
        GridView grid = (GridView) calendar.findViewById(R.id.mainCalendarGrid);
        View cell = dayCell(calendar, day);
        // Clicks the grid item at the stored position, with 0 as its id, as a tap on that cell
        // would.
        grid.performItemClick(cell, (Integer) cell.getTag(), 0);
        idle();
    }

    static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static EntryActivity openEntry(Intent intent) {
        EntryActivity entry = Robolectric.buildActivity(EntryActivity.class, intent).setup().get();
        idle();
        return entry;
    }

    static EntryActivity newEntry(int year, int month, int day) {
        Calendar date = Calendar.getInstance();
        // Only year, month and day are set; the time of day stays at the moment the test runs.
        date.set(year, month, day);
        return openEntry(new Intent(RuntimeEnvironment.getApplication(), EntryActivity.class)
                .putExtra("date", date.getTimeInMillis()));
    }

    /** Opens the entry form on a day of 2024 with the job chosen. */
    static EntryActivity fill(int month, int day, String job) {
        EntryActivity entry = newEntry(2024, month, day);
        selectJob(entry, job);
        return entry;
    }

    static void save(EntryActivity entry) {
        click(entry, R.id.saveButton);
    }

    static void selectJob(EntryActivity entry, String job) {
        Spinner jobs = (Spinner) entry.findViewById(R.id.jobEntry);
        for (int i = 0; i < jobs.getCount(); i++) {
            // Each spinner item is a Cursor row whose column 1 holds the job name, matched
            // exactly.
            if (((Cursor) jobs.getItemAtPosition(i)).getString(1).equals(job)) {
                jobs.setSelection(i);
                idle();
                return;
            }
        }
        throw new AssertionError("no job " + job);
    }

    static String selectedJob(EntryActivity entry) {
        // Reads the text of the view the spinner shows for its selection, not the cursor.
        return ((TextView) ((Spinner) entry.findViewById(R.id.jobEntry)).getSelectedView()).getText().toString();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
        idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static int count(Activity activity, int id) {
        return ((AdapterView<?>) activity.findViewById(id)).getCount();
    }
}
