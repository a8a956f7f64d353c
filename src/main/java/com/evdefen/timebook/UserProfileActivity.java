/*
 * Settings screen that fills the local-selection list from the locals table, shows stored string
 * preferences as their own summaries, and enables or hides dependent settings as values change.
 * The activity registers itself as the shared-preferences listener in onCreate and unregisters in
 * onDestroy, so onSharedPreferenceChanged keeps summaries and enabled states in step while it is
 * alive. Buttons on the screen export the rows from entryData.getAllEntries() to a timestamped CSV
 * in the public Downloads folder, or open a system picker. The picked document comes back through
 * onActivityResult and is parsed line by line into the entry table. Both database helpers are
 * closed in onStop.
 */
package com.evdefen.timebook;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.evdefen.timebookdatabase.EntryData;
import com.evdefen.timebookdatabase.LocalsData;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.Calendar;

/**
 * Preferences come from an XML resource and are looked up by key with findPreference; each cast
 * below expects the key to exist in that hierarchy with that preference type.
 */
public class UserProfileActivity extends PreferenceActivity
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    private static final String TAG = "UserProfileActivity";

    /**
     * Helpers for the locals list and for the time entries; both are closed in onStop, not in
     * onDestroy.
     */
    private LocalsData localsData;
    private EntryData entryData;

    /**
     * Kept in a field because removePreference detaches the category from the screen, and this
     * reference is what allows it to be added back when Local 63 is chosen again.
     */
    PreferenceCategory local63Preference;

    /**
     * Both helpers are created once per activity instance and reused by onCreate, the export and
     * the imports.
     */
    public UserProfileActivity() {
        localsData = new LocalsData(this, getApplication());
        entryData = new EntryData(this, getApplication());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any findPreference call, since every lookup below searches the hierarchy
        // this inflates.
        addPreferencesFromResource(R.layout.activity_user_profile);

        // Set up the ListPreferences for local selection
        Cursor locals = localsData.getAllEntries();
        // The cursor count sizes both arrays, so each row fills exactly one slot; with no locals,
        // the list gets two empty arrays.
        int local_count = locals.getCount();

        CharSequence[] arrayEntries = new CharSequence[local_count];
        CharSequence[] arrayValues = new CharSequence[local_count];

        int count = 0;
        while (locals.moveToNext()) {
            // The same column is used as the shown label and as the stored value, so the saved
            // preference is the local's name, which is what the "Local 63" comparisons test.
            arrayEntries[count] = locals.getString(locals.getColumnIndex("local"));
            arrayValues[count] = locals.getString(locals.getColumnIndex("local"));
            count++;
        }
        locals.close();

        ListPreference localPreference = (ListPreference)findPreference(getString(R.string.prefs_local));
        localPreference.setEntries(arrayEntries);
        localPreference.setEntryValues(arrayValues);

        local63Preference = (PreferenceCategory)findPreference(getString(R.string.prefs_local63));
        PreferenceScreen preferenceScreen = getPreferenceScreen();
        // A null value means no local has been chosen yet; then, as for any local other than Local
        // 63, the Local 63 category is taken off the screen.
        if (localPreference.getValue() != null) {
            if (localPreference.getValue().equals("Local 63")) {
                preferenceScreen.addPreference(local63Preference);
            } else {
                preferenceScreen.removePreference(local63Preference);
            }
        } else {
            preferenceScreen.removePreference(local63Preference);
        }

        // Each summary shows the stored string for that key, read with an empty default, so an
        // unset preference shows a blank summary.
        updateSummary(getString(R.string.prefs_shift));
        updateSummary(getString(R.string.prefs_local));
        updateSummary(getString(R.string.prefs_user));
        updateSummary(getString(R.string.prefs_password));
        updateSummary(getString(R.string.prefs_location));
        updateSummary(getString(R.string.prefs_category));
        updateSummary(getString(R.string.prefs_initial_career_hours));

        // Enable or disable the Initial Hours of Labor text based on whether or not the top pay bracket is checked
        CheckBoxPreference top_pay_bracket = (CheckBoxPreference)findPreference(getString(R.string.prefs_top_pay_bracket));
        EditTextPreference initial_career_hours = (EditTextPreference)findPreference(getString(R.string.prefs_initial_career_hours));
        // The field is editable only while the top-pay-bracket box is unchecked;
        // onSharedPreferenceChanged keeps this in step and also writes "0" when the box becomes
        // checked.
        initial_career_hours.setEnabled(!top_pay_bracket.isChecked());

        // Register a change listener so summaries can be updated
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Registered before the retroactive-pay boxes are filled, so the setText calls below can
        // already reach onSharedPreferenceChanged; the matching unregister is in onDestroy.
        preferences.registerOnSharedPreferenceChangeListener(this);

        Preference exportButton = findPreference("export_csv_button");
        exportButton.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                // Export the entries to a CSV file
                exportCSVFile();
                // Returning true tells the framework the click has been handled; the two handlers
                // below do the same.
                return true;
            }
        });

        Preference importButton = findPreference("import_csv_button");
        importButton.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                // Open import dialog
                importCSVFile();
                return true;
            }
        });

        Preference licenseButton = findPreference("license_button");
        licenseButton.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                // Open the license screen
                startLicenseActivity();
                return true;
            }
        });

        // Grey out the 2014-2015 Retroactive Pay box if there isn't any pay
        // and show the current pay value
        EditTextPreference retroactive_pay_box = (EditTextPreference)findPreference("retroactive_pay_20142015");
        // Each box starts disabled and is enabled only when the application reports an amount
        // above zero, so zero or negative totals stay greyed out; the same steps repeat for the
        // next two boxes.
        retroactive_pay_box.setEnabled(false);
        float totalRetroactive = ((TimeBookApplication)getApplication()).getRetroactivePay20142015();
        if (totalRetroactive > 0)
            retroactive_pay_box.setEnabled(true);
        // setText stores the formatted amount under the box's key, which can route through
        // updateSummary via the listener; setSummary then sets the same formatted text directly.
        retroactive_pay_box.setText(TimeBookApplication.dollarFormat.format(totalRetroactive));
        retroactive_pay_box.setSummary(TimeBookApplication.dollarFormat.format(totalRetroactive));

        // Grey out the 2022 Retroactive Pay box if there isn't any pay
        // and show the current pay value
        EditTextPreference retroactive_pay_box_2022 = (EditTextPreference)findPreference("retroactive_pay_2022");
        retroactive_pay_box_2022.setEnabled(false);
        float totalRetroactive_2022 = ((TimeBookApplication)getApplication()).getRetroactivePay2022();
        if (totalRetroactive_2022 > 0)
            retroactive_pay_box_2022.setEnabled(true);
        retroactive_pay_box_2022.setText(TimeBookApplication.dollarFormat.format(totalRetroactive_2022));
        retroactive_pay_box_2022.setSummary(TimeBookApplication.dollarFormat.format(totalRetroactive_2022));

        // Grey out the 2023 Retroactive Pay box if there isn't any pay
        // and show the current pay value
        EditTextPreference retroactive_pay_box_2023 = (EditTextPreference)findPreference("retroactive_pay_2023");
        retroactive_pay_box_2023.setEnabled(false);
        float totalRetroactive_2023 = ((TimeBookApplication)getApplication()).getRetroactivePay2023();
        if (totalRetroactive_2023 > 0)
            retroactive_pay_box_2023.setEnabled(true);
        retroactive_pay_box_2023.setText(TimeBookApplication.dollarFormat.format(totalRetroactive_2023));
        retroactive_pay_box_2023.setSummary(TimeBookApplication.dollarFormat.format(totalRetroactive_2023));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closed whenever the activity stops being visible, not only when it is destroyed.
        localsData.close();
        entryData.close();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so no callbacks reach this activity after it is
        // destroyed.
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (key.equals(getString(R.string.prefs_top_pay_bracket))) {
            // Enable or disable the Initial Hours of Labor text
            CheckBoxPreference top_pay_bracket = (CheckBoxPreference)findPreference(getString(R.string.prefs_top_pay_bracket));
            EditTextPreference initial_career_hours = (EditTextPreference)findPreference(getString(R.string.prefs_initial_career_hours));
            // Checking the box writes "0" into initial career hours before disabling it, while
            // unchecking only re-enables it and keeps the current value. The write fires this
            // listener again for the hours key, which falls to the last branch and refreshes its
            // summary.
            if (top_pay_bracket.isChecked())
                initial_career_hours.setText("0");
            initial_career_hours.setEnabled(!top_pay_bracket.isChecked());
        } else if (key.equals("prefs_local")) {
            ListPreference localPreference = (ListPreference)findPreference(getString(R.string.prefs_local));
            PreferenceScreen preferenceScreen = getPreferenceScreen();
            String local = localPreference.getValue();
            if (local != null) {
                // When Local 63 is picked, the category is added back and its four summaries are
                // read again from storage.
                if (local.equals("Local 63")) {
                    preferenceScreen.addPreference(local63Preference);
                    updateSummary(getString(R.string.prefs_user));
                    updateSummary(getString(R.string.prefs_password));
                    updateSummary(getString(R.string.prefs_location));
                    updateSummary(getString(R.string.prefs_category));
                } else {
                    preferenceScreen.removePreference(local63Preference);
                }
            } else {
                preferenceScreen.removePreference(local63Preference);
            }
            // The local list's own summary is refreshed in every case, including when no local is
            // set.
            updateSummary(key);
        } else if (key.equals("prefs_vessel_planner")) {
            // Do nothing
        } else
            updateSummary(key);
    }

    /**
     * Sets the preference's summary to its stored string, skipping keys with no preference on this
     * screen. getString throws ClassCastException when the key holds a non-string value such as a
     * checkbox's boolean, so callers must pass keys stored as strings.
     */
    private void updateSummary(String key) {
        Preference pref = findPreference(key);
        if (pref != null) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            String summary = sharedPreferences.getString(key, "");
            pref.setSummary(summary);
        }
    }

    /**
     * Writes a header and one line per entry to the file from getExportCSVFile; a null file ends
     * with a failure toast before anything is written.
     */
    private void exportCSVFile() {
        File file = getExportCSVFile();
        if (file == null) {
            Toast.makeText(this, "Export failed", Toast.LENGTH_LONG).show();
            return;
        }
        // Parent folder plus file name gives a short path for the toasts, for example the
        // Downloads folder name followed by "/mytimebook-" and the timestamp.
        String path = file.getParentFile().getName() + "/" + file.getName();

        try {
            // PrintWriter(File) creates or truncates the file and throws FileNotFoundException, an
            // IOException, if it cannot be opened; later write errors surface only through
            // checkError.
            PrintWriter printer = new PrintWriter(file);
            printer.println("DATE,SHIFT,LOCATION,SHIP,JOB,HOURS,EARNINGS,NOTES");

            Cursor entries = entryData.getAllEntries();

            while (entries.moveToNext()) {
                int day = entries.getInt(entries.getColumnIndex("day"));
                int month = entries.getInt(entries.getColumnIndex("month"));
                int year = entries.getInt(entries.getColumnIndex("year"));
                // The stored month is shifted up by one for output: day 5 with month 0 gives
                // "1-5-" followed by the year and a comma.
                String line = (month + 1) + "-" + day + "-" + year + ",";
                String shift = entries.getString(entries.getColumnIndex("shift"));
                // Shift names map to codes 1 for Day, 2 for Night and 3 for Hoot; any other text,
                // including a different letter case, is written as 0.
                int shift_num = 0;
                if (shift.equals("Day"))
                    shift_num = 1;
                else if (shift.equals("Night"))
                    shift_num = 2;
                else if (shift.equals("Hoot"))
                    shift_num = 3;
                line += shift_num + ",";
                // Commas inside text fields become slashes, so each line keeps exactly eight
                // comma-separated fields to match the header; notes also have line feeds turned
                // into spaces so one entry stays on one line.
                line += entries.getString(entries.getColumnIndex("location")).replace(',', '/') + ",";
                line += entries.getString(entries.getColumnIndex("ship")).replace(',', '/') + ",";
                line += entries.getString(entries.getColumnIndex("job")).replace(',', '/') + ",";
                // Float.toString gives text such as 8.0 or 7.5, and earnings get a leading dollar
                // sign, as in $212.5.
                line += Float.toString(entries.getFloat(entries.getColumnIndex("hours"))) + ",";
                line += "$" + Float.toString(entries.getFloat(entries.getColumnIndex("earnings"))) + ",";
                line += entries.getString(entries.getColumnIndex("notes")).replace(',', '/').replace('\n', ' ');
                printer.println(line);
            }
            entries.close();

            // flush and close run before checkError, so errors from either are included in the
            // check.
            printer.flush();
            printer.close();
            // PrintWriter keeps write errors to itself; checkError reports them
            if (printer.checkError())
                throw new IOException(path);
        } catch (IOException e) {
            // Reached both when the file cannot be opened and when checkError reports a failure;
            // the message is rebuilt from path in both cases.
            String error_message = "Error writing to file:\n" + path;
            Toast.makeText(this, error_message, Toast.LENGTH_LONG).show();
            Log.e(TAG, error_message);
            Toast.makeText(this, "Is Storage permission on for this app?", Toast.LENGTH_LONG).show();
            return;
        }
        // Shown only after the writer closed without a recorded error.
        String message = "Exported to file:\n" + path;
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Builds the export target in the public Downloads directory, creating the directory when
     * absent, and returns null only when mkdirs fails. The name is "mytimebook-" plus the current
     * timestamp string plus ".csv", so exports with different timestamp strings get separate
     * files.
     */
    private File getExportCSVFile() {
        File result = null;

        File collectionFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // Starts true so an existing folder goes straight to building the file name.
        boolean created = true;
        if (!collectionFolder.exists()) {
            created = collectionFolder.mkdirs();
        }
        if (!created) {
            Toast.makeText(this,
                    "Failed to create directory:\n"
                            + collectionFolder, Toast.LENGTH_LONG).show();
        } else {
            String childName = "mytimebook" + "-"
                    + TimeBookApplication.getTimestampStringFromCalendar(Calendar.getInstance());
            childName += ".csv";
            result = new File(collectionFolder, childName);
        }

        return result;
    }

    private static final int REQUEST_CODE = 1;

    /**
     * Handles the reply to the request made with code 1024 in requestPermission; on grant it
     * continues to the picker-based import, otherwise it shows a toast. An empty grantResults
     * array, which the platform gives when the request is interrupted, counts as a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // 1024 is the request code used for the storage permission
        if (requestCode == 1024) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                importCSVFile();
            } else {
                Toast.makeText(this, "The app was not allowed to write in your storage", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Returns true only if every listed permission is granted; an empty list, a null context or a
     * null array also return true, since the loop is then skipped.
     */
    private static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Asks for write storage access when it is missing, with the answer arriving in
     * onRequestPermissionsResult; when access is already granted it goes straight to
     * importCSVFile.
     */
    private void requestPermission() {
        if(!hasPermissions(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1024);
        } else {
            importCSVFile();
        }
    }

    /**
     * Request code shared by importCSVFile and both result handlers to recognise the picker's
     * reply.
     */
    private static final int FILE_SELECT_CODE = 0;

    /**
     * Opens the system content picker for openable documents of the CSV MIME type; the chosen Uri
     * comes back to onActivityResult under FILE_SELECT_CODE, and parsing does not check the file
     * extension.
     */
    private void importCSVFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("text/comma-separated-values");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(Intent.createChooser(intent, "Open CSV"), FILE_SELECT_CODE);
    }

    /**
     * Import through the in-app FileChooser dialog, which hands a File to the File overload of
     * loadFileToDatabase; a NullPointerException while building or showing the dialog turns into
     * the storage-permission toast.
     */
    private void importCSVFileFromDownloads() {
        try {
            FileChooser fileChooser = new FileChooser(this).setFileListener(new FileChooser.FileSelectedListener() {
                @Override
                public void fileSelected(final File file) {
                    loadFileToDatabase(file);
                }
            });
            fileChooser.showDialog();
        } catch (NullPointerException ex) {
            Toast.makeText(this, "Is Storage permission on for this app?", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Reads the picked Uri through the content resolver, so no filesystem path is needed; a
     * cancelled pick returns a result other than RESULT_OK and is ignored. Exceptions thrown while
     * loading become a short toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @androidx.annotation.Nullable Intent data) {
        if (requestCode == FILE_SELECT_CODE) {
            if (resultCode == RESULT_OK) {
                Uri uri = data.getData();
                try {
                    loadFileToDatabase(uri);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, "Could not load file", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Path-based handler: resolves the Uri to a filesystem path and imports only when isCSV
     * accepts it; any exception, including a failed path lookup, becomes the generic toast.
     */
    protected void onActivityResultWithPath(int requestCode, int resultCode, @androidx.annotation.Nullable Intent data) {
        if (requestCode == FILE_SELECT_CODE) {
            if (resultCode == RESULT_OK) {
                Uri uri = data.getData();
                String path = null;
                try {
                    path = TimeBookApplication.getPath(this, uri);
                    if (TimeBookApplication.isCSV(path)) {
                        loadFileToDatabase(new File(path));
                    } else {
                        Toast.makeText(this, "Not a .csv file", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(this, "Could not load file", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Both streams are closed by try-with-resources even when parsing fails. The first line is
     * read as a header: if it contains "BOSS" the rows are parsed as format 1 with 18 columns,
     * otherwise as format 0 with the 8 columns that exportCSVFile writes.
     */
    private void loadFileToDatabase(Uri uri) {
        try (InputStream inputStream = getContentResolver().openInputStream(uri);
             BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {

            int format = 0; // 0 for old, 1 for BOSS

            // Read first line
            String lineIn = reader.readLine();
            if (lineIn.contains("BOSS")) {
                format = 1;
            }
            int numCols = 8;
            if (format == 1)
                numCols = 18;

            lineIn = reader.readLine();
            // Reading stops at end of input or at a line that is exactly one comma; blank lines
            // are skipped without being stored.
            while (lineIn != null && !lineIn.equals(",")) {
                if (lineIn.isEmpty()) {
                    lineIn = reader.readLine();
                    continue;
                }
                // The limit caps a line at numCols fields, leaving extra commas inside the last
                // field, and keeps trailing empty fields: "d,1,A,B,C,8.0,$200.0,x,y" with limit 8
                // ends with the field "x,y".
                String[] record = lineIn.split("[,]", numCols);
                // Rows are stored one at a time as they are read, so a failure partway keeps the
                // earlier rows and skips the success toast.
                entryData.addStringArrayToDatabase(record, format);
                lineIn = reader.readLine();
            }

            Toast.makeText(this, "Successfully imported .csv file!", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Toast.makeText(this, "Error reading .csv file", Toast.LENGTH_LONG).show();
            Toast.makeText(this, "Is Storage permission on for this app?", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * Same parsing as the Uri overload but reading from a File; the two bodies must be changed
     * together when the format changes.
     */
    private void loadFileToDatabase(File file) {
        try (FileInputStream fileInputStream = new FileInputStream(file);
             BufferedReader reader = new BufferedReader(new InputStreamReader(fileInputStream))) {

            int format = 0; // 0 for old, 1 for BOSS

            // Read first line
            String lineIn = reader.readLine();
            if (lineIn.contains("BOSS")) {
                format = 1;
            }
            int numCols = 8;
            if (format == 1)
                numCols = 18;

            lineIn = reader.readLine();
            while (lineIn != null && !lineIn.equals(",")) {
                if (lineIn.isEmpty()) {
                    lineIn = reader.readLine();
                    continue;
                }
                String[] record = lineIn.split("[,]", numCols);
                entryData.addStringArrayToDatabase(record, format);
                lineIn = reader.readLine();
            }

            Toast.makeText(this, "Successfully imported .csv file!", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Toast.makeText(this, "Error reading .csv file", Toast.LENGTH_LONG).show();
            Toast.makeText(this, "Is Storage permission on for this app?", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * Opens the license screen on top of this one; returning from it comes back here.
     */
    private void startLicenseActivity() {
        Intent intent = new Intent(this, LicenseActivity.class);
        startActivity(intent);
    }
}
