/*
 * Drives the calendar and entry screens through Robolectric the way a user would. Taps, clicks and
 * typed text go through the AppDriver helpers, and each check reads the views back. Moving from
 * the calendar to a form means pausing and stopping the calendar controller, opening the entry
 * screen from the captured intent, and saving. The calendar is then restarted and resumed so it
 * shows the new state. Tests that need an existing entry first store one through addEntry, then
 * open it from the entries list.
 */
package com.evdefen.timebook;

import static com.evdefen.timebook.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.GradientDrawable;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class EntriesTest {

    /**
     * Saves an entry with whatever hours the form fills in by itself, by passing null for the
     * typed hours.
     */
    private static void addEntry(ActivityController<CalendarActivity> controller, int day, String job) {
        addEntry(controller, day, job, null);
    }

    /** Adds an entry as a user does: the day tapped twice, a job chosen, hours typed or not, Save. */
    private static void addEntry(ActivityController<CalendarActivity> controller, int day, String job, String hours) {
        CalendarActivity calendar = controller.get();
        tapDay(calendar, day);
        tapDay(calendar, day);
        Intent started = nextStarted(calendar);
        // Fails fast if the double tap started some other screen, so the rest of the helper never
        // types into the wrong activity.
        assertEquals(EntryActivity.class.getName(), started.getComponent().getClassName());
        // The calendar is paused and stopped while the form is in front, as on a device, so the
        // later restart and resume run its return path.
        controller.pause().stop();
        EntryActivity entry = openEntry(started);
        selectJob(entry, job);
        // With null hours the field stays as the form filled it in after the job was picked.
        if (hours != null) {
            type(entry, R.id.hoursEntry, hours);
        }
        click(entry, R.id.saveButton);
        // A form that is finishing after Save has accepted the entry. A refused save leaves it
        // open, as saveWithNoJobOnAWorkingShiftIsRefused checks.
        assertTrue(entry.isFinishing());
        controller.restart().resume();
        idle();
    }

    /**
     * Every test built on this starts from the same profile and month, so a LASH day entry
     * defaults to 8.0 hours paying $316.16.
     */
    private static ActivityController<CalendarActivity> calendarOnJuly2024() {
        profile("Local 13", "Day");
        ActivityController<CalendarActivity> controller = startCalendar();
        showMonth(controller.get(), 2024, Calendar.JULY);
        return controller;
    }

    private static EntryActivity openListedEntry(ActivityController<CalendarActivity> controller) {
        // Clicks row 0, the first entry listed for the shown month, with no row view. The intent
        // it starts is then opened as the form.
        ListView entries = (ListView) controller.get().findViewById(R.id.calendarEntries);
        entries.performItemClick(null, 0, 0);
        Intent started = nextStarted(controller.get());
        controller.pause().stop();
        return openEntry(started);
    }

    @Test
    public void addAnEntryFromTheCalendar() {
        ActivityController<CalendarActivity> controller = calendarOnJuly2024();
        CalendarActivity calendar = controller.get();
        tapDay(calendar, 10);
        tapDay(calendar, 10);
        Intent started = nextStarted(calendar);
        controller.pause().stop();
        EntryActivity entry = openEntry(started);
        // The date line reads as a short weekday, then month-day-year with a two-digit month and
        // day.
        assertEquals("Wed, 07-10-2024", text(entry, R.id.dateTextView));
        selectJob(entry, "LASH");
        assertEquals("8.0", text(entry, R.id.hoursEntry));
        assertEquals("0.0", text(entry, R.id.ot_hoursEntry));
        // 8.0 regular hours and no overtime give $316.16, that is 39.52 an hour.
        assertEquals("$316.16", text(entry, R.id.earningsTextView));
        type(entry, R.id.shipEntry, "MAERSK");
        click(entry, R.id.saveButton);
        assertTrue(entry.isFinishing());
        controller.restart().resume();
        idle();

        // After the resume the saved entry is listed once, and the month summary counts its 8.0
        // hours.
        assertEquals(1, count(calendar, R.id.calendarEntries));
        assertEquals("8.0", text(calendar, R.id.hoursSummaryButton));
        // The day cell's fill is read from its GradientDrawable. After moving to the next month
        // and back, the same cell is drawn again and the test expects a different colour for it.
        assertEquals(0xFF64B5F6, ((GradientDrawable) dayCell(calendar, 10).getBackground()).getColor().getDefaultColor());
        click(calendar, R.id.nextMonthButton);
        click(calendar, R.id.previousMonthButton);
        assertEquals(0xFFFFE082, ((GradientDrawable) dayCell(calendar, 10).getBackground()).getColor().getDefaultColor());
    }

    @Test
    public void theAddButtonGoesThroughTheGate() {
        profile("Local 13", "Day");
        CalendarActivity calendar = startCalendar().get();
        // Shows a month the gate refuses outright: Add only raises the out-of-bounds toast and
        // starts nothing.
        showMonth(calendar, 2026, Calendar.JANUARY);
        click(calendar, R.id.addEntryButton);
        assertEquals(calendar.getString(R.string.year_out_of_bounds), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(calendar));

        // the first try counts 2024 as purchased; 2025 is neither purchased nor, for an old
        // install, in the trial
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        // An install time of zero puts the install far in the past, so the trial has long ended.
        info.firstInstallTime = 0;
        showMonth(calendar, 2025, Calendar.MARCH);
        click(calendar, R.id.addEntryButton);
        // A refused year sends the user to the licence screen instead of the form.
        assertEquals(LicenseActivity.class.getName(), nextStarted(calendar).getComponent().getClassName());
        showMonth(calendar, 2024, Calendar.MARCH);
        click(calendar, R.id.addEntryButton);
        assertEquals(EntryActivity.class.getName(), nextStarted(calendar).getComponent().getClassName());

        // the five-day trial after the install opens any year up to 2025
        info.firstInstallTime = System.currentTimeMillis();
        showMonth(calendar, 2025, Calendar.MARCH);
        click(calendar, R.id.addEntryButton);
        assertEquals(EntryActivity.class.getName(), nextStarted(calendar).getComponent().getClassName());
    }

    @Test
    public void withNoProfileTheSettingsOpen() {
        // No profile is set here, so Add opens the settings screen rather than the entry form.
        CalendarActivity calendar = startCalendar().get();
        showMonth(calendar, 2024, Calendar.MARCH);
        click(calendar, R.id.addEntryButton);
        assertEquals(UserProfileActivity.class.getName(), nextStarted(calendar).getComponent().getClassName());
    }

    @Test
    public void saveWithNoJobOnAWorkingShiftIsRefused() {
        profile("Local 13", "Day");
        EntryActivity entry = newEntry(2024, Calendar.JULY, 10);
        // This is a working shift with no job chosen: Save shows the toast and the form stays
        // open.
        click(entry, R.id.saveButton);
        assertEquals("Please select a job", ShadowToast.getTextOfLatestToast());
        assertFalse(entry.isFinishing());
    }

    @Test
    public void editAnEntryFromTheList() {
        ActivityController<CalendarActivity> controller = calendarOnJuly2024();
        addEntry(controller, 10, "LASH");
        EntryActivity entry = openListedEntry(controller);
        assertEquals("8.0", text(entry, R.id.hoursEntry));
        assertEquals("$316.16", text(entry, R.id.earningsTextView));
        // Turning on the night shift raises the same 8 hours from $316.16 to $421.52, a third
        // more.
        click(entry, R.id.nightButton);
        assertEquals("$421.52", text(entry, R.id.earningsTextView));
        type(entry, R.id.hoursEntry, "11");
        // The pay shown for 11 typed hours is kept, to compare after the entry is saved and
        // reopened.
        String pay = text(entry, R.id.earningsTextView);
        click(entry, R.id.saveButton);
        controller.restart().resume();
        idle();
        // Saving an opened entry updates it, so the list still holds one row.
        assertEquals(1, count(controller.get(), R.id.calendarEntries));

        // the typed hours stay when the entry is opened again and saved with only a note
        entry = openListedEntry(controller);
        assertEquals("11.0", text(entry, R.id.hoursEntry));
        assertEquals(pay, text(entry, R.id.earningsTextView));
        // The night shift was stored with the entry and is still on after reopening.
        assertTrue(((android.widget.ToggleButton) entry.findViewById(R.id.nightButton)).isChecked());
        type(entry, R.id.notesEntry, "note");
        click(entry, R.id.saveButton);
        controller.restart().resume();
        idle();
        // The summary now counts the 11 typed hours rather than the 8 the job suggested.
        assertEquals("11.0", text(controller.get(), R.id.hoursSummaryButton));
        entry = openListedEntry(controller);
        assertEquals(pay, text(entry, R.id.earningsTextView));
    }

    @Test
    public void deleteWithALongPress() {
        ActivityController<CalendarActivity> controller = calendarOnJuly2024();
        addEntry(controller, 10, "LASH");
        ListView entries = (ListView) controller.get().findViewById(R.id.calendarEntries);
        // The long-press listener is called directly for position 0, with no row view.
        entries.getOnItemLongClickListener().onItemLongClick(entries, null, 0, 0);
        AlertDialog actions = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The action dialog lists Edit first; item 1 is the delete action.
        assertEquals("Edit", actions.getListView().getAdapter().getItem(0));
        shadowOf(actions).clickOnItem(1);
        idle();
        assertEquals(0, count(controller.get(), R.id.calendarEntries));
        // With the only entry gone, the month summary returns to 0.0.
        assertEquals("0.0", text(controller.get(), R.id.hoursSummaryButton));
    }

    @Test
    public void deleteFromTheEntryScreenAfterYes() {
        ActivityController<CalendarActivity> controller = calendarOnJuly2024();
        addEntry(controller, 10, "LASH");
        EntryActivity entry = openListedEntry(controller);
        click(entry, R.id.deleteButton);
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Only the positive button of the confirmation deletes. The calendar is then resumed so it
        // reloads its list.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        controller.restart().resume();
        idle();
        assertEquals(0, count(controller.get(), R.id.calendarEntries));
    }

    @Test
    public void comebackCopiesTheLatestEarlierEntryAndFlopSetsTheFlop() {
        ActivityController<CalendarActivity> controller = calendarOnJuly2024();
        // There are two earlier entries. The later one, on day 9, has 10 typed hours, so a copy
        // taken from it can be told apart from the default.
        addEntry(controller, 8, "DOCK BOSS");
        addEntry(controller, 9, "LASH", "10");
        // The calendar is sent to the background before the form is opened directly with newEntry.
        controller.pause().stop();
        EntryActivity entry = newEntry(2024, Calendar.JULY, 10);
        click(entry, R.id.nightButton);
        // Comeback copies from day 9, the latest earlier entry, not from day 8. The job, the day
        // shift (overriding the night just chosen) and the 10 hours all come from it.
        click(entry, R.id.comebackButton);
        assertEquals("LASH", selectedJob(entry));
        assertTrue(((android.widget.ToggleButton) entry.findViewById(R.id.dayButton)).isChecked());
        assertEquals("10.0", text(entry, R.id.hoursEntry));

        // Flop fills the location with FLOP, sets 6.0 flop hours and clears the job.
        click(entry, R.id.flopButton);
        assertEquals("FLOP", text(entry, R.id.locationEntry));
        assertEquals("6.0", text(entry, R.id.flopHoursEntry));
        assertEquals("", selectedJob(entry));
        // Unlike a working shift with no job, a flop with an empty job is saved and the form
        // closes.
        click(entry, R.id.saveButton);
        assertTrue(entry.isFinishing());
    }
}
