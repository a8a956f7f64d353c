/*
 * Shows, for a year picked in a spinner, a table of twelve fixed date periods, with each period's
 * start and end date, days left until its end, shifts recorded in it and shifts still left.
 * onCreate reads a date from the launching intent, fills the spinner with the years 2022 to 2025,
 * preselects that date's year and looks up five text views and one row layout per period. Choosing
 * a year runs the spinner listener, which builds that year's period boundaries from hard-coded
 * tables and fills every row. Shift and holiday counts come from an EntryData instance that
 * onStart opens and onStop closes, so selections must be handled between those two calls. Shifts
 * left are estimated as five weekdays per whole week of the period, minus holidays and shifts
 * already worked, floored at zero.
 */
package com.evdefen.timebook;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.evdefen.timebookdatabase.EntryData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Holds one set of views per period, numbered 1 to 12 in the fields; the listener gathers them
 * into arrays indexed 0 to 11, so period n always sits at index n-1.
 */
public class IDCalendarActivity extends Activity implements View.OnClickListener {

    /**
     * Log tag, used only when the selected year cannot be parsed as a number.
     */
    private static final String TAG = "IDCalendarActivity";
    Spinner yearSelector;
    /**
     * Per-period text views, bound in onCreate to the matching textStartDatePn, textEndDatePn,
     * textDaysLeftPn, textShiftsWrkdPn and textShiftsLeftPn ids and written only by the year
     * listener.
     */
    TextView p1StartDateTextView, p1EndDateTextView, p1DaysLeftTextView, p1ShiftsLeftTextView, p1ShiftsTextView;
    TextView p2StartDateTextView, p2EndDateTextView, p2DaysLeftTextView, p2ShiftsLeftTextView, p2ShiftsTextView;
    TextView p3StartDateTextView, p3EndDateTextView, p3DaysLeftTextView, p3ShiftsLeftTextView, p3ShiftsTextView;
    TextView p4StartDateTextView, p4EndDateTextView, p4DaysLeftTextView, p4ShiftsLeftTextView, p4ShiftsTextView;
    TextView p5StartDateTextView, p5EndDateTextView, p5DaysLeftTextView, p5ShiftsLeftTextView, p5ShiftsTextView;
    TextView p6StartDateTextView, p6EndDateTextView, p6DaysLeftTextView, p6ShiftsLeftTextView, p6ShiftsTextView;
    TextView p7StartDateTextView, p7EndDateTextView, p7DaysLeftTextView, p7ShiftsLeftTextView, p7ShiftsTextView;
    TextView p8StartDateTextView, p8EndDateTextView, p8DaysLeftTextView, p8ShiftsLeftTextView, p8ShiftsTextView;
    TextView p9StartDateTextView, p9EndDateTextView, p9DaysLeftTextView, p9ShiftsLeftTextView, p9ShiftsTextView;
    TextView p10StartDateTextView, p10EndDateTextView, p10DaysLeftTextView, p10ShiftsLeftTextView, p10ShiftsTextView;
    TextView p11StartDateTextView, p11EndDateTextView, p11DaysLeftTextView, p11ShiftsLeftTextView, p11ShiftsTextView;
    TextView p12StartDateTextView, p12EndDateTextView, p12DaysLeftTextView, p12ShiftsLeftTextView, p12ShiftsTextView;

    /**
     * Row containers whose background marks a period with no shifts left.
     */
    LinearLayout p1Layout, p2Layout, p3Layout, p4Layout, p5Layout, p6Layout, p7Layout, p8Layout, p9Layout, p10Layout, p11Layout, p12Layout;
    /**
     * Starts as the current time, is overwritten with the intent's "date" value, and is used only
     * to choose which year the spinner opens on.
     */
    Calendar selectedDate = Calendar.getInstance();
    /**
     * Assigned a fresh instance in each onStart and closed in onStop; it stays null until the
     * first onStart.
     */
    EntryData entryData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.id_calendar_entry_row);

        Bundle b = getIntent().getExtras();
        // The "date" extra is read as epoch milliseconds.
        selectedDate.setTimeInMillis(b.getLong("date"));

        yearSelector = findViewById(R.id.yearSelector);
        // The listener is a field initialised when the activity object is constructed, so it is
        // already non-null when onCreate runs.
        yearSelector.setOnItemSelectedListener(yearSelectorOnItemSelectedListener);

        List<String> list = new ArrayList<>();

        // Years are added newest first, so index 0 holds "2025" and index 3 holds "2022"; every
        // year listed here needs a matching case in the listener's switch.
        for (int i=2025; i>=2022; i--) {
            list.add(String.valueOf(i));
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        yearSelector.setAdapter(dataAdapter);
        // Finds the position by string, e.g. a date in 2023 gives "2023" at index 2; the spinner
        // reports this selection to the listener, which fills the rows without any tap.
        yearSelector.setSelection(list.indexOf(Integer.toString(selectedDate.get(Calendar.YEAR))));

        // Each period's layout and views are looked up by ids carrying the same number as the
        // field prefix.
        p1Layout = findViewById(R.id.period1);
        p1StartDateTextView = findViewById(R.id.textStartDateP1);
        p1EndDateTextView = findViewById(R.id.textEndDateP1);
        p1DaysLeftTextView = findViewById(R.id.textDaysLeftP1);
        p1ShiftsTextView = findViewById(R.id.textShiftsWrkdP1);
        p1ShiftsLeftTextView = findViewById(R.id.textShiftsLeftP1);

        p2Layout = findViewById(R.id.period2);
        p2StartDateTextView = findViewById(R.id.textStartDateP2);
        p2EndDateTextView = findViewById(R.id.textEndDateP2);
        p2DaysLeftTextView = findViewById(R.id.textDaysLeftP2);
        p2ShiftsTextView = findViewById(R.id.textShiftsWrkdP2);
        p2ShiftsLeftTextView = findViewById(R.id.textShiftsLeftP2);

        p3Layout = findViewById(R.id.period3);
        p3StartDateTextView = findViewById(R.id.textStartDateP3);
        p3EndDateTextView = findViewById(R.id.textEndDateP3);
        p3DaysLeftTextView = findViewById(R.id.textDaysLeftP3);
        p3ShiftsTextView = findViewById(R.id.textShiftsWrkdP3);
        p3ShiftsLeftTextView = findViewById(R.id.textShiftsLeftP3);

        p4Layout = findViewById(R.id.period4);
        p4StartDateTextView = findViewById(R.id.textStartDateP4);
        p4EndDateTextView = findViewById(R.id.textEndDateP4);
        p4DaysLeftTextView = findViewById(R.id.textDaysLeftP4);
        p4ShiftsTextView = findViewById(R.id.textShiftsWrkdP4);
        p4ShiftsLeftTextView = findViewById(R.id.textShiftsLeftP4);

        p5Layout = findViewById(R.id.period5);
        p5StartDateTextView = findViewById(R.id.textStartDateP5);
        p5EndDateTextView = findViewById(R.id.textEndDateP5);
        p5DaysLeftTextView = findViewById(R.id.textDaysLeftP5);
        p5ShiftsTextView = findViewById(R.id.textShiftsWrkdP5);
        p5ShiftsLeftTextView = findViewById(R.id.textShiftsLeftP5);

        p6Layout = findViewById(R.id.period6);
        p6StartDateTextView = findViewById(R.id.textStartDateP6);
        p6EndDateTextView = findViewById(R.id.textEndDateP6);
        p6DaysLeftTextView = findViewById(R.id.textDaysLeftP6);
        p6ShiftsTextView = findViewById(R.id.textShiftsWrkdP6);
        p6ShiftsLeftTextView = findViewById(R.id.textShiftsLeftP6);

        p7Layout = findViewById(R.id.period7);
        p7StartDateTextView = findViewById(R.id.textStartDateP7);
        p7EndDateTextView = findViewById(R.id.textEndDateP7);
        p7DaysLeftTextView = findViewById(R.id.textDaysLeftP7);
        p7ShiftsTextView = findViewById(R.id.textShiftsWrkdP7);
        p7ShiftsLeftTextView = findViewById(R.id.textShiftsLeftP7);

        p8Layout = findViewById(R.id.period8);
        p8StartDateTextView = findViewById(R.id.textStartDateP8);
        p8EndDateTextView = findViewById(R.id.textEndDateP8);
        p8DaysLeftTextView = findViewById(R.id.textDaysLeftP8);
        p8ShiftsTextView = findViewById(R.id.textShiftsWrkdP8);
        p8ShiftsLeftTextView = findViewById(R.id.textShiftsLeftP8);

        p9Layout = findViewById(R.id.period9);
        p9StartDateTextView = findViewById(R.id.textStartDateP9);
        p9EndDateTextView = findViewById(R.id.textEndDateP9);
        p9DaysLeftTextView = findViewById(R.id.textDaysLeftP9);
        p9ShiftsTextView = findViewById(R.id.textShiftsWrkdP9);
        p9ShiftsLeftTextView = findViewById(R.id.textShiftsLeftP9);

        p10Layout = findViewById(R.id.period10);
        p10StartDateTextView = findViewById(R.id.textStartDateP10);
        p10EndDateTextView = findViewById(R.id.textEndDateP10);
        p10DaysLeftTextView = findViewById(R.id.textDaysLeftP10);
        p10ShiftsTextView = findViewById(R.id.textShiftsWrkdP10);
        p10ShiftsLeftTextView = findViewById(R.id.textShiftsLeftP10);

        p11Layout = findViewById(R.id.period11);
        p11StartDateTextView = findViewById(R.id.textStartDateP11);
        p11EndDateTextView = findViewById(R.id.textEndDateP11);
        p11DaysLeftTextView = findViewById(R.id.textDaysLeftP11);
        p11ShiftsTextView = findViewById(R.id.textShiftsWrkdP11);
        p11ShiftsLeftTextView = findViewById(R.id.textShiftsLeftP11);

        p12Layout = findViewById(R.id.period12);
        p12StartDateTextView = findViewById(R.id.textStartDateP12);
        p12EndDateTextView = findViewById(R.id.textEndDateP12);
        p12DaysLeftTextView = findViewById(R.id.textDaysLeftP12);
        p12ShiftsTextView = findViewById(R.id.textShiftsWrkdP12);
        p12ShiftsLeftTextView = findViewById(R.id.textShiftsLeftP12);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with close in onStop; each visible session gets its own instance.
        entryData = new EntryData(this, this.getApplication());
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the instance opened in onStart; the next onStart replaces it.
        entryData.close();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Rebuilds all twelve rows from scratch each time a year is chosen.
     */
    private AdapterView.OnItemSelectedListener yearSelectorOnItemSelectedListener = new AdapterView.OnItemSelectedListener()
    {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

            // The adapter holds strings, so this is the year text parsed by the switch below.
            String selectedYear = String.valueOf(yearSelector.getSelectedItem());

            // New calendars on each selection, so nothing carries over from a previously chosen
            // year.
            Calendar p1StartDate = Calendar.getInstance();
            Calendar p1EndDate = Calendar.getInstance();
            Calendar p2StartDate = Calendar.getInstance();
            Calendar p2EndDate = Calendar.getInstance();
            Calendar p3StartDate = Calendar.getInstance();
            Calendar p3EndDate = Calendar.getInstance();
            Calendar p4StartDate = Calendar.getInstance();
            Calendar p4EndDate = Calendar.getInstance();
            Calendar p5StartDate = Calendar.getInstance();
            Calendar p5EndDate = Calendar.getInstance();
            Calendar p6StartDate = Calendar.getInstance();
            Calendar p6EndDate = Calendar.getInstance();
            Calendar p7StartDate = Calendar.getInstance();
            Calendar p7EndDate = Calendar.getInstance();
            Calendar p8StartDate = Calendar.getInstance();
            Calendar p8EndDate = Calendar.getInstance();
            Calendar p9StartDate = Calendar.getInstance();
            Calendar p9EndDate = Calendar.getInstance();
            Calendar p10StartDate = Calendar.getInstance();
            Calendar p10EndDate = Calendar.getInstance();
            Calendar p11StartDate = Calendar.getInstance();
            Calendar p11EndDate = Calendar.getInstance();
            Calendar p12StartDate = Calendar.getInstance();
            Calendar p12EndDate = Calendar.getInstance();

            // clear resets every field including milliseconds; set(year, month, day, hour, minute,
            // second) leaves milliseconds alone, so without this each boundary would keep the
            // current time's milliseconds. If the switch matches no case, these stay at the
            // cleared value, 1970-01-01 00:00 local time.
            p1StartDate.clear();
            p1EndDate.clear();
            p2StartDate.clear();
            p2EndDate.clear();
            p3StartDate.clear();
            p3EndDate.clear();
            p4StartDate.clear();
            p4EndDate.clear();
            p5StartDate.clear();
            p5EndDate.clear();
            p6StartDate.clear();
            p6EndDate.clear();
            p7StartDate.clear();
            p7EndDate.clear();
            p8StartDate.clear();
            p8EndDate.clear();
            p9StartDate.clear();
            p9EndDate.clear();
            p10StartDate.clear();
            p10EndDate.clear();
            p11StartDate.clear();
            p11EndDate.clear();
            p12StartDate.clear();
            p12EndDate.clear();

            try {
                // A non-numeric entry throws NumberFormatException, caught below.
                switch (Integer.valueOf(selectedYear)) {
                case 2022:
                    // Periods run back to back, each starting at 00:00:00 the day after the
                    // previous one ends at 23:59:59, with period 1 starting in late December of
                    // the prior year. E.g. 2022 period 1 covers Dec 25 to Jan 21, 28 days, and
                    // period 4 covers Mar 19 to Apr 22, 35 days.
                    p1StartDate.set(2021, Calendar.DECEMBER, 25, 0, 0, 0);
                    p1EndDate.set(2022, Calendar.JANUARY, 21, 23, 59, 59);

                    p2StartDate.set(2022, Calendar.JANUARY, 22, 0, 0, 0);
                    p2EndDate.set(2022, Calendar.FEBRUARY, 18, 23, 59, 59);

                    p3StartDate.set(2022, Calendar.FEBRUARY, 19, 0, 0, 0);
                    p3EndDate.set(2022, Calendar.MARCH, 18, 23, 59, 59);

                    p4StartDate.set(2022, Calendar.MARCH, 19, 0, 0, 0);
                    p4EndDate.set(2022, Calendar.APRIL, 22, 23, 59, 59);

                    p5StartDate.set(2022, Calendar.APRIL, 23, 0, 0, 0);
                    p5EndDate.set(2022, Calendar.MAY, 20, 23, 59, 59);

                    p6StartDate.set(2022, Calendar.MAY, 21, 0, 0, 0);
                    p6EndDate.set(2022, Calendar.JUNE, 17, 23, 59, 59);

                    p7StartDate.set(2022, Calendar.JUNE, 18, 0, 0, 0);
                    p7EndDate.set(2022, Calendar.JULY, 22, 23, 59, 59);

                    p8StartDate.set(2022, Calendar.JULY, 23, 0, 0, 0);
                    p8EndDate.set(2022, Calendar.AUGUST, 19, 23, 59, 59);

                    p9StartDate.set(2022, Calendar.AUGUST, 20, 0, 0, 0);
                    p9EndDate.set(2022, Calendar.SEPTEMBER, 23, 23, 59, 59);

                    p10StartDate.set(2022, Calendar.SEPTEMBER, 24, 0, 0, 0);
                    p10EndDate.set(2022, Calendar.OCTOBER, 21, 23, 59, 59);

                    p11StartDate.set(2022, Calendar.OCTOBER, 22, 0, 0, 0);
                    p11EndDate.set(2022, Calendar.NOVEMBER, 18, 23, 59, 59);

                    p12StartDate.set(2022, Calendar.NOVEMBER, 19, 0, 0, 0);
                    p12EndDate.set(2022, Calendar.DECEMBER, 23, 23, 59, 59);

                    break;
                // Period 1 starts Dec 24, the day after 2022's period 12 ends, so the years chain
                // without gaps.
                case 2023:
                    p1StartDate.set(2022, Calendar.DECEMBER, 24, 0, 0, 0);
                    p1EndDate.set(2023, Calendar.JANUARY, 20, 23, 59, 59);

                    p2StartDate.set(2023, Calendar.JANUARY, 21, 0, 0, 0);
                    p2EndDate.set(2023, Calendar.FEBRUARY, 17, 23, 59, 59);

                    p3StartDate.set(2023, Calendar.FEBRUARY, 18, 0, 0, 0);
                    p3EndDate.set(2023, Calendar.MARCH, 24, 23, 59, 59);

                    p4StartDate.set(2023, Calendar.MARCH, 25, 0, 0, 0);
                    p4EndDate.set(2023, Calendar.APRIL, 21, 23, 59, 59);

                    p5StartDate.set(2023, Calendar.APRIL, 22, 0, 0, 0);
                    p5EndDate.set(2023, Calendar.MAY, 19, 23, 59, 59);

                    p6StartDate.set(2023, Calendar.MAY, 20, 0, 0, 0);
                    p6EndDate.set(2023, Calendar.JUNE, 23, 23, 59, 59);

                    p7StartDate.set(2023, Calendar.JUNE, 24, 0, 0, 0);
                    p7EndDate.set(2023, Calendar.JULY, 21, 23, 59, 59);

                    p8StartDate.set(2023, Calendar.JULY, 22, 0, 0, 0);
                    p8EndDate.set(2023, Calendar.AUGUST, 18, 23, 59, 59);

                    p9StartDate.set(2023, Calendar.AUGUST, 19, 0, 0, 0);
                    p9EndDate.set(2023, Calendar.SEPTEMBER, 22, 23, 59, 59);

                    p10StartDate.set(2023, Calendar.SEPTEMBER, 23, 0, 0, 0);
                    p10EndDate.set(2023, Calendar.OCTOBER, 20, 23, 59, 59);

                    p11StartDate.set(2023, Calendar.OCTOBER, 21, 0, 0, 0);
                    p11EndDate.set(2023, Calendar.NOVEMBER, 17, 23, 59, 59);

                    p12StartDate.set(2023, Calendar.NOVEMBER, 18, 0, 0, 0);
                    p12EndDate.set(2023, Calendar.DECEMBER, 22, 23, 59, 59);
                    break;
                // Again chained: starts Dec 23, right after 2023's period 12 ends on Dec 22.
                case 2024:
                    p1StartDate.set(2023, Calendar.DECEMBER, 23, 0, 0, 0);
                    p1EndDate.set(2024, Calendar.JANUARY, 19, 23, 59, 59);

                    p2StartDate.set(2024, Calendar.JANUARY, 20, 0, 0, 0);
                    p2EndDate.set(2024, Calendar.FEBRUARY, 16, 23, 59, 59);

                    p3StartDate.set(2024, Calendar.FEBRUARY, 17, 0, 0, 0);
                    p3EndDate.set(2024, Calendar.MARCH, 22, 23, 59, 59);

                    p4StartDate.set(2024, Calendar.MARCH, 23, 0, 0, 0);
                    p4EndDate.set(2024, Calendar.APRIL, 19, 23, 59, 59);

                    p5StartDate.set(2024, Calendar.APRIL, 20, 0, 0, 0);
                    p5EndDate.set(2024, Calendar.MAY, 24, 23, 59, 59);

                    p6StartDate.set(2024, Calendar.MAY, 25, 0, 0, 0);
                    p6EndDate.set(2024, Calendar.JUNE, 21, 23, 59, 59);

                    p7StartDate.set(2024, Calendar.JUNE, 22, 0, 0, 0);
                    p7EndDate.set(2024, Calendar.JULY, 19, 23, 59, 59);

                    p8StartDate.set(2024, Calendar.JULY, 20, 0, 0, 0);
                    p8EndDate.set(2024, Calendar.AUGUST, 23, 23, 59, 59);

                    p9StartDate.set(2024, Calendar.AUGUST, 24, 0, 0, 0);
                    p9EndDate.set(2024, Calendar.SEPTEMBER, 20, 23, 59, 59);

                    p10StartDate.set(2024, Calendar.SEPTEMBER, 21, 0, 0, 0);
                    p10EndDate.set(2024, Calendar.OCTOBER, 18, 23, 59, 59);

                    p11StartDate.set(2024, Calendar.OCTOBER, 19, 0, 0, 0);
                    p11EndDate.set(2024, Calendar.NOVEMBER, 22, 23, 59, 59);

                    p12StartDate.set(2024, Calendar.NOVEMBER, 23, 0, 0, 0);
                    p12EndDate.set(2024, Calendar.DECEMBER, 20, 23, 59, 59);
                    break;
                // Starts Dec 21, the day after 2024's period 12 ends on Dec 20.
                case 2025:
                    p1StartDate.set(2024, Calendar.DECEMBER, 21, 0, 0, 0);
                    p1EndDate.set(2025, Calendar.JANUARY, 24, 23, 59, 59);

                    p2StartDate.set(2025, Calendar.JANUARY, 25, 0, 0, 0);
                    p2EndDate.set(2025, Calendar.FEBRUARY, 21, 23, 59, 59);

                    p3StartDate.set(2025, Calendar.FEBRUARY, 22, 0, 0, 0);
                    p3EndDate.set(2025, Calendar.MARCH, 21, 23, 59, 59);

                    p4StartDate.set(2025, Calendar.MARCH, 22, 0, 0, 0);
                    p4EndDate.set(2025, Calendar.APRIL, 18, 23, 59, 59);

                    p5StartDate.set(2025, Calendar.APRIL, 19, 0, 0, 0);
                    p5EndDate.set(2025, Calendar.MAY, 23, 23, 59, 59);

                    p6StartDate.set(2025, Calendar.MAY, 24, 0, 0, 0);
                    p6EndDate.set(2025, Calendar.JUNE, 20, 23, 59, 59);

                    p7StartDate.set(2025, Calendar.JUNE, 21, 0, 0, 0);
                    p7EndDate.set(2025, Calendar.JULY, 18, 23, 59, 59);

                    p8StartDate.set(2025, Calendar.JULY, 19, 0, 0, 0);
                    p8EndDate.set(2025, Calendar.AUGUST, 22, 23, 59, 59);

                    p9StartDate.set(2025, Calendar.AUGUST, 23, 0, 0, 0);
                    p9EndDate.set(2025, Calendar.SEPTEMBER, 19, 23, 59, 59);

                    p10StartDate.set(2025, Calendar.SEPTEMBER, 20, 0, 0, 0);
                    p10EndDate.set(2025, Calendar.OCTOBER, 24, 23, 59, 59);

                    p11StartDate.set(2025, Calendar.OCTOBER, 25, 0, 0, 0);
                    p11EndDate.set(2025, Calendar.NOVEMBER, 21, 23, 59, 59);

                    p12StartDate.set(2025, Calendar.NOVEMBER, 22, 0, 0, 0);
                    p12EndDate.set(2025, Calendar.DECEMBER, 19, 23, 59, 59);
                    break;
                }
            } catch (NumberFormatException nfe) {
                // Only logs; the rows below are then filled from the cleared calendars.
                Log.e(TAG, nfe.toString());
            }

            // All arrays below list periods in the same order, so index i in each refers to the
            // same period.
            Calendar[] pStartDate = {p1StartDate, p2StartDate, p3StartDate, p4StartDate, p5StartDate, p6StartDate, p7StartDate, p8StartDate,
                                    p9StartDate, p10StartDate, p11StartDate, p12StartDate};

            Calendar[] pEndDate = {p1EndDate, p2EndDate, p3EndDate, p4EndDate, p5EndDate, p6EndDate, p7EndDate, p8EndDate,
                    p9EndDate, p10EndDate, p11EndDate, p12EndDate};

            // Filled by the loop and fed to the shifts-left estimate for the same index.
            int[] pShiftsWorked = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

            TextView[] pStartDateTextViews = {p1StartDateTextView, p2StartDateTextView, p3StartDateTextView, p4StartDateTextView,
                                            p5StartDateTextView, p6StartDateTextView, p7StartDateTextView, p8StartDateTextView,
                                            p9StartDateTextView, p10StartDateTextView, p11StartDateTextView, p12StartDateTextView};

            TextView[] pEndDateTextViews = {p1EndDateTextView, p2EndDateTextView, p3EndDateTextView, p4EndDateTextView,
                    p5EndDateTextView, p6EndDateTextView, p7EndDateTextView, p8EndDateTextView,
                    p9EndDateTextView, p10EndDateTextView, p11EndDateTextView, p12EndDateTextView};

            TextView[] pDaysLeftTextViews = {p1DaysLeftTextView, p2DaysLeftTextView, p3DaysLeftTextView, p4DaysLeftTextView,
                    p5DaysLeftTextView, p6DaysLeftTextView, p7DaysLeftTextView, p8DaysLeftTextView,
                    p9DaysLeftTextView, p10DaysLeftTextView, p11DaysLeftTextView, p12DaysLeftTextView};

            TextView[] pShiftsWorkedTextViews = {p1ShiftsTextView, p2ShiftsTextView, p3ShiftsTextView, p4ShiftsTextView,
                    p5ShiftsTextView, p6ShiftsTextView, p7ShiftsTextView, p8ShiftsTextView,
                    p9ShiftsTextView, p10ShiftsTextView, p11ShiftsTextView, p12ShiftsTextView};

            TextView[] pShiftsLeftTextViews = {p1ShiftsLeftTextView, p2ShiftsLeftTextView, p3ShiftsLeftTextView, p4ShiftsLeftTextView,
                    p5ShiftsLeftTextView, p6ShiftsLeftTextView, p7ShiftsLeftTextView, p8ShiftsLeftTextView,
                    p9ShiftsLeftTextView, p10ShiftsLeftTextView, p11ShiftsLeftTextView, p12ShiftsLeftTextView};

            LinearLayout[] pLayouts = { p1Layout, p2Layout, p3Layout, p4Layout, p5Layout, p6Layout, p7Layout, p8Layout,
                                p9Layout, p10Layout, p11Layout, p12Layout };

            // This runs on each spinner selection. A row is green only while its period of the
            // selected year has no shifts left.
            for (int i=0; i<12; i++) {
                // Date text comes from the TimeBookApplication helper for both ends.
                pStartDateTextViews[i].setText(TimeBookApplication.getMonthDateYearStringFromCalendar(pStartDate[i]));
                pEndDateTextViews[i].setText(TimeBookApplication.getMonthDateYearStringFromCalendar(pEndDate[i]));

                // Counts from now to the period end, inclusive of today and clamped at zero. E.g.
                // at 10:00 with the end at 23:59:59 three days later, 3.58 days floor to 3, plus 1
                // gives 4; a finished period shows 0.
                int daysBetween = getDaysBetween(Calendar.getInstance(), pEndDate[i]);
                pDaysLeftTextViews[i].setText(Integer.toString(daysBetween));

                // Queries the open EntryData instance, so this relies on onStart having run.
                pShiftsWorked[i] = entryData.getNumberOfShiftsForIDCalendarBetween(pStartDate[i], pEndDate[i]);
                pShiftsWorkedTextViews[i].setText(Integer.toString(pShiftsWorked[i]));
                // Estimate over the whole period, not just the days still ahead.
                pShiftsLeftTextViews[i].setText(Integer.toString(getTotalShiftsLeft(pStartDate[i], pEndDate[i], pShiftsWorked[i])));

                // Calls the estimate again, which repeats its holiday query with the same
                // arguments.
                if (getTotalShiftsLeft(pStartDate[i], pEndDate[i], pShiftsWorked[i]) == 0) {
                    pLayouts[i].setBackgroundResource(R.color.green);
                } else {
                    // Resource 0 removes the background, so a row highlighted for another year is
                    // reset.
                    pLayouts[i].setBackgroundResource(0);
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    /**
     * True when dtm lies within the range, both ends included, compared in milliseconds. Because
     * period ends have zero milliseconds, a time of 23:59:59.500 on the last day falls outside.
     */
    private boolean isDateBetween(Calendar dtm, Calendar beginDtm, Calendar endDtm) {
        long dateTime = dtm.getTimeInMillis();
        long beginTime = beginDtm.getTimeInMillis();
        long endTime = endDtm.getTimeInMillis();

        return (dateTime >= beginTime && dateTime <= endTime);
    }

    //Returns the inclusive number of days between two dates
    private int getDaysBetween(Calendar calendar1, Calendar calendar2) {
        // Divides the millisecond gap by one day as a double and floors it, so partial days round
        // down, including negative gaps: an end 1.5 days ago gives -1.5, floored to -2, plus 1 is
        // -1, returned as 0. For a period boundary pair, 00:00:00 to 23:59:59 four weeks later is
        // 28 days minus one second, which floors to 27 and becomes 28.
        long time1 = calendar1.getTimeInMillis();
        long time2 = calendar2.getTimeInMillis();

        //To make it inclusive, add 1
        int daysBetween = (int)Math.floor((time2 - time1) / (1000.0 * 60 * 60 * 24)) + 1;

        // Past or invalid ranges report zero rather than a negative count.
        if (daysBetween > 0) {
            return daysBetween;
        } else {
            return 0;
        }
    }

    /**
     * Estimates shifts still to work in a period: five per whole week of its length, minus
     * holidays from EntryData, minus shiftsWorked, never below zero.
     */
    private int getTotalShiftsLeft(Calendar startDate, Calendar endDate, int shiftsWorked) {
        int daysBetween = getDaysBetween(startDate, endDate); //This should be all "days" including weekends and holidays
        // Integer division drops partial weeks before multiplying: 28 days gives 4 * 5 = 20, 35
        // gives 25, and 30 still gives 20.
        int weekdaysBetween = daysBetween / 7 * 5;
        // Passes clones, so anything the callee does to its calendars cannot change the period
        // boundaries the listener reuses for the next call.
        int idHolidaysBetween = entryData.getNumberOfIDHolidaysBetween((Calendar)startDate.clone(), (Calendar)endDate.clone());
        // E.g. 20 weekdays, 1 holiday and 15 shifts worked leave 4; with 22 worked the result is
        // -3, returned as 0.
        int totalShiftsLeft = (weekdaysBetween - idHolidaysBetween) - shiftsWorked;

        //Return 0 if 0 or negative
        if (totalShiftsLeft > 0) {
            return totalShiftsLeft;
        } else {
            return 0;
        }
    }
}
