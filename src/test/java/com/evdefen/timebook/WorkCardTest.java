/*
 * Exercises submitting a month's work card from the month summary to a local WorkCardServer.
 * Before each test a Local 63 clerk is set up with login and category preferences and the server's
 * URL, and the server is stopped after it. Tests fill days through the entry form, open the month
 * summary from the calendar, press Submit and read the dialog that the answer leads to. They then
 * inspect what the server received and the month's record in MonthlyData. The last test feeds
 * answers to parseLoginData directly, with no server call.
 */
package com.evdefen.timebook;

import static com.evdefen.timebook.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.widget.TextView;

import com.evdefen.timebookdatabase.MonthlyData;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import workcard.WorkCardServer;

@RunWith(RobolectricTestRunner.class)
public class WorkCardTest {
    private WorkCardServer server;

    @Before
    public void local63Clerk() throws Exception {
        server = new WorkCardServer(0);
        profile("Local 63", "Day");
        preferences().edit().putString("prefs_user", "clerk1").putString("prefs_password", "secret")
                .putString("prefs_location", "Hall").putString("prefs_category", "30 Percent")
                .putString("workcard_url", server.getUrl()).commit();
    }

    @After
    public void stopServer() {
        // Stopped after every test, since each test's setup creates a new server.
        server.stop();
    }

    private static MonthSummaryActivity monthSummary(int year, int month) {
        CalendarActivity calendar = startCalendar().get();
        showMonth(calendar, year, month);
        click(calendar, R.id.monthSummaryButton);
        Intent started = nextStarted(calendar);
        // Built from the calendar's own intent, so the summary opens on the month shown.
        MonthSummaryActivity summary = Robolectric.buildActivity(MonthSummaryActivity.class, started).setup().get();
        idle();
        return summary;
    }

    private static void saveDay(int year, int month, int day, String job) {
        EntryActivity entry = newEntry(year, month, day);
        selectJob(entry, job);
        save(entry);
    }

    private static String popup() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The answer is read from the message view of the latest dialog.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Clicks Submit and waits for the answer's popup, as the main thread gets it. */
    private static String submit(MonthSummaryActivity summary) throws InterruptedException {
        // Submit's answer comes back through the main thread, so the loop idles it every 50 ms
        // until a dialog other than the one seen before appears. It gives up after 200 rounds,
        // about 10 s, and then reads whichever dialog is latest.
        Dialog before = ShadowDialog.getLatestDialog();
        click(summary, R.id.submitButton);
        for (int i = 0; i < 200 && ShadowDialog.getLatestDialog() == before; i++) {
            Thread.sleep(50);
            idle();
        }
        return popup();
    }

    @Test
    public void submitTheMonthsWorkCard() throws Exception {
        for (int day = 1; day <= 28; day++) {
            // Every day of February 2023 is filled, since a partly filled month is refused (see
            // readinessChecks); the 6th is the one 30% job.
            saveDay(2023, Calendar.FEBRUARY, day, day == 6 ? "30% VESSEL PLANNER" : "25% KEY CLERK");
        }
        MonthSummaryActivity summary = monthSummary(2023, Calendar.FEBRUARY);
        String answer = submit(summary);
        assertTrue(answer, answer.matches("Work card submitted with 28 entries on .* for 2/2023"));

        assertEquals(1, server.getSubmissions().size());
        JsonObject card = server.getSubmissions().get(0);
        assertEquals("clerk1", card.get("User").getAsString());
        assertFalse(card.get("Key").getAsString().isEmpty());
        // The Key sent is non-empty and is not the password as stored in the preferences.
        assertFalse(card.get("Key").getAsString().equals("secret"));
        // CurrentMonth is one-based: February is 2, while Calendar.FEBRUARY is 1; getEntries below
        // takes the same 2.
        assertEquals(2, card.get("CurrentMonth").getAsInt());
        assertEquals("percent_category", card.get("percent_category").getAsString());
        assertEquals("hall", card.get("hall_sub_category").getAsString());
        JsonArray jobs = card.getAsJsonArray("Jobs");
        assertEquals(28, jobs.size());
        JsonObject first = jobs.get(0).getAsJsonObject();
        assertEquals("2023-02-01", first.get("date").getAsString());
        assertEquals("22", first.get("jobid").getAsString());
        assertEquals("10.0", first.get("keyinvalue").getAsString());
        assertEquals(1, first.get("date_rows_key").getAsInt());
        // Index 5 is 6 February, the 30% vessel planner, sent with job id 32 and its 10.0 hours
        // under percent.
        JsonObject thirty = jobs.get(5).getAsJsonObject();
        assertEquals("32", thirty.get("jobid").getAsString());
        assertEquals("10.0", thirty.get("percent").getAsString());
        assertEquals("50.0", thirty.get("total").getAsString());

        MonthlyData monthlyData = new MonthlyData(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication());
        try (Cursor month = monthlyData.getEntries(2, 2023)) {
            assertTrue(month.moveToFirst());
            // After the answer, the month's row in MonthlyData is marked submitted and holds the
            // card id and entry count.
            assertEquals(1, month.getInt(month.getColumnIndex("submitted")));
            assertEquals(1, month.getInt(month.getColumnIndex("card_id")));
            assertEquals(28, month.getInt(month.getColumnIndex("count")));
        }
        // looking at the month again keeps its submission record
        summary = monthSummary(2023, Calendar.FEBRUARY);
        try (Cursor month = monthlyData.getEntries(2, 2023)) {
            assertTrue(month.moveToFirst());
            assertEquals(1, month.getInt(month.getColumnIndex("submitted")));
            assertEquals(1, month.getInt(month.getColumnIndex("card_id")));
        }

        answer = submit(summary);
        // A second Submit is refused, and the server's list does not grow.
        assertTrue(answer, answer.startsWith("This month's work card was already submitted on 20"));
        assertEquals(1, server.getSubmissions().size());
    }

    @Test
    public void readinessChecks() throws Exception {
        MonthSummaryActivity summary = monthSummary(2020, Calendar.FEBRUARY);
        // February 2020 is too far back to be allowed.
        assertEquals("Not allowed to submit for this month!", submit(summary));

        Calendar now = Calendar.getInstance();
        summary = monthSummary(now.get(Calendar.YEAR), now.get(Calendar.MONTH));
        // The month in progress cannot be sent until the next one begins.
        assertEquals("Too early to submit, wait for the 1st of next month!", submit(summary));

        saveDay(2023, Calendar.FEBRUARY, 1, "25% KEY CLERK");
        saveDay(2023, Calendar.FEBRUARY, 2, "25% KEY CLERK");
        summary = monthSummary(2023, Calendar.FEBRUARY);
        // 28 days in February 2023 less the 2 filled leaves the 26 missing.
        assertEquals("Current month is missing 26 job events.  You need to have everyday filled out.", submit(summary));
        // None of the refusals reached the server.
        assertTrue(server.getSubmissions().isEmpty());
    }

    @Test
    public void theAnswerBranches() {
        MonthSummaryActivity summary = monthSummary(2023, Calendar.FEBRUARY);
        summary.parseLoginData("{\"0\":{\"count\":1003,\"message\":\"Already sent on\",\"date\":\"2023-03-01\"}}");
        // With count 1003, the text is the message followed by the date.
        assertEquals("Already sent on 2023-03-01", popup());
        summary.parseLoginData("{\"0\":{\"count\":1001,\"message\":\"Unknown user\",\"date\":\"\"}}");
        // With count 1001, the message gets a space and then the empty date, hence the trailing
        // blank.
        assertEquals("Unknown user ", popup());
        summary.parseLoginData("{\"0\":{\"count\":2,\"message\":\"Sent\",\"submitted_at\":\"2023-03-02\",\"work_card_id\":7,"
                + "\"current_month\":2,\"current_year\":2023}}");
        // A count of 2 is taken as success: the message, count, submitted_at and month/year make
        // the text, and work_card_id 7 is stored for February 2023.
        assertEquals("Sent 2 entries on 2023-03-02 for 2/2023", popup());
        MonthlyData monthlyData = new MonthlyData(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication());
        try (Cursor month = monthlyData.getEntries(2, 2023)) {
            assertTrue(month.moveToFirst());
            assertEquals(7, month.getInt(month.getColumnIndex("card_id")));
        }
        Dialog before = ShadowDialog.getLatestDialog();
        summary.parseLoginData("not json");
        assertNotNull(before);
        // Text that is not JSON raises no new dialog; the one from before is still the latest.
        assertEquals(before, ShadowDialog.getLatestDialog());
    }
}
