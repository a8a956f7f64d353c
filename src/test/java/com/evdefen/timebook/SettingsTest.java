/*
 * Exercises the settings screen: how its list, text and check-box preferences update each other
 * and the application's getters, and the licence button. It also covers exporting the stored
 * entries to a CSV file in the downloads folder and importing CSV files through the system picker.
 * Tests read the entry table straight through EntryData, so each action is checked in storage as
 * well as in toasts and summaries. An import is driven by clicking the preference, checking the
 * chooser intent it starts, and handing a file URI back as the picker's result.
 */
package com.evdefen.timebook;

import static com.evdefen.timebook.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.widget.Spinner;

import com.evdefen.timebookdatabase.EntryData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static UserProfileActivity openSettings() {
        // setup() takes the activity through create, start and resume, and idle follows before any
        // preference is read.
        UserProfileActivity settings = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        idle();
        return settings;
    }

    private static void clickPreference(UserProfileActivity settings, String key) {
        Preference preference = settings.findPreference(key);
        // Calls the click listener itself; a preference with no listener set would throw here.
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
        idle();
    }

    private static List<String> entryRows() {
        // Builds one line per stored entry holding every column the tests compare. Two such lists
        // are equal only if all those fields match, in the same order.
        EntryData entryData = new EntryData(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication());
        List<String> rows = new ArrayList<>();
        try (Cursor cursor = entryData.getEntriesBetweenTheseDates(start(2000), start(2030))) {
            while (cursor.moveToNext()) {
                rows.add(cursor.getLong(cursor.getColumnIndex("date")) + "," + cursor.getString(cursor.getColumnIndex("shift"))
                        + "," + cursor.getString(cursor.getColumnIndex("location")) + "," + cursor.getString(cursor.getColumnIndex("ship"))
                        + "," + cursor.getString(cursor.getColumnIndex("job")) + "," + cursor.getDouble(cursor.getColumnIndex("hours"))
                        + "," + cursor.getDouble(cursor.getColumnIndex("ot_hours")) + "," + cursor.getDouble(cursor.getColumnIndex("earnings"))
                        + "," + cursor.getString(cursor.getColumnIndex("notes")));
            }
        }
        // The database helper is closed after the try block has closed the cursor.
        entryData.close();
        return rows;
    }

    private static Calendar start(int year) {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes the time fields, so the range starts at midnight on the first of January.
        calendar.clear();
        calendar.set(year, Calendar.JANUARY, 1);
        return calendar;
    }

    private static void importFile(UserProfileActivity settings, File file) {
        clickPreference(settings, "import_csv_button");
        Intent chooser = nextStarted(settings);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent picker = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("text/comma-separated-values", picker.getType());
        // Answers the chooser as if the user had picked the file, with a file URI in the result
        // data.
        shadowOf(settings).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
    }

    private static File csv(String... lines) throws Exception {
        // Each call makes a fresh temporary file, with one line per argument.
        File file = File.createTempFile("import", ".csv");
        try (PrintWriter writer = new PrintWriter(file)) {
            for (String line : lines) {
                writer.println(line);
            }
        }
        return file;
    }

    @Test
    public void settingsFollowTheChosenValues() {
        UserProfileActivity settings = openSettings();
        ListPreference local = (ListPreference) settings.findPreference("prefs_local");
        // The local list has 28 entries, with Local 63 at index 19.
        assertEquals(28, local.getEntries().length);
        assertEquals("Local 63", local.getEntryValues()[19].toString());
        // The Local 63 preference exists only while Local 63 is the chosen local. It appears when
        // that local is chosen, goes when another is picked, and comes back again.
        assertNull(settings.findPreference("prefs_local63"));

        local.setValue("Local 63");
        assertNotNull(settings.findPreference("prefs_local63"));
        assertEquals("Local 63", local.getSummary().toString());
        ((ListPreference) settings.findPreference("prefs_category")).setValue("30 Percent");
        assertEquals("30 Percent", settings.findPreference("prefs_category").getSummary().toString());
        ((ListPreference) settings.findPreference("prefs_shift")).setValue("Night");
        assertEquals("Night", settings.findPreference("prefs_shift").getSummary().toString());
        local.setValue("Local 13");
        assertNull(settings.findPreference("prefs_local63"));
        local.setValue("Local 63");

        // The application's getters return the values just set in the preferences.
        TimeBookApplication timebook = (TimeBookApplication) settings.getApplication();
        assertEquals("Local 63", timebook.getLocal());
        assertEquals("30 Percent", timebook.getCategory());
        EntryActivity entry = newEntry(2024, Calendar.JULY, 10);
        selectJob(entry, "JOINT CLERKS LRC DISPATCHER");
        // After the job is picked, the spinner holds more than one job for this local and
        // category.
        assertTrue(((Spinner) entry.findViewById(R.id.jobEntry)).getCount() > 1);
    }

    @Test
    public void topPayBracketZeroesAndGreysCareerHours() {
        UserProfileActivity settings = openSettings();
        EditTextPreference careerHours = (EditTextPreference) settings.findPreference("prefs_initial_career_hours");
        careerHours.setText("1200");
        assertEquals("1200", careerHours.getSummary().toString());
        assertTrue(careerHours.isEnabled());
        ((CheckBoxPreference) settings.findPreference("prefs_top_pay_bracket")).setChecked(true);
        assertEquals("0", careerHours.getText());
        assertFalse(careerHours.isEnabled());
        assertTrue(((TimeBookApplication) settings.getApplication()).inTopPayBracket());
        ((CheckBoxPreference) settings.findPreference("prefs_top_pay_bracket")).setChecked(false);
        assertTrue(careerHours.isEnabled());
    }

    @Test
    public void retroactivePayBoxesShowTheirAmounts() {
        ((TimeBookApplication) RuntimeEnvironment.getApplication()).setRetroactivePay2022(120.5f);
        UserProfileActivity settings = openSettings();
        EditTextPreference pay2022 = (EditTextPreference) settings.findPreference("retroactive_pay_2022");
        assertEquals("$120.50", pay2022.getSummary().toString());
        assertTrue(pay2022.isEnabled());
        EditTextPreference pay2023 = (EditTextPreference) settings.findPreference("retroactive_pay_2023");
        // The 2023 box shows $0.00 and is disabled.
        assertEquals("$0.00", pay2023.getSummary().toString());
        assertFalse(pay2023.isEnabled());
    }

    @Test
    public void exportWritesTheEntriesAndImportReadsThemBack() throws Exception {
        profile("Local 13", "Day");
        EntryActivity entry = newEntry(2024, Calendar.JULY, 10);
        selectJob(entry, "LASH");
        // The ship name contains a comma, which the export must change to keep the columns
        // aligned.
        type(entry, R.id.shipEntry, "MAERSK, KOBE");
        type(entry, R.id.notesEntry, "wet");
        click(entry, R.id.saveButton);
        entry = newEntry(2024, Calendar.JULY, 11);
        // The second entry is on the hoot shift, so the export holds two rows with different
        // shifts.
        click(entry, R.id.hootButton);
        selectJob(entry, "LASH");
        click(entry, R.id.saveButton);
        // Taken before the export and imports, to compare the table against afterwards.
        List<String> saved = entryRows();

        UserProfileActivity settings = openSettings();
        clickPreference(settings, "export_csv_button");
        File[] exports = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).listFiles();
        // The downloads folder holds just this one export, named mytimebook-…csv.
        assertEquals(1, exports.length);
        assertTrue(exports[0].getName().matches("mytimebook-.*\\.csv"));
        assertEquals("Exported to file:\n" + Environment.DIRECTORY_DOWNLOADS + "/" + exports[0].getName(), ShadowToast.getTextOfLatestToast());
        List<String> lines = Files.readAllLines(exports[0].toPath());
        assertEquals("DATE,SHIFT,LOCATION,SHIP,JOB,HOURS,EARNINGS,NOTES", lines.get(0));
        // This row has the date as month-day-year with no leading zeros, and shift code 1 for day.
        // The location is empty, the ship's comma is replaced by a slash with the space kept, and
        // earnings carry a dollar sign.
        assertEquals("7-10-2024,1,,MAERSK/ KOBE,LASH,8.0,$316.16,wet", lines.get(1));
        // The header plus one line per entry.
        assertEquals(3, lines.size());

        // entries already there are skipped
        importFile(settings, exports[0]);
        assertEquals("Successfully imported .csv file!", ShadowToast.getTextOfLatestToast());
        assertEquals(saved, entryRows());

        // Deletes every entry by its _id, so the second import has to recreate them.
        EntryData entryData = new EntryData(settings, settings.getApplication());
        try (Cursor cursor = entryData.getAllEntries()) {
            while (cursor.moveToNext()) {
                entryData.delete(cursor.getString(cursor.getColumnIndex("_id")));
            }
        }
        importFile(settings, exports[0]);
        // The recreated entries match the saved ones, except that the ship text keeps the slash
        // written by the export.
        assertEquals(saved.toString().replace("MAERSK, KOBE", "MAERSK/ KOBE"), entryRows().toString());
    }

    @Test
    public void importReadsTheBossFormatAndShiftCodes() throws Exception {
        UserProfileActivity settings = openSettings();
        // The file uses a wider header with boss, OT, flop and travel columns, and mixes slash and
        // dash dates.
        importFile(settings, csv("DATE,SHIFT,LOCATION,SHIP,JOB,BOSS,HOURS,OT,EARNINGS,FLOP,AVG,X,Y,TRAVEL LOCATION,TRAVEL HOURS,TRAVEL PAY,Z,NOTES",
                "3/14/2023,2,PIER A,EVER GIVEN,DOCK BOSS,,8,2,$700.50,0,0,,,LONG BEACH,1.5,$30.00,,night, late",
                "3-15-2023,4,,,VACATION,,0,0,$0.00,0,0,,,,0,$0.00,,",
                "3-16-2023,9,,,,,0,0,$0.00,0,0,,,,0,$0.00,,"));
        List<String> rows = entryRows();
        // Shift codes map 2 to Night, 4 to Vaca and 9 to Off. The money text $700.50 is stored as
        // 700.5. The first row has one field more than the header, and that field is joined back
        // onto the note as "night, late".
        assertEquals(3, rows.size());
        assertTrue(rows.get(0), rows.get(0).endsWith(",Night,PIER A,EVER GIVEN,DOCK BOSS,8.0,2.0,700.5,night, late"));
        assertTrue(rows.get(1).contains(",Vaca,"));
        assertTrue(rows.get(2).contains(",Off,"));
    }

    @Test
    public void aBadFileEndsInTheErrorToast() throws Exception {
        UserProfileActivity settings = openSettings();
        importFile(settings, csv("DATE,SHIFT,LOCATION,SHIP,JOB,HOURS,EARNINGS,NOTES",
                "7-1-2024,1,,,LASH,8.0,$316.16,",
                "7-2-2024,1,,,LASH,eight,$316.16,"));
        // The second row's hours are not a number, so the import ends with the error toast. The
        // first row was already stored and stays.
        assertTrue(ShadowToast.showedToast("Error reading .csv file"));
        assertEquals(1, entryRows().size());
    }

    @Test
    public void theLicenceButtonOpensTheLicenceScreen() {
        UserProfileActivity settings = openSettings();
        clickPreference(settings, "license_button");
        Intent started = nextStarted(settings);
        assertEquals(LicenseActivity.class.getName(), started.getComponent().getClassName());
        LicenseActivity licence = Robolectric.buildActivity(LicenseActivity.class, started).setup().get();
        // With nothing bought, the screen shows the not-licensed text and lists both licence items
        // as not purchased, and the greatest purchased year is 0.
        assertEquals(licence.getString(R.string.not_licensed), text(licence, R.id.licensedThroughText));
        assertEquals("2024_license: not purchased\n2025_license: not purchased\n", text(licence, R.id.purchasesText));
        assertEquals(0, ((TimeBookApplication) licence.getApplication()).getGreatestPurchasedYear());
    }
}
