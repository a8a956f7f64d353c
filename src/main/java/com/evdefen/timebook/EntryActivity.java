/*
 * Edits one time-book entry. The form starts blank for a date passed in the launching intent, or
 * is loaded from a stored entry whose id is passed, and is saved back through EntryData. Changes
 * to the shift toggles, job spinner, hours or OT fields flow through listeners into
 * setDefaultJobHours, which proposes regular and OT hours, and into calculateEarnings, which
 * prices them into totalEarnings and the earnings label. The data helpers are opened in onStart
 * and closed in onStop, so any form work depends on onStart having run. The static
 * reCalculateHours and reCalculateEarnings apply the same split and pricing rules to a stored
 * entry row and a raw database, without any views.
 */
package com.evdefen.timebook;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.evdefen.timebookdatabase.EntryData;
import com.evdefen.timebookdatabase.JobsData;
import com.evdefen.timebookdatabase.LocalToJobsData;
import com.evdefen.timebookdatabase.PayRateData;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Handles clicks for the cancel, delete, save, comeback and flop buttons and the earnings label
 * through one onClick switch on the view id.
 */
public class EntryActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "EntryActivity";

    /**
     * Database helpers are rebuilt in each onStart and closed in each onStop, so they are only
     * usable while the activity is started.
     */
    private EntryData entryData;
    private LocalToJobsData localToJobData;
    private JobsData jobsData;
    private PayRateData payRateData;
    private TimeBookApplication timebook;

    /**
     * Wraps the job cursor for the current local. Its cursor is closed in onStop, and a new
     * adapter and cursor are built on the next onStart.
     */
    SimpleCursorAdapter jobEntryAdapter;
    String dateString;

    /**
     * Set in onCreate when the intent carries an "id" extra. It chooses update over insert on
     * save, shows delete instead of comeback, and stops job changes from overwriting the loaded
     * hours.
     */
    boolean isEntryUpdate = false;
    /**
     * Raised by comeback() so that the next job selection keeps the copied hours. The job listener
     * clears it on its first firing.
     */
    boolean isComeback = false;
    String idEntryUpdate;
    Bundle extras;
    /**
     * dateDate is the raw entry instant. calendarDate is the same day after
     * clearCalendarNonDateValues, and it is the one used for weekday, holiday and prior-week
     * lookups and for the saved date columns.
     */
    Date dateDate;
    Calendar calendarDate;
    /**
     * Last value computed by calculateEarnings. onClickSaveButton recomputes it right before
     * storing it in the "earnings" column.
     */
    double totalEarnings;

    private TextView dateText;
    RadioGroup shiftSelection;
    AutoCompleteTextView shipEntry;
    /**
     * Backing lists for the ship and location autocomplete adapters, filled in onStart from past
     * entries. The contains checks there keep repeat onStart calls from adding the same value
     * twice.
     */
    List<String> shipsList = new ArrayList<String>();
    AutoCompleteTextView locationEntry;
    List<String> locationList = new ArrayList<String>();
    Spinner jobEntry;
    EditText hoursEntry;
    EditText otHoursEntry;
    EditText flopHoursEntry;
    EditText averageHoursEntry;
    EditText travelLocationEntry;
    EditText travelHoursEntry;
    EditText travelPayEntry;
    EditText notesEntry;
    TextView earningsText;
    Switch countHoursSwitch;
    Switch count30HoursSwitch;
    EditText average30HoursEntry;
    EditText mileageEntry;
    EditText mileagePayEntry;

    TextView count30HoursLabel;
    TextView average30HoursLabel;
    TextView mileageLabel;
    TextView mileagePayLabel;

    private TextView cancelButton;
    private TextView deleteButton;
    private TextView saveButton;
    private TextView comebackButton;
    private TextView flopButton;

    /**
     * Runs whenever a shift becomes checked, including checks made by code in onStart, comeback
     * and setDefaultShift. It re-proposes the hours and then reprices them.
     */
    RadioGroup.OnCheckedChangeListener shiftSelectionOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
            // The group's children are ToggleButtons rather than RadioButtons, so the group does
            // not uncheck siblings itself. This loop leaves exactly the checked id's toggle on and
            // all others off.
            for (int j = 0; j < radioGroup.getChildCount(); j++) {
                ToggleButton view = (ToggleButton) radioGroup.getChildAt(j);
                view.setChecked(view.getId() == checkedId);
            }
            setDefaultJobHours();
            calculateEarnings();
        }
    };

    /**
     * Also fires after setSelection calls in onStart, comeback and flop, not only on user picks.
     */
    AdapterView.OnItemSelectedListener jobEntryOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            // When editing, or on the first job selection after a comeback (whose flag is reset
            // here), the hours in the form stay and are only repriced; otherwise the job's
            // defaults are set.
            if (isEntryUpdate || isComeback) {
                isComeback = false;
            } else {
                setDefaultJobHours();
            }
            calculateEarnings();
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };

    /**
     * Reprices on every edit of the hours field, including text set by setDefaultJobHours and
     * comeback.
     */
    TextWatcher hoursEntryTextChangedListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            calculateEarnings();
        }
    };

    /**
     * Same as the hours watcher, for the OT field, so either hours figure changing updates the
     * earnings label.
     */
    TextWatcher otHoursEntryTextChangedListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            calculateEarnings();
        }
    };

    /**
     * Binds the views and listeners and reads the intent extras once. Data loading waits for
     * onStart, because the helpers it needs are created there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entry);

        timebook = ((TimeBookApplication) getApplication());

        dateText = (TextView) findViewById(R.id.dateTextView);
        shiftSelection = (RadioGroup) findViewById(R.id.shiftSelection);
        shipEntry = (AutoCompleteTextView) findViewById(R.id.shipEntry);
        ArrayAdapter<String> shipAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, shipsList);
        shipEntry.setAdapter(shipAdapter);
        locationEntry = (AutoCompleteTextView) findViewById(R.id.locationEntry);
        ArrayAdapter<String> locationAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, locationList);
        locationEntry.setAdapter(locationAdapter);
        jobEntry = (Spinner) findViewById(R.id.jobEntry);
        hoursEntry = (EditText) findViewById(R.id.hoursEntry);
        otHoursEntry = (EditText) findViewById(R.id.ot_hoursEntry);
        flopHoursEntry = (EditText) findViewById(R.id.flopHoursEntry);
        averageHoursEntry = (EditText) findViewById(R.id.averageHoursEntry);
        travelLocationEntry = (EditText) findViewById(R.id.travelLocationEntry);
        travelHoursEntry = (EditText) findViewById(R.id.travelHoursEntry);
        travelPayEntry = (EditText) findViewById(R.id.travelPayEntry);
        notesEntry = (EditText) findViewById(R.id.notesEntry);
        countHoursSwitch = (Switch) findViewById(R.id.countHoursSwitch);
        count30HoursSwitch = (Switch) findViewById(R.id.count30HoursSwitch);
        average30HoursEntry = (EditText) findViewById(R.id.average30HoursEntry);
        mileageEntry = (EditText) findViewById(R.id.mileageEntry);
        mileagePayEntry = (EditText) findViewById(R.id.mileagePayEntry);

        count30HoursLabel = (TextView) findViewById(R.id.count30HoursLabel);
        average30HoursLabel = (TextView) findViewById(R.id.average30HoursLabel);
        mileageLabel = (TextView) findViewById(R.id.mileageLabel);
        mileagePayLabel = (TextView) findViewById(R.id.mileagePayLabel);

        cancelButton = (TextView) findViewById(R.id.cancelButton);
        deleteButton = (TextView) findViewById(R.id.deleteButton);
        saveButton = (TextView) findViewById(R.id.saveButton);
        comebackButton = (TextView) findViewById(R.id.comebackButton);
        flopButton = (TextView) findViewById(R.id.flopButton);
        earningsText = (TextView) findViewById(R.id.earningsTextView);

        shiftSelection.setOnCheckedChangeListener(shiftSelectionOnCheckedChangeListener);
        jobEntry.setOnItemSelectedListener(jobEntryOnItemSelectedListener);
        hoursEntry.addTextChangedListener(hoursEntryTextChangedListener);
        otHoursEntry.addTextChangedListener(otHoursEntryTextChangedListener);

        cancelButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        comebackButton.setOnClickListener(this);
        flopButton.setOnClickListener(this);
        earningsText.setOnClickListener(this);

        // The intent must carry extras: "id" selects edit mode, and without it onStart reads the
        // entry date from the "date" long extra.
        extras = getIntent().getExtras();
        idEntryUpdate = extras.getString("id");
        if (idEntryUpdate != null) {
            isEntryUpdate = true;
        }

        totalEarnings = 0;
    }

    /**
     * Opens the helpers, then fills the autocomplete lists and the job spinner, then either loads
     * the stored entry or sets up a new one. It finishes by deriving the date fields that
     * calculateEarnings and save depend on.
     */
    @Override
    protected void onStart() {
        Log.d(TAG, "onStart");
        super.onStart();

        // Each helper gets the activity and the application, and each is paired with a close in
        // onStop.
        entryData = new EntryData(this, getApplication());

        //we're about to fill the jobEntry spinner, so lets get a readable database on localToJobData of course
        localToJobData = new LocalToJobsData(this, getApplication());

        jobsData = new JobsData(this, getApplication());

        payRateData = new PayRateData(this, getApplication());


        //set the radio buttons to the default shift
        if (!isEntryUpdate) {
            // A new entry starts on the user's default shift from TimeBookApplication. An edit
            // gets its shift from the stored row below instead.
            setDefaultShift();
        }


        // The window for past entries runs from a fixed start in 2014 up to the present moment.
        // Only ships and locations from entries inside it are offered as suggestions.
        Calendar calendarStart = Calendar.getInstance();
        Calendar calendarEnd = Calendar.getInstance();
        calendarStart.set(Calendar.YEAR, 2014);
        calendarStart.set(Calendar.MONTH, 1); //January is 0 :(
        calendarStart.set(Calendar.DAY_OF_MONTH, 1);
        calendarEnd.setTime(new Date());
        Set<String> shipsSet = new LinkedHashSet<String>();
        Cursor cursor = entryData.getEntriesBetweenTheseDates(calendarStart, calendarEnd);
        // Walks every row in the window. The lists keep first-seen order, so suggestions appear in
        // the order the cursor returns them.
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            String currentShip = cursor.getString(cursor.getColumnIndex("ship"));
            String currentLocation = cursor.getString(cursor.getColumnIndex("location"));
            // Linear contains checks keep each ship and location once in the list.
            if (!shipsList.contains(currentShip)) {
                shipsList.add(currentShip);
            }
            if (!locationList.contains(currentLocation)) {
                locationList.add(currentLocation);
            }
        }
        cursor.close();

        //create and fill the jobEntry spinner
        Cursor boundJobCursor = localToJobData.getJobsForLocal(timebook.getLocal());
        // Maps the cursor's "job" column onto the built-in spinner item's text1 view. That is why
        // getSelectedJob can read the selected view as a TextView.
        String[] from = new String[]{"job"};
        int[] to = new int[]{android.R.id.text1};
        jobEntryAdapter = new SimpleCursorAdapter(this, android.R.layout.simple_spinner_item, boundJobCursor, from, to);
        jobEntryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
        // The adapter has to be attached before the edit branch, because that branch finds the
        // stored job by walking the spinner's positions.
        jobEntry.setAdapter(jobEntryAdapter);

        if (isEntryUpdate) {
            //if we are editing an already saved entry, load its values into the form
            Cursor updateCursor = entryData.getEntryById(idEntryUpdate);
            // Assumes the id matches a row. All reads below come from this first row.
            updateCursor.moveToFirst();
            // Stored shift text is matched first against the day, night and hoot strings, then the
            // "Vaca" and "Disab" labels. Anything else falls back to the off toggle. Each check
            // fires the shift listener.
            String shift = updateCursor.getString(updateCursor.getColumnIndex("shift"));
            if (shift.equals(getString(R.string.day))) {
                shiftSelection.check(R.id.dayButton);
            } else if (shift.equals(getString(R.string.night))) {
                shiftSelection.check(R.id.nightButton);
            } else if (shift.equals(getString(R.string.hoot))) {
                shiftSelection.check(R.id.hootButton);
            } else if (shift.equals("Vaca")) {
                shiftSelection.check(R.id.vacationButton);
            } else if (shift.equals("Disab")) {
                shiftSelection.check(R.id.disabilityButton);
            } else {
                shiftSelection.check(R.id.offButton);
            }
            shipEntry.setText(updateCursor.getString(updateCursor.getColumnIndex("ship")));
            locationEntry.setText(updateCursor.getString(updateCursor.getColumnIndex("location")));
            String oldJob = updateCursor.getString(updateCursor.getColumnIndex("job"));
            // Finds the first spinner row whose job text equals the stored job and selects it. If
            // no row matches, the spinner keeps its current position.
            for (int i = 0; i < jobEntry.getCount(); i++) {
                Cursor jobCursor = (Cursor) jobEntry.getItemAtPosition(i);
                if (jobCursor.getString(jobCursor.getColumnIndex("job")).equals(oldJob)) {
                    jobEntry.setSelection(i);
                    break;
                }
            }
            // Zero values are left out of the numeric fields, so they show blank rather than
            // "0.0". Save reads a blank field back as zero.
            double hours = updateCursor.getDouble(updateCursor.getColumnIndex("hours"));
            if (hours != 0) {
                hoursEntry.setText(String.valueOf(hours));
            }
            double otHours = updateCursor.getDouble(updateCursor.getColumnIndex("ot_hours"));
            if (otHours != 0) {
                otHoursEntry.setText(String.valueOf(otHours));
            }
            double flopHours = updateCursor.getDouble(updateCursor.getColumnIndex("flop_hours"));
            if (flopHours != 0) {
                flopHoursEntry.setText(String.valueOf(flopHours));
            }
            double averageHours = updateCursor.getDouble(updateCursor.getColumnIndex("average_hours"));
            if (averageHours != 0) {
                averageHoursEntry.setText(String.valueOf(averageHours));
            }
            travelLocationEntry.setText(updateCursor.getString(updateCursor.getColumnIndex("travel_location")));
            double travelHours = updateCursor.getDouble(updateCursor.getColumnIndex("travel_hours"));
            if (travelHours != 0) {
                travelHoursEntry.setText(String.valueOf(travelHours));
            }
            double travelPay = updateCursor.getDouble(updateCursor.getColumnIndex("travel_pay"));
            if (travelPay != 0) {
                travelPayEntry.setText(String.valueOf(travelPay));
            }
            notesEntry.setText(updateCursor.getString(updateCursor.getColumnIndex("notes")));
            int countHours = updateCursor.getInt(updateCursor.getColumnIndex("count_hours"));
            // The switches store 1 for on. Any other stored integer, including 0, leaves the
            // switch off.
            countHoursSwitch.setChecked(countHours == 1);
            int count30Hours = updateCursor.getInt(updateCursor.getColumnIndex("count_30_hours"));
            count30HoursSwitch.setChecked(count30Hours == 1);
            double average30Hours = updateCursor.getDouble(updateCursor.getColumnIndex("average_hours_30"));
            if (average30Hours != 0) {
                average30HoursEntry.setText(String.valueOf(average30Hours));
            }
            double mileage = updateCursor.getDouble(updateCursor.getColumnIndex("mileage"));
            if (mileage != 0) {
                mileageEntry.setText(String.valueOf(mileage));
            }
            double mileagePay = updateCursor.getDouble(updateCursor.getColumnIndex("mileage_pay"));
            if (mileagePay != 0) {
                mileagePayEntry.setText(String.valueOf(mileagePay));
            }
            // Shows the stored earnings instead of recomputing them, so the label keeps the saved
            // figure until something fires calculateEarnings.
            earningsText.setText(TimeBookApplication.dollarFormat.format(Double.parseDouble(updateCursor.getString(updateCursor.getColumnIndex("earnings")))));
            // Only stored entries can be deleted, and only new entries can copy a prior day
            // through comeback.
            deleteButton.setVisibility(View.VISIBLE);
            comebackButton.setVisibility(View.GONE);
            // The entry's own "date" millis replace the date extra when editing.
            dateDate = new Date(updateCursor.getLong(updateCursor.getColumnIndex("date")));
            updateCursor.close();
        } else {
            deleteButton.setVisibility(View.GONE);
            comebackButton.setVisibility(View.VISIBLE);
            // A new entry takes its day from the caller's "date" extra.
            dateDate = new Date(extras.getLong("date"));
        }

        // The 30% switch, label, field and field label stay visible only when the local is "Local
        // 63" and the category equals the thirty_percent string. Every other combination hides all
        // four.
        if (!timebook.getCategory().equals(getString(R.string.thirty_percent)) && timebook.getLocal().equals("Local 63")) {
            count30HoursSwitch.setVisibility(View.GONE);
            count30HoursLabel.setVisibility(View.GONE);
            average30HoursEntry.setVisibility(View.GONE);
            average30HoursLabel.setVisibility(View.GONE);
        } else if (!timebook.getLocal().equals("Local 63")) {
            count30HoursSwitch.setVisibility(View.GONE);
            count30HoursLabel.setVisibility(View.GONE);
            average30HoursEntry.setVisibility(View.GONE);
            average30HoursLabel.setVisibility(View.GONE);
        }


        // The header shows an abbreviated weekday followed by month-day-year in US format.
        dateString = new SimpleDateFormat("EEE, MM-dd-yyyy", Locale.US).format(dateDate);
        calendarDate = new GregorianCalendar();
        calendarDate.setTime(dateDate);
        // calendarDate keeps dateDate's day with its non-date parts cleared by
        // TimeBookApplication. The saved "date" column and the weekday and holiday tests use this
        // calendar.
        TimeBookApplication.clearCalendarNonDateValues(calendarDate);
        dateText.setText(dateString);
    }

    /**
     * Releases what onStart opened: the spinner's job cursor and all four helpers. Any listener
     * that touches them after this depends on onStart running again first.
     */
    @Override
    protected void onStop() {
        Log.d(TAG, "onStop");
        super.onStop();
        jobEntryAdapter.getCursor().close();
        entryData.close();
        localToJobData.close();
        jobsData.close();
        payRateData.close();

    }

    /**
     * The earnings label is registered as a click target but has no case here, so tapping it does
     * nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancelButton: {
                super.onBackPressed();
                break;
            }
            case R.id.deleteButton: {
                // Deletion only runs after the user confirms with yes. It then leaves the screen
                // through onBackPressed, just like cancel.
                new AlertDialog.Builder(this)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle(R.string.delete_entry_prompt)
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                //delete the entry
                                entryData.delete(idEntryUpdate);
                                //return to timebook fragment
                                onBackPressed();
                            }
                        })
                        .setNegativeButton(R.string.no, null)
                        .show();
                break;
            }
            // A blank job is accepted only for the off, "Vaca" and "Disab" shifts, or when the
            // location reads "FLOP". Any other blank-job save is stopped with a toast.
            case R.id.saveButton: {
                //before we allow them to save, make sure they have a job selected
                if (getSelectedJob().isEmpty() && !getSelectedShift().equals(getString(R.string.off)) && (!isLocationFlop())
                        && !getSelectedShift().equals("Vaca") && !getSelectedShift().equals("Disab")) {
                    Toast.makeText(this, "Please select a job", Toast.LENGTH_SHORT).show();
                } else if (onClickSaveButton()) {
                    // A save that failed has shown a toast and keeps the form open.
                    finish();
                }
                break;
            }
            case R.id.comebackButton: {
                comeback();
                break;
            }
            case R.id.flopButton: {
                flop();
                break;
            }
        }
    }

    /**
     * Reads every field, converts the numeric ones, and writes one row through EntryData. It
     * returns true on success. Any exception, such as a NumberFormatException from text like
     * "1.2.3", is shown as a toast and returns false, so nothing is written.
     */
    private boolean onClickSaveButton() {
        try {
            String shift = getSelectedShift();
            String ship = shipEntry.getText().toString();
            String location = locationEntry.getText().toString();
            String job = getSelectedJob();
            String hoursString = hoursEntry.getText().toString();
            String otHoursString = otHoursEntry.getText().toString();
            String flopHoursString = flopHoursEntry.getText().toString();
            String averageHoursString = averageHoursEntry.getText().toString();
            String travelLocation = travelLocationEntry.getText().toString();
            String travelHoursString = travelHoursEntry.getText().toString();
            String travelPayString = travelPayEntry.getText().toString();
            String notes = notesEntry.getText().toString();
            int countHours = countHoursSwitch.isChecked() ? 1 : 0;
            int count30Hours = count30HoursSwitch.isChecked() ? 1 : 0;
            String average30HoursString = average30HoursEntry.getText().toString();
            String mileageString = mileageEntry.getText().toString();
            String mileagePayString = mileagePayEntry.getText().toString();

            double hours;
            // An empty field or a lone "." counts as zero. A decimal keyboard can leave just a dot
            // behind, which Double.parseDouble would reject.
            if (hoursString == null || hoursString.length() <= 0 || hoursString.equals(".")) {
                hours = 0;
            } else {
                hours = Double.parseDouble(hoursString);
            }
            double otHours;
            if (otHoursString == null || otHoursString.length() <= 0 || otHoursString.equals(".")) {
                otHours = 0;
            } else {
                otHours = Double.parseDouble(otHoursString);
            }
            double flopHours;
            if (flopHoursString == null || flopHoursString.length() <= 0 || flopHoursString.equals(".")) {
                flopHours = 0;
            } else {
                flopHours = Double.parseDouble(flopHoursString);
            }
            double averageHours;
            if (averageHoursString == null || averageHoursString.length() <= 0 || averageHoursString.equals(".")) {
                averageHours = 0;
            } else {
                averageHours = Double.parseDouble(averageHoursString);
            }
            double travelHours;
            if (travelHoursString == null || travelHoursString.length() <= 0 || travelHoursString.equals(".")) {
                travelHours = 0;
            } else {
                travelHours = Double.parseDouble(travelHoursString);
            }
            double travelPay;
            if (travelPayString == null || travelPayString.length() <= 0 || travelPayString.equals(".")) {
                travelPay = 0;
            } else {
                travelPay = Double.parseDouble(travelPayString);
            }
            double average30Hours;
            if (average30HoursString == null || average30HoursString.length() <= 0 || average30HoursString.equals(".")) {
                average30Hours = 0.0;
            } else {
                average30Hours = Double.parseDouble(average30HoursString);
            }
            double mileage;
            if (mileageString == null || mileageString.length() <= 0 || mileageString.equals(".")) {
                mileage = 0.0;
            } else {
                mileage = Double.parseDouble(mileageString);
            }
            double mileagePay;
            if (mileagePayString == null || mileagePayString.length() <= 0 || mileagePayString.equals(".")) {
                mileagePay = 0.0;
            } else {
                mileagePay = Double.parseDouble(mileagePayString);
            }
            // Reprices the form once more so totalEarnings matches the fields being saved, even if
            // no listener fired after the last edit.
            calculateEarnings();

            // Column names here must match the entry table read by onStart, comeback and the
            // static recalculations.
            ContentValues values = new ContentValues();
            values.put("day", calendarDate.get(Calendar.DAY_OF_MONTH));
            // Calendar months are zero-based, so the stored month runs from 0 to 11.
            values.put("month", calendarDate.get(Calendar.MONTH));
            values.put("year", calendarDate.get(Calendar.YEAR));
            values.put("date", calendarDate.getTimeInMillis());
            values.put("shift", shift);
            values.put("ship", ship);
            values.put("location", location);
            values.put("job", job);
            values.put("hours", hours);
            values.put("flop_hours", flopHours);
            values.put("average_hours", averageHours);
            values.put("travel_location", travelLocation);
            values.put("travel_hours", travelHours);
            values.put("travel_pay", travelPay);
            values.put("notes", notes);
            values.put("earnings", totalEarnings);
            values.put("count_hours", countHours);
            values.put("count_30_hours", count30Hours);
            values.put("average_hours_30", average30Hours);
            values.put("mileage", mileage);
            values.put("mileage_pay", mileagePay);
            values.put("ot_hours", otHours);

            // Edits overwrite the row with idEntryUpdate. New entries always insert, so saving a
            // new form twice would create two rows.
            if (isEntryUpdate) {
                entryData.update(values, idEntryUpdate);
            } else {
                entryData.insert(values);
            }
            return true;
        } catch (Exception e) {
            // e.toString() gives the exception class and message, which is all the feedback the
            // user sees on a failed save.
            Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
            return false;
        }
    }


    /**
     * Tapping an already-checked toggle would otherwise turn it off. Forcing it back on and
     * checking its id in the parent group keeps one shift always selected and fires the shift
     * listener.
     */
    public void onToggleClicked(View view) {
        ((ToggleButton) view).setChecked(true);
        ((RadioGroup) view.getParent()).check(view.getId());
    }

    /**
     * Only day and night are matched against the application's stored shift. Any other value, hoot
     * included, checks the hoot toggle.
     */
    private void setDefaultShift() {
        if (timebook.getShift().equals(getString(R.string.day))) {
            shiftSelection.check(R.id.dayButton);
        } else if (timebook.getShift().equals(getString(R.string.night))) {
            shiftSelection.check(R.id.nightButton);
        } else {
            shiftSelection.check(R.id.hootButton);
        }
    }

    /**
     * Returns the checked toggle's label text, which is also what gets saved in the "shift"
     * column. A shift must be checked, because with none checked the id is -1 and the lookup finds
     * no view.
     */
    private String getSelectedShift() {
        int selectedShiftId = shiftSelection.getCheckedRadioButtonId();
        ToggleButton shiftButton = (ToggleButton) findViewById(selectedShiftId);
        return shiftButton.getText().toString();
    }

    /**
     * Reads the text of the spinner's selected row view. Callers make sure that view exists, since
     * it can be null before the spinner has been laid out.
     */
    private String getSelectedJob() {
        return ((TextView) jobEntry.getSelectedView()).getText().toString();
    }

    /**
     * Compares the ship text with the flop string resource.
     */
    private boolean isShipFlop() {
        return shipEntry.getText().toString().equals(getString(R.string.flop));
    }

    /**
     * Compares the location text with the literal "FLOP", case-sensitively.
     */
    private boolean isLocationFlop() {
        return locationEntry.getText().toString().equals("FLOP");
    }

    /**
     * Proposes regular and OT hours for the selected job and shift on the entry date, then writes
     * them into the fields, which fires both watchers. Off, vacation and disability instead zero
     * both fields and set a location label. It does nothing until the spinner has a selected view.
     */
    void setDefaultJobHours() {
        // Guards against the first listener calls, which can arrive before the spinner is bound or
        // laid out.
        if (jobEntry != null && jobEntry.getSelectedView() != null) {
            String job = getSelectedJob();
            //make sure the job is non-blank
            if (!job.isEmpty()) {
                //a job change clears the ship of a flop and the flop hours
                if (isLocationFlop()) {
                    shipEntry.setText("");
                }
                flopHoursEntry.setText("");
            }
            // DAY_OF_WEEK on calendarDate decides the weekend, so the entry's own day matters, not
            // today's.
            int dayOfWeek = calendarDate.get(Calendar.DAY_OF_WEEK);
            boolean isWeekend = false;
            if (dayOfWeek == Calendar.SATURDAY || dayOfWeek == Calendar.SUNDAY) {
                isWeekend = true;
            }
            boolean isHoliday = false;
            // The three holiday-pay jobs are not treated as a holiday, so a holiday shift on one
            // of them keeps regular hours instead of moving them all to OT.
            if (TimeBookApplication.isHoliday(calendarDate)) {
                isHoliday = true;
                if (jobHolidayEarningsJob(job)) {
                    isHoliday = false;
                }
            }
            double hours = 0;
            double otHours = 0;
            // The checked toggle id chooses which default table and which split threshold apply.
            switch (shiftSelection.getCheckedRadioButtonId()) {
                case R.id.dayButton:
                case R.id.nightButton: {
                    // Outside Canadian locals, a day or night default over 8 hours is split at 8:
                    // a 10-hour default becomes 8 regular and 2 OT. On a weekend or holiday the
                    // whole 10 becomes OT. Canadian locals skip the weekend rule and the 8-hour
                    // split, though the clerk dispatcher case still applies to them.
                    hours = jobsData.getDefaultJobHours(job);
                    //if weekend or holiday (and non-canadian)
                    if ((isWeekend || isHoliday) && !isCanadian(timebook.getLocal())) {
                        // this is the case where everything is OT
                        otHours = hours;
                        hours = 0;
                    } else if (isClerkDispatcher(getSelectedJob())) {
                        //this is the case for all Clerk Dispatchers, everywhere
                        hours = 5;
                        otHours = 6;
                    } else if (is13Dispatcher(getSelectedJob(), timebook.getLocal())) {
                        //this is the case for Local 13 L/S Dispatchers
                        hours = 6;
                        otHours = 6;
                    } else if (hours > 8 && !isCanadian(timebook.getLocal())) {
                        //this is the case for when a non-weekend/holiday day/night shift job results in OT
                        // canadian locals keep the set hours as regular hours
                        otHours = hours - 8;
                        hours = 8;
                    }
                    break;
                }
                case R.id.hootButton: {
                    // Hoot uses its own default hours and splits at 5: a 7-hour default becomes 5
                    // regular and 2 OT outside Canadian locals. Weekends and holidays move all of
                    // it to OT.
                    hours = jobsData.getDefaultJobHoursHoot(job);
                    if ((isWeekend || isHoliday) && !isCanadian(timebook.getLocal())) {
                        otHours = hours;
                        hours = 0;
                    } else if (hours > 5 && !isCanadian(timebook.getLocal())) {
                        // canadian locals keep the set hours as regular hours
                        otHours = hours - 5;
                        hours = 5;
                    }
                    break;
                }
                // These three shifts return early, so the shared field writes below never run.
                // Their location labels are literal text.
                case R.id.disabilityButton: {
                    hoursEntry.setText("0.0");
                    otHoursEntry.setText("0.0");
                    locationEntry.setText("Disability");
                    return;
                }
                case R.id.vacationButton: {
                    hoursEntry.setText("0.0");
                    otHoursEntry.setText("0.0");
                    locationEntry.setText("Vacation");
                    return;
                }
                case R.id.offButton: {
                    hoursEntry.setText("0.0");
                    otHoursEntry.setText("0.0");
                    locationEntry.setText("OFF");
                    return;
                }
                // No toggle is checked, so no hours are proposed.
                default: {
                    return;
                }
            }
            // String.valueOf prints a whole double with a trailing ".0", so 8 shows as "8.0".
            hoursEntry.setText(String.valueOf(hours));
            otHoursEntry.setText(String.valueOf(otHours));
        }

    }

    /**
     * Exact, case-sensitive matches on the three holiday-pay job names.
     */
    private boolean jobHolidayEarningsJob(String job) {
        return (job.equals("L/S HOLIDAY") || job.equals("CLERK HOLIDAY") || job.equals("FOREMAN HOLIDAY"));
    }

    /**
     * Copies the latest entry dated before this form's day into the form so a repeat shift can be
     * saved quickly. If there is no earlier entry, the cursor is closed and the form stays as it
     * was.
     */
    private void comeback() {
        Cursor cursor = entryData.getMostRecentEntryPriorTo(calendarDate);
        if (!cursor.moveToFirst()) {
            cursor.close();
            return;
        }
        // Raised before the spinner selection below so that the job listener keeps the copied
        // hours instead of replacing them with defaults.
        isComeback = true;
        String shift = cursor.getString(cursor.getColumnIndex("shift"));
        if (shift.equals(getString(R.string.day))) {
            shiftSelection.check(R.id.dayButton);
        } else if (shift.equals(getString(R.string.night))) {
            shiftSelection.check(R.id.nightButton);
        } else if (shift.equals(getString(R.string.hoot))) {
            shiftSelection.check(R.id.hootButton);
        } else if (shift.equals("Vaca")) {
            shiftSelection.check(R.id.vacationButton);
        } else if (shift.equals("Disab")) {
            shiftSelection.check(R.id.disabilityButton);
        } else {
            shiftSelection.check(R.id.offButton);
        }
        shipEntry.setText(cursor.getString(cursor.getColumnIndex("ship")));
        locationEntry.setText(cursor.getString(cursor.getColumnIndex("location")));
        String oldJob = cursor.getString(cursor.getColumnIndex("job"));
        for (int i = 0; i < jobEntry.getCount(); i++) {
            Cursor jobCursor = (Cursor) jobEntry.getItemAtPosition(i);
            if (jobCursor.getString(jobCursor.getColumnIndex("job")).equals(oldJob)) {
                jobEntry.setSelection(i);
                break;
            }
        }
        double hours = cursor.getDouble(cursor.getColumnIndex("hours"));
        if (hours != 0) {
            hoursEntry.setText(String.valueOf(hours));
        }
        double otHours = cursor.getDouble(cursor.getColumnIndex("ot_hours"));
        if (otHours != 0) {
            otHoursEntry.setText(String.valueOf(otHours));
        }
        // Flop, average, 30% average, mileage and mileage pay are not copied. When the prior value
        // was nonzero the field is set to "0". When it was zero the field is left as it was. The
        // count switches are not touched at all.
        double flopHours = cursor.getDouble(cursor.getColumnIndex("flop_hours"));
        if (flopHours != 0) {
            flopHoursEntry.setText(String.valueOf(0));
        }
        double averageHours = cursor.getDouble(cursor.getColumnIndex("average_hours"));
        if (averageHours != 0) {
            averageHoursEntry.setText(String.valueOf(0));
        }
        travelLocationEntry.setText(cursor.getString(cursor.getColumnIndex("travel_location")));
        double travelHours = cursor.getDouble(cursor.getColumnIndex("travel_hours"));
        if (travelHours != 0) {
            travelHoursEntry.setText(String.valueOf(travelHours));
        }
        double travelPay = cursor.getDouble(cursor.getColumnIndex("travel_pay"));
        if (travelPay != 0) {
            travelPayEntry.setText(String.valueOf(travelPay));
        }
        notesEntry.setText(cursor.getString(cursor.getColumnIndex("notes")));
        double average30Hours = cursor.getDouble(cursor.getColumnIndex("average_hours_30"));
        if (average30Hours != 0) {
            average30HoursEntry.setText(String.valueOf(0));
        }
        double mileage = cursor.getDouble(cursor.getColumnIndex("mileage"));
        if (mileage != 0) {
            mileageEntry.setText(String.valueOf(0));
        }
        double mileagePay = cursor.getDouble(cursor.getColumnIndex("mileage_pay"));
        if (mileagePay != 0) {
            mileagePayEntry.setText(String.valueOf(0));
        }
        cursor.close();
        // Runs the pricing explicitly, because the copied hours may equal what the fields already
        // held, in which case no watcher fires.
        calculateEarnings();
    }

    /**
     * Marks the entry as a flop by selecting the first job and setting the location to the flop
     * string. Flop hours are 10.0 for "Local 63" and 6.0 for any other local.
     */
    private void flop() {
        // The second argument animates the change. Listeners still fire, and outside an edit they
        // reset the hours.
        jobEntry.setSelection(0, true);
        locationEntry.setText(getString(R.string.flop));
        if (timebook.getLocal().equals("Local 63")) {
            flopHoursEntry.setText("10.0");

        } else {
            flopHoursEntry.setText("6.0");
        }
    }

    /**
     * Prices the hours in the form into totalEarnings and the earnings label. It picks a pay-rate
     * column from career hours, reads the job category's rates for the entry date, applies shift,
     * weekend, holiday and Canadian multipliers, and adds the Local 13 steady bonus.
     */
    private void calculateEarnings() {
        if (jobEntry != null && jobEntry.getSelectedView() != null) {
            //check if the hours entered qualify for weekend or holiday pay
            int dayOfWeek = calendarDate.get(Calendar.DAY_OF_WEEK);
            boolean isWeekend = false;
            if (dayOfWeek == Calendar.SATURDAY || dayOfWeek == Calendar.SUNDAY) {
                isWeekend = true;
            }
            boolean isHoliday = TimeBookApplication.isHoliday(calendarDate);
            int selectedShiftId = shiftSelection.getCheckedRadioButtonId();

            ArrayList<String> payRate;
            int payRateIndex = 0;
            boolean inPayRateBracket = timebook.inTopPayBracket();
            // Career hours are the application's initial career hours plus the entry hours that
            // EntryData totals as of the previous week's close.
            double hoursWorkedPriorWeek = timebook.getInitialCareerHours() + entryData.getTotalHoursWorkedAsOfPriorWeekClose(calendarDate);
            // The bracket picks the pay-rate column. Below 1000 hours gives 3, 1000 up to 2000
            // gives 2, and 2000 up to 4000 gives 1. Top-bracket users, 4000 or more hours, or a
            // negative total all give 0. For example, 1500 hours gives column 2.
            if (!inPayRateBracket) {
                if (hoursWorkedPriorWeek >= 0 && hoursWorkedPriorWeek < 1000) {
                    payRateIndex = 3;
                } else if (hoursWorkedPriorWeek >= 1000 && hoursWorkedPriorWeek < 2000) {
                    payRateIndex = 2;
                } else if (hoursWorkedPriorWeek >= 2000 && hoursWorkedPriorWeek < 4000) {
                    payRateIndex = 1;
                }
            }
            double regularHours = 0;
            // Unparseable hours show a toast and are priced as zero. Unlike save, this does not
            // abort.
            String hoursString = hoursEntry.getText().toString();
            if (hoursString == null || hoursString.length() <= 0 || hoursString.equals(".")) {
                regularHours = 0;
            } else {
                try {
                    regularHours = Double.parseDouble(hoursString);
                } catch (Exception e) {
                    Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
                }
            }

            double otHours = 0;
            String otHoursString = otHoursEntry.getText().toString();
            if (otHoursString == null || otHoursString.length() <= 0 || otHoursString.equals(".")) {
                otHours = 0;
            } else {
                try {
                    otHours = Double.parseDouble(otHoursString);
                } catch (Exception e) {
                    Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
                }
            }

            //grab the job
            String job = getSelectedJob();

            //get the job's category and the category's pay rates
            payRate = payRateData.getPayRate(jobsData.getJobCategory(job), dateDate);

            //HOLIDAY and VACATION job calcuations
            boolean jobHolidayOrVacationMultiplier;
            // A job whose name contains "holiday" or "vacation" in any letter case keeps
            // multipliers of 1 and 1.5 whatever the day or shift.
            if (job.toLowerCase(Locale.US).contains("holiday") || job.toLowerCase(Locale.US).contains("vacation")) {
                jobHolidayOrVacationMultiplier = true;
            } else {
                jobHolidayOrVacationMultiplier = false;
            }

            //local 13 steady bonus
            double local13Steady = 0;
            // Adds a flat 55.41 for Local 13 jobs containing "steady" on weekday day or hoot
            // shifts. A weekend or a night shift gets no bonus.
            if (job.toLowerCase(Locale.US).contains("steady") && !isWeekend && (selectedShiftId == R.id.hootButton
                    || selectedShiftId == R.id.dayButton) && timebook.getLocal().equals("Local 13")) {
                local13Steady = 55.41;
            }

            //the steady dayside guarantee pays one regular day hour
            if (job.equals("STEADY DAYSIDE GUARANTEE")) {
                // The guarantee job is priced as one regular weekday day hour with no bonus. Only
                // the regular figure is replaced, and the OT field still counts.
                regularHours = 1;
                isWeekend = false;
                isHoliday = false;
                selectedShiftId = R.id.dayButton;
                local13Steady = 0;
            } else if (is13Dispatcher(job, timebook.getLocal())) {
                // Local 13 L/S dispatchers are priced at day-shift multipliers whatever toggle is
                // checked.
                selectedShiftId = R.id.dayButton;
            }

            // Defaults give a day shift straight time with 1.5 OT. Outside Canadian locals the
            // hours are priced as entered, since setDefaultJobHours has already split them.
            double dayNightHootMultiplier = 1;
            double otMultiplier = 1.5;
            if (!isCanadian(timebook.getLocal())) {
                if (jobHolidayOrVacationMultiplier) {
                    //no calculations needed
                } else if (isWeekend || isHoliday) {
                    //weekends and holidays use the same shift multipliers as weekdays
                    if (selectedShiftId == R.id.hootButton) {
                        dayNightHootMultiplier = 1.6;
                        otMultiplier = 1.8;
                    } else if (selectedShiftId == R.id.nightButton) {
                        //extra 33% for nights
                        dayNightHootMultiplier = 1.333333;
                    }
                } else //regular weekdays
                {
                    // Weekdays and weekends use the same non-Canadian shift multipliers. For a
                    // 40.00 base, night regular is 53.33 and hoot is 64.00 regular and 72.00 OT.
                    if (selectedShiftId == R.id.nightButton) {
                        //extra 33% for nights
                        dayNightHootMultiplier = 1.333333;
                    } else if (selectedShiftId == R.id.hootButton) {
                        dayNightHootMultiplier = 1.6;
                        otMultiplier = 1.8;
                    }
                }
            } else // this is the case for canadian locals
            {
                // Canadian locals split the regular field here instead of in setDefaultJobHours.
                // OT is taken out of the regular figure, and any OT already in the field is also
                // subtracted from regular hours.
                if (jobHolidayOrVacationMultiplier) {
                    //no calculations needed
                } else if (isWeekend || isHoliday) {
                    //canadian weekends and holidays: hours over 8 become OT, all shifts get the higher multipliers
                    if (regularHours > 8 && regularHours < 17) {
                        // Only regular totals strictly between 8 and 17 are split. For example, 10
                        // hours with a blank OT field becomes 8 regular and 2 OT, priced at 1.6
                        // and 2.4 times the base.
                        otHours = regularHours - 8;
                    }
                    regularHours -= otHours;
                    dayNightHootMultiplier = 1.6;
                    otMultiplier = 1.6 * 1.5;
                } else //regular weekdays
                {
                    if (selectedShiftId == R.id.nightButton) {
                        // For a 40.00 base, Canadian weekday nights price at 50.39 regular and
                        // 75.59 OT. A 10-hour night becomes 8 regular and 2 OT: 403.12 plus
                        // 151.18.
                        dayNightHootMultiplier = 1.2598;
                        otMultiplier = 1.8897;
                        if (regularHours > 8 && regularHours < 17) {
                            otHours = regularHours - 8;
                        }
                        regularHours -= otHours;
                    } else if (selectedShiftId == R.id.hootButton) {
                        dayNightHootMultiplier = 1.556;
                        otMultiplier = 2.334;
                        if (regularHours > 6.5 && regularHours < 12) {
                            // Canadian hoot overtime starts above 6.5 hours.
                            otHours = regularHours - 6.5;
                        }
                        regularHours -= otHours;
                    } else {
                        if (regularHours > 8 && regularHours < 17) {
                            otHours = regularHours - 8;
                        }
                        regularHours -= otHours;
                    }
                }
            }

            //finally, lets figure out what this all calculates to.

            //base rate for the pay bracket
            double finalRate = Double.parseDouble(payRate.get(payRateIndex));

            // Each multiplied hourly rate is rounded to cents before it is multiplied by the
            // hours. For example, 1.333333 × 40 = 53.33332 rounds to 53.33, so 8 night hours pay
            // 426.64.
            double calculatedPay = (Math.round(dayNightHootMultiplier * (finalRate) * 100.0) / 100.0) * (regularHours);
            double calculatedPayOt = (Math.round(otMultiplier * (finalRate) * 100.0) / 100.0) * (otHours);
            // The steady bonus is added once per entry, not per hour.
            totalEarnings = calculatedPay + calculatedPayOt + local13Steady;
            // Always shows two decimals with a leading dollar sign, such as "$546.64".
            earningsText.setText("$" + new DecimalFormat("0.00").format(totalEarnings));
        }
    }

    /**
     * Splits a stored row's hours into regular and OT with the same thresholds setDefaultJobHours
     * uses, and writes the result into the given Hours object. Day and night split at 8, hoot at
     * 5. Non-Canadian weekends and holidays make everything OT. Any other shift, such as off or
     * vacation, gets zero for both.
     */
    public static void reCalculateHours(Hours hours, Cursor cursor, Context context, TimeBookApplication timebook, SQLiteDatabase db) {
        long entryTimeMillis = cursor.getLong(cursor.getColumnIndex("date"));
        Calendar entryCalendar = Calendar.getInstance();
        entryCalendar.setTimeInMillis(entryTimeMillis);
        int dayOfWeek = entryCalendar.get(Calendar.DAY_OF_WEEK);
        boolean isWeekend = false;
        if (dayOfWeek == Calendar.SATURDAY || dayOfWeek == Calendar.SUNDAY) {
            isWeekend = true;
        }
        boolean isHoliday = TimeBookApplication.isHoliday(entryCalendar);

        String shift = cursor.getString(cursor.getColumnIndex("shift"));
        double regularHours = cursor.getDouble(cursor.getColumnIndex("hours"));
        double otHours = cursor.getDouble(cursor.getColumnIndex("ot_hours"));
        String local = timebook.getLocal();

        // The stored OT column is kept unless a rule below replaces it. For example, a Canadian
        // day entry keeps its stored hours and OT as they are.
        if (shift.equals(context.getString(R.string.day)) || shift.equals("Night")) {
            if ((isWeekend || isHoliday) && !isCanadian(local)) {
                otHours = regularHours;
                regularHours = 0;
            } else if (regularHours > 8 && !isCanadian(local)) {
                otHours = regularHours - 8;
                regularHours = 8;
            }
        } else if (shift.equals(context.getString(R.string.hoot))) {
            if ((isWeekend || isHoliday) && !isCanadian(local)) {
                otHours = regularHours;
                regularHours = 0;
            } else if (regularHours > 5 && !isCanadian(local)) {
                otHours = regularHours - 5;
                regularHours = 5;
            }
        } else {
            // Shifts other than day, night and hoot zero both figures, so they add no hours.
            otHours = regularHours = 0;
        }
        // The result goes back through the caller's object instead of a return value.
        hours.regHours = regularHours;
        hours.otHours = otHours;
    }

    /**
     * this is the whole earnings calculation, but in a different context so that it can act on older state.
     */
    public static double reCalculateEarnings(Cursor cursor, Context context, TimeBookApplication timebook, SQLiteDatabase db) {
        // The weekday and holiday tests use the entry's own date millis, not today's date.
        long entryTimeMillis = cursor.getLong(cursor.getColumnIndex("date"));
        Calendar entryCalendar = Calendar.getInstance();
        entryCalendar.setTimeInMillis(entryTimeMillis);
        int dayOfWeek = entryCalendar.get(Calendar.DAY_OF_WEEK);
        boolean isWeekend = false;
        if (dayOfWeek == Calendar.SATURDAY || dayOfWeek == Calendar.SUNDAY) {
            isWeekend = true;
        }
        boolean isHoliday = TimeBookApplication.isHoliday(entryCalendar);
        String shift = cursor.getString(cursor.getColumnIndex("shift"));
        boolean inPayRateBracket = timebook.inTopPayBracket();

        //begin the prior week hours total in line here (with the initial career hours, as calculateEarnings counts them)
        //days back to the most recent friday before this entry
        int daysSinceFriday = (entryCalendar.get(Calendar.DAY_OF_WEEK) - Calendar.FRIDAY + 7) % 7;
        // Counts back to the last Friday strictly before the entry day: Wednesday gives (4 − 6 +
        // 7) % 7 = 5, Saturday gives 1, and a Friday gives 0, which is raised to 7 so the week
        // before is used.
        if (daysSinceFriday == 0) {
            daysSinceFriday = 7;
        }
        //load up a temporary calendar equal to this entry
        Calendar firstDayOfTheWeek = (Calendar) entryCalendar.clone();
        //subtract days so that we are equal to that friday
        firstDayOfTheWeek.add(Calendar.DATE, -daysSinceFriday);
        //now sum all hours up to and including that date
        Cursor priorHoursCursor = db.query("entry", new String[]{"sum(hours)"}, "date<=" + firstDayOfTheWeek.getTimeInMillis(), null, null, null, null);
        // sum() over no matching rows is SQL NULL, which getDouble reads as 0, so an empty history
        // adds only the initial career hours.
        priorHoursCursor.moveToFirst();
        // The Friday cut-off keeps the entry's time of day, since firstDayOfTheWeek is a clone of
        // entryCalendar moved back by whole days.
        double hoursWorkedPriorWeek = timebook.getInitialCareerHours() + priorHoursCursor.getDouble(0);
        priorHoursCursor.close();
        //end of the prior week hours total

        int payRateIndex = 0;
        // Same bracket table as calculateEarnings. For example, 2500 career hours selects rate1.
        if (!inPayRateBracket) {
            if (hoursWorkedPriorWeek >= 0 && hoursWorkedPriorWeek < 1000) {
                payRateIndex = 3;
            } else if (hoursWorkedPriorWeek >= 1000 && hoursWorkedPriorWeek < 2000) {
                payRateIndex = 2;
            } else if (hoursWorkedPriorWeek >= 2000 && hoursWorkedPriorWeek < 4000) {
                payRateIndex = 1;
            }
        }
        // OT is derived from this stored hours column alone below. The stored ot_hours column is
        // not read here.
        double regularHours = cursor.getDouble(cursor.getColumnIndex("hours"));

        //grab the pay rate now that we know how many hours youve worked as of prior week
        String job = cursor.getString(cursor.getColumnIndex("job"));
        // Looks up the job's category by exact job name. The first row is read, so a job name must
        // have a row in the jobs table.
        Cursor categoryCursor = db.query("jobs", new String[]{"category"}, "job=?", new String[]{job}, null, null, null);
        categoryCursor.moveToFirst();
        // Every rate row effective on or before the entry date matches; the newest one is read.
        Cursor payRateCursor = db.query("payrate", new String[]{"rate0", "rate1", "rate2", "rate3"}, "category=? AND effective_date<=?", new String[]{categoryCursor.getString(categoryCursor.getColumnIndex("category")), String.valueOf(entryCalendar.getTime().getTime())}, null, null, "effective_date DESC");
        categoryCursor.close();
        // The list is filled in rate0 to rate3 order, so payRateIndex picks the column of the same
        // number.
        ArrayList<String> payRate = new ArrayList<String>();
        // With no rate row in force yet the category pays nothing, as PayRateData.getPayRate has it.
        if (!payRateCursor.moveToFirst()) {
            Collections.addAll(payRate, "0", "0", "0", "0");
        } else {
            payRate.add(payRateCursor.getString(payRateCursor.getColumnIndex("rate0")));
            payRate.add(payRateCursor.getString(payRateCursor.getColumnIndex("rate1")));
            payRate.add(payRateCursor.getString(payRateCursor.getColumnIndex("rate2")));
            payRate.add(payRateCursor.getString(payRateCursor.getColumnIndex("rate3")));
        }
        payRateCursor.close();

        //HOLIDAY and VACATION job calcuations
        boolean jobHolidayOrVacationMultiplier;
        // Same case-insensitive holiday and vacation test as the live calculation, which leaves
        // the multipliers at 1 and 1.5.
        if (job.toLowerCase(Locale.US).contains("holiday") || job.toLowerCase(Locale.US).contains("vacation")) {
            jobHolidayOrVacationMultiplier = true;
        } else {
            jobHolidayOrVacationMultiplier = false;
        }
        //the steady dayside guarantee pays one regular day hour
        if (job.equals("STEADY DAYSIDE GUARANTEE")) {
            // Shift is replaced with the day string, so the multiplier checks below treat the
            // guarantee and Local 13 dispatchers as day work.
            regularHours = 1;
            isWeekend = false;
            isHoliday = false;
            shift = context.getString(R.string.day);
        } else if (is13Dispatcher(job, timebook.getLocal())) {
            shift = context.getString(R.string.day);
        }

        // Starts from day straight time, 1 and 1.5, with no OT. The branches below both split the
        // hours and set the multipliers.
        double dayNightHootMultiplier = 1;
        double otMultiplier = 1.5;
        double otHours = 0;
        if (!isCanadian(timebook.getLocal())) {
            if (jobHolidayOrVacationMultiplier) {
                //no calculations needed
            } else if (isWeekend || isHoliday) {
                //weekends and holidays: all hours are OT, hoot gets the higher OT multiplier
                if (shift.equals(context.getString(R.string.hoot))) {
                    dayNightHootMultiplier = 1.6;
                    otMultiplier = 1.8;
                } else if (shift.equals(context.getString(R.string.night))) {
                    //extra 33% for nights
                    dayNightHootMultiplier = 1.333333;
                }
                // Weekend or holiday hours move entirely to OT. For example, 8 Saturday day hours
                // at a 40.00 base pay 8 × 60.00 = 480.00, and 8 hoot hours pay 8 × 72.00 = 576.00.
                otHours = regularHours;
                regularHours = 0;
            } else //regular weekdays
            {
                if (shift.equals(context.getString(R.string.night))) {
                    //extra 33% for nights
                    dayNightHootMultiplier = 1.333333;
                    // Weekday nights split only totals strictly between 8 and 17. For example, 10
                    // hours gives 8 regular at 53.33 and 2 OT at 60.00 for a 40.00 base.
                    if (regularHours > 8 && regularHours < 17) {
                        otHours = regularHours - 8;
                    }
                    regularHours -= otHours;
                } else if (shift.equals(context.getString(R.string.hoot))) {
                    dayNightHootMultiplier = 1.6;
                    otMultiplier = 1.8;
                    // Weekday hoot splits at 5 for totals strictly between 5 and 12. For example,
                    // 7 hours gives 5 × 64.00 plus 2 × 72.00 = 464.00 for a 40.00 base.
                    if (regularHours > 5 && regularHours < 12) {
                        otHours = regularHours - 5;
                    }
                    regularHours -= otHours;
                } else {
                    if (regularHours > 8 && regularHours < 17) {
                        otHours = regularHours - 8;
                    }
                    regularHours -= otHours;
                }
            }
        } else // this is the case for canadian locals
        {
            // The Canadian branch matches calculateEarnings, except that OT starts at zero instead
            // of coming from a form field.
            if (jobHolidayOrVacationMultiplier) {
                //no calculations needed
            } else if (isWeekend || isHoliday) {
                //canadian weekends and holidays: hours over 8 become OT, all shifts get the higher multipliers
                if (regularHours > 8 && regularHours < 17) {
                    otHours = regularHours - 8;
                }
                regularHours -= otHours;
                dayNightHootMultiplier = 1.6;
                otMultiplier = 1.6 * 1.5;
            } else //regular weekdays
            {
                if (shift.equals(context.getString(R.string.night))) {
                    dayNightHootMultiplier = 1.2598;
                    otMultiplier = 1.8897;
                    if (regularHours > 8 && regularHours < 17) {
                        otHours = regularHours - 8;
                    }
                    regularHours -= otHours;
                } else if (shift.equals(context.getString(R.string.hoot))) {
                    dayNightHootMultiplier = 1.556;
                    otMultiplier = 2.334;
                    if (regularHours > 6.5 && regularHours < 12) {
                        // The same 6.5-hour threshold as the live calculation.
                        otHours = regularHours - 6.5;
                    }
                    regularHours -= otHours;
                } else {
                    if (regularHours > 8 && regularHours < 17) {
                        otHours = regularHours - 8;
                    }
                    regularHours -= otHours;
                }
            }
        }

        //finally, lets figure out what this all calculates to.

        //base rate for the pay bracket
        double finalRate = Double.parseDouble(payRate.get(payRateIndex));

        // Rates are rounded to cents before being multiplied by the hours, as in
        // calculateEarnings, so stored and live figures agree to the cent for the same split.
        double calculatedPay = (Math.round(dayNightHootMultiplier * (finalRate) * 100.0) / 100.0) * (regularHours);
        double calculatedPayOt = (Math.round(otMultiplier * (finalRate) * 100.0) / 100.0) * (otHours);
        // Returns the total without writing it anywhere, and with no Local 13 steady bonus term.
        return calculatedPay + calculatedPayOt;
    }

    /**
     * Exact string matches on three local names decide every Canadian branch in the hour splits
     * and the pricing.
     */
    private static boolean isCanadian(String local) {
        return (local.equals("Local 500") || local.equals("Local 502") || local.equals("Local 514"));
    }

    /**
     * Exact, case-sensitive match on one job name. It gives the 5 regular plus 6 OT default in
     * setDefaultJobHours.
     */
    private static boolean isClerkDispatcher(String job) {
        return (job.equals("JOINT CLERKS LRC DISPATCHER"));
    }

    /**
     * True only for the L/S DISPATCHER job in Local 13. It gives 6 regular plus 6 OT defaults and
     * day-shift pricing.
     */
    private static boolean is13Dispatcher(String job, String local) {
        return (job.equals("L/S DISPATCHER") && local.equals("Local 13"));
    }

    /**
     * Adds no items and reports the menu as ready to show.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Reports every menu selection as handled without acting on it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return true;
    }
}
