/*
 * Shows one year's fourteen consecutive 28-day periods, with each period's dates, shift count,
 * hours and earnings. onCreate reads a millisecond date from the launching intent, fills the year
 * spinner with two years, preselects the year of that date and looks up the fourteen sets of row
 * views. onStart opens an EntryData that onStop closes, and the spinner listener queries it. Each
 * year selection rebuilds the period calendars from a fixed table for that year. A loop then
 * writes each period's labels from EntryData totals.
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
 * The fields come in fourteen numbered sets, one per period. Each set is a row layout plus five
 * labels. Set n is bound in onCreate to the ids ending in n, such as period3 and textStartDateP3,
 * and is filled by the spinner listener.
 */
public class SteadyCalendarActivity extends Activity implements View.OnClickListener {

    /**
     * Log tag, used only when the selected year label fails to parse as a number.
     */
    private static final String TAG = "SteadyCalendarActivity";

    /**
     * Row containers for periods 1 to 14, assigned in onCreate from ids period1 to period14.
     */
    LinearLayout p1Layout;
    LinearLayout p2Layout;
    LinearLayout p3Layout;
    LinearLayout p4Layout;
    LinearLayout p5Layout;
    LinearLayout p6Layout;
    LinearLayout p7Layout;
    LinearLayout p8Layout;
    LinearLayout p9Layout;
    LinearLayout p10Layout;
    LinearLayout p11Layout;
    LinearLayout p12Layout;
    LinearLayout p13Layout;
    LinearLayout p14Layout;

    /**
     * Labels for each period's start date, end date, shift count, total hours and earnings. The
     * listener's arrays must list them in the same period order as the calendars.
     */
    TextView p1StartDateTextView;
    TextView p1EndDateTextView;
    TextView p1ShiftsTextView;
    TextView p1HoursTextView;
    TextView p1EarningsTextView;
    TextView p2StartDateTextView;
    TextView p2EndDateTextView;
    TextView p2ShiftsTextView;
    TextView p2HoursTextView;
    TextView p2EarningsTextView;
    TextView p3StartDateTextView;
    TextView p3EndDateTextView;
    TextView p3ShiftsTextView;
    TextView p3HoursTextView;
    TextView p3EarningsTextView;
    TextView p4StartDateTextView;
    TextView p4EndDateTextView;
    TextView p4ShiftsTextView;
    TextView p4HoursTextView;
    TextView p4EarningsTextView;
    TextView p5StartDateTextView;
    TextView p5EndDateTextView;
    TextView p5ShiftsTextView;
    TextView p5HoursTextView;
    TextView p5EarningsTextView;
    TextView p6StartDateTextView;
    TextView p6EndDateTextView;
    TextView p6ShiftsTextView;
    TextView p6HoursTextView;
    TextView p6EarningsTextView;
    TextView p7StartDateTextView;
    TextView p7EndDateTextView;
    TextView p7ShiftsTextView;
    TextView p7HoursTextView;
    TextView p7EarningsTextView;
    TextView p8StartDateTextView;
    TextView p8EndDateTextView;
    TextView p8ShiftsTextView;
    TextView p8HoursTextView;
    TextView p8EarningsTextView;
    TextView p9StartDateTextView;
    TextView p9EndDateTextView;
    TextView p9ShiftsTextView;
    TextView p9HoursTextView;
    TextView p9EarningsTextView;
    TextView p10StartDateTextView;
    TextView p10EndDateTextView;
    TextView p10ShiftsTextView;
    TextView p10HoursTextView;
    TextView p10EarningsTextView;
    TextView p11StartDateTextView;
    TextView p11EndDateTextView;
    TextView p11ShiftsTextView;
    TextView p11HoursTextView;
    TextView p11EarningsTextView;
    TextView p12StartDateTextView;
    TextView p12EndDateTextView;
    TextView p12ShiftsTextView;
    TextView p12HoursTextView;
    TextView p12EarningsTextView;
    TextView p13StartDateTextView;
    TextView p13EndDateTextView;
    TextView p13ShiftsTextView;
    TextView p13HoursTextView;
    TextView p13EarningsTextView;
    TextView p14StartDateTextView;
    TextView p14EndDateTextView;
    TextView p14ShiftsTextView;
    TextView p14HoursTextView;
    TextView p14EarningsTextView;

    /**
     * entryData is null until the first onStart and closed after onStop. The listener calls it, so
     * it relies on selections arriving while the activity is started.
     */
    Spinner yearSelector;
    EntryData entryData;
    /**
     * Starts as the current time and is overwritten from the intent extra in onCreate. Only its
     * year is read, to choose the initial spinner entry.
     */
    Calendar selectedDate = Calendar.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout must be inflated here, before any of the findViewById calls below, or those
        // lookups find nothing.
        setContentView(R.layout.id_steady_entry_row);

        Bundle extras = getIntent().getExtras();
        // Bundle.getLong gives 0 when the "date" key is missing. The call itself needs the intent
        // to carry extras.
        selectedDate.setTimeInMillis(extras.getLong("date"));

        yearSelector = (Spinner) findViewById(R.id.yearSelector);
        // The listener field is created by its initializer when the activity is constructed, so it
        // is already non-null when it is registered here.
        yearSelector.setOnItemSelectedListener(yearSelectorOnItemSelectedListener);
        List<String> years = new ArrayList<String>();

        // Builds the spinner list in descending order, so position 0 is "2025" and position 1 is
        // "2024". These strings must match the case labels of the switch in the listener, which
        // parses the selected text back to an int.
        for (int i = 2025; i >= 2024; i--) {
            years.add(String.valueOf(i));

        }
        // Standard platform item and dropdown layouts render the plain year strings.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, years);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        yearSelector.setAdapter(adapter);

        // Select the year of the date passed in with the intent
        yearSelector.setSelection(years.indexOf(Integer.toString(selectedDate.get(Calendar.YEAR))));

        // Binds period 1's row and labels. The hours label is textHoursP1 and the shift label is
        // textShiftsWrkdP1. The remaining thirteen blocks repeat this pattern with the period
        // number swapped in each id.
        p1Layout = (LinearLayout) findViewById(R.id.period1);
        p1StartDateTextView = (TextView) findViewById(R.id.textStartDateP1);
        p1EndDateTextView = (TextView) findViewById(R.id.textEndDateP1);
        p1HoursTextView = (TextView) findViewById(R.id.textHoursP1);
        p1ShiftsTextView = (TextView) findViewById(R.id.textShiftsWrkdP1);
        p1EarningsTextView = (TextView) findViewById(R.id.textEarningsP1);

        p2Layout = (LinearLayout) findViewById(R.id.period2);
        p2StartDateTextView = (TextView) findViewById(R.id.textStartDateP2);
        p2EndDateTextView = (TextView) findViewById(R.id.textEndDateP2);
        p2HoursTextView = (TextView) findViewById(R.id.textHoursP2);
        p2ShiftsTextView = (TextView) findViewById(R.id.textShiftsWrkdP2);
        p2EarningsTextView = (TextView) findViewById(R.id.textEarningsP2);

        p3Layout = (LinearLayout) findViewById(R.id.period3);
        p3StartDateTextView = (TextView) findViewById(R.id.textStartDateP3);
        p3EndDateTextView = (TextView) findViewById(R.id.textEndDateP3);
        p3HoursTextView = (TextView) findViewById(R.id.textHoursP3);
        p3ShiftsTextView = (TextView) findViewById(R.id.textShiftsWrkdP3);
        p3EarningsTextView = (TextView) findViewById(R.id.textEarningsP3);

        p4Layout = (LinearLayout) findViewById(R.id.period4);
        p4StartDateTextView = (TextView) findViewById(R.id.textStartDateP4);
        p4EndDateTextView = (TextView) findViewById(R.id.textEndDateP4);
        p4HoursTextView = (TextView) findViewById(R.id.textHoursP4);
        p4ShiftsTextView = (TextView) findViewById(R.id.textShiftsWrkdP4);
        p4EarningsTextView = (TextView) findViewById(R.id.textEarningsP4);

        p5Layout = (LinearLayout) findViewById(R.id.period5);
        p5StartDateTextView = (TextView) findViewById(R.id.textStartDateP5);
        p5EndDateTextView = (TextView) findViewById(R.id.textEndDateP5);
        p5HoursTextView = (TextView) findViewById(R.id.textHoursP5);
        p5ShiftsTextView = (TextView) findViewById(R.id.textShiftsWrkdP5);
        p5EarningsTextView = (TextView) findViewById(R.id.textEarningsP5);

        p6Layout = (LinearLayout) findViewById(R.id.period6);
        p6StartDateTextView = (TextView) findViewById(R.id.textStartDateP6);
        p6EndDateTextView = (TextView) findViewById(R.id.textEndDateP6);
        p6HoursTextView = (TextView) findViewById(R.id.textHoursP6);
        p6ShiftsTextView = (TextView) findViewById(R.id.textShiftsWrkdP6);
        p6EarningsTextView = (TextView) findViewById(R.id.textEarningsP6);

        p7Layout = (LinearLayout) findViewById(R.id.period7);
        p7StartDateTextView = (TextView) findViewById(R.id.textStartDateP7);
        p7EndDateTextView = (TextView) findViewById(R.id.textEndDateP7);
        p7HoursTextView = (TextView) findViewById(R.id.textHoursP7);
        p7ShiftsTextView = (TextView) findViewById(R.id.textShiftsWrkdP7);
        p7EarningsTextView = (TextView) findViewById(R.id.textEarningsP7);

        p8Layout = (LinearLayout) findViewById(R.id.period8);
        p8StartDateTextView = (TextView) findViewById(R.id.textStartDateP8);
        p8EndDateTextView = (TextView) findViewById(R.id.textEndDateP8);
        p8HoursTextView = (TextView) findViewById(R.id.textHoursP8);
        p8ShiftsTextView = (TextView) findViewById(R.id.textShiftsWrkdP8);
        p8EarningsTextView = (TextView) findViewById(R.id.textEarningsP8);

        p9Layout = (LinearLayout) findViewById(R.id.period9);
        p9StartDateTextView = (TextView) findViewById(R.id.textStartDateP9);
        p9EndDateTextView = (TextView) findViewById(R.id.textEndDateP9);
        p9HoursTextView = (TextView) findViewById(R.id.textHoursP9);
        p9ShiftsTextView = (TextView) findViewById(R.id.textShiftsWrkdP9);
        p9EarningsTextView = (TextView) findViewById(R.id.textEarningsP9);

        p10Layout = (LinearLayout) findViewById(R.id.period10);
        p10StartDateTextView = (TextView) findViewById(R.id.textStartDateP10);
        p10EndDateTextView = (TextView) findViewById(R.id.textEndDateP10);
        p10HoursTextView = (TextView) findViewById(R.id.textHoursP10);
        p10ShiftsTextView = (TextView) findViewById(R.id.textShiftsWrkdP10);
        p10EarningsTextView = (TextView) findViewById(R.id.textEarningsP10);

        p11Layout = (LinearLayout) findViewById(R.id.period11);
        p11StartDateTextView = (TextView) findViewById(R.id.textStartDateP11);
        p11EndDateTextView = (TextView) findViewById(R.id.textEndDateP11);
        p11HoursTextView = (TextView) findViewById(R.id.textHoursP11);
        p11ShiftsTextView = (TextView) findViewById(R.id.textShiftsWrkdP11);
        p11EarningsTextView = (TextView) findViewById(R.id.textEarningsP11);

        p12Layout = (LinearLayout) findViewById(R.id.period12);
        p12StartDateTextView = (TextView) findViewById(R.id.textStartDateP12);
        p12EndDateTextView = (TextView) findViewById(R.id.textEndDateP12);
        p12HoursTextView = (TextView) findViewById(R.id.textHoursP12);
        p12ShiftsTextView = (TextView) findViewById(R.id.textShiftsWrkdP12);
        p12EarningsTextView = (TextView) findViewById(R.id.textEarningsP12);

        p13Layout = (LinearLayout) findViewById(R.id.period13);
        p13StartDateTextView = (TextView) findViewById(R.id.textStartDateP13);
        p13EndDateTextView = (TextView) findViewById(R.id.textEndDateP13);
        p13HoursTextView = (TextView) findViewById(R.id.textHoursP13);
        p13ShiftsTextView = (TextView) findViewById(R.id.textShiftsWrkdP13);
        p13EarningsTextView = (TextView) findViewById(R.id.textEarningsP13);

        p14Layout = (LinearLayout) findViewById(R.id.period14);
        p14StartDateTextView = (TextView) findViewById(R.id.textStartDateP14);
        p14EndDateTextView = (TextView) findViewById(R.id.textEndDateP14);
        p14HoursTextView = (TextView) findViewById(R.id.textHoursP14);
        p14ShiftsTextView = (TextView) findViewById(R.id.textShiftsWrkdP14);
        p14EarningsTextView = (TextView) findViewById(R.id.textEarningsP14);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // A fresh EntryData is made on every start, and the onStop close pairs with it, so each
        // visible cycle opens and closes exactly one instance.
        entryData = new EntryData(this, getApplication());

    }

    @Override
    protected void onStop() {
        super.onStop();
        // The closed instance stays in the field until the next onStart replaces it.
        entryData.close();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
        }
    }

    /**
     * Recomputes all fourteen rows whenever a year is chosen. It first builds the calendars, then
     * gathers the views and calendars into parallel arrays, then fills each row from EntryData.
     */
    private AdapterView.OnItemSelectedListener yearSelectorOnItemSelectedListener =
            new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    // Works from the selected item's text rather than the position argument, so
                    // the result does not depend on the list order.
                    String selectedYear = String.valueOf(yearSelector.getSelectedItem());

                    // New calendars are made on every selection, in the default time zone, so no
                    // period dates carry over from an earlier choice.
                    Calendar p1startDate = Calendar.getInstance();
                    Calendar p1endDate = Calendar.getInstance();

                    Calendar p2startDate = Calendar.getInstance();
                    Calendar p2endDate = Calendar.getInstance();

                    Calendar p3startDate = Calendar.getInstance();
                    Calendar p3endDate = Calendar.getInstance();

                    Calendar p4startDate = Calendar.getInstance();
                    Calendar p4endDate = Calendar.getInstance();

                    Calendar p5startDate = Calendar.getInstance();
                    Calendar p5endDate = Calendar.getInstance();

                    Calendar p6startDate = Calendar.getInstance();
                    Calendar p6endDate = Calendar.getInstance();

                    Calendar p7startDate = Calendar.getInstance();
                    Calendar p7endDate = Calendar.getInstance();

                    Calendar p8startDate = Calendar.getInstance();
                    Calendar p8endDate = Calendar.getInstance();

                    Calendar p9startDate = Calendar.getInstance();
                    Calendar p9endDate = Calendar.getInstance();

                    Calendar p10startDate = Calendar.getInstance();
                    Calendar p10endDate = Calendar.getInstance();

                    Calendar p11startDate = Calendar.getInstance();
                    Calendar p11endDate = Calendar.getInstance();

                    Calendar p12startDate = Calendar.getInstance();
                    Calendar p12endDate = Calendar.getInstance();

                    Calendar p13startDate = Calendar.getInstance();
                    Calendar p13endDate = Calendar.getInstance();

                    Calendar p14startDate = Calendar.getInstance();
                    Calendar p14endDate = Calendar.getInstance();

                    // clear() unsets every field, including milliseconds, which the six-argument
                    // set() below does not touch. Each end therefore lands on exactly :59:59.000
                    // and each start on .000. For a year with no matching case, every calendar
                    // stays at the cleared epoch value.
                    p1startDate.clear();
                    p1endDate.clear();

                    p2startDate.clear();
                    p2endDate.clear();

                    p3startDate.clear();
                    p3endDate.clear();

                    p4startDate.clear();
                    p4endDate.clear();

                    p5startDate.clear();
                    p5endDate.clear();

                    p6startDate.clear();
                    p6endDate.clear();

                    p7startDate.clear();
                    p7endDate.clear();

                    p8startDate.clear();
                    p8endDate.clear();

                    p9startDate.clear();
                    p9endDate.clear();

                    p10startDate.clear();
                    p10endDate.clear();

                    p11startDate.clear();
                    p11endDate.clear();

                    p12startDate.clear();
                    p12endDate.clear();

                    p13startDate.clear();
                    p13endDate.clear();

                    p14startDate.clear();
                    p14endDate.clear();

                    try {

                        // Only the labels 2024 and 2025 have a table. Any other number falls
                        // through the switch with the dates left cleared.
                        switch (Integer.valueOf(selectedYear)) {

                            case 2024:
                                // Fourteen four-week periods, September 2023 - October 2024
                                p1startDate.set(2023, Calendar.SEPTEMBER, 23, 0, 0, 0);
                                // Every period starts at 00:00:00 on its first day and ends at
                                // 23:59:59 on its 28th day. The next period starts at midnight the
                                // following day, so consecutive periods neither overlap nor leave
                                // a gap. Changing one boundary means moving the neighbouring
                                // period's start or end with it.
                                p1endDate.set(2023, Calendar.OCTOBER, 20, 23, 59, 59);

                                p2startDate.set(2023, Calendar.OCTOBER, 21, 0, 0, 0);
                                p2endDate.set(2023, Calendar.NOVEMBER, 17, 23, 59, 59);

                                p3startDate.set(2023, Calendar.NOVEMBER, 18, 0, 0, 0);
                                p3endDate.set(2023, Calendar.DECEMBER, 15, 23, 59, 59);

                                p4startDate.set(2023, Calendar.DECEMBER, 16, 0, 0, 0);
                                p4endDate.set(2024, Calendar.JANUARY, 12, 23, 59, 59);

                                p5startDate.set(2024, Calendar.JANUARY, 13, 0, 0, 0);
                                p5endDate.set(2024, Calendar.FEBRUARY, 9, 23, 59, 59);

                                p6startDate.set(2024, Calendar.FEBRUARY, 10, 0, 0, 0);
                                p6endDate.set(2024, Calendar.MARCH, 8, 23, 59, 59);

                                p7startDate.set(2024, Calendar.MARCH, 9, 0, 0, 0);
                                p7endDate.set(2024, Calendar.APRIL, 5, 23, 59, 59);

                                p8startDate.set(2024, Calendar.APRIL, 6, 0, 0, 0);
                                p8endDate.set(2024, Calendar.MAY, 3, 23, 59, 59);

                                p9startDate.set(2024, Calendar.MAY, 4, 0, 0, 0);
                                p9endDate.set(2024, Calendar.MAY, 31, 23, 59, 59);

                                p10startDate.set(2024, Calendar.JUNE, 1, 0, 0, 0);
                                p10endDate.set(2024, Calendar.JUNE, 28, 23, 59, 59);

                                p11startDate.set(2024, Calendar.JUNE, 29, 0, 0, 0);
                                p11endDate.set(2024, Calendar.JULY, 26, 23, 59, 59);

                                p12startDate.set(2024, Calendar.JULY, 27, 0, 0, 0);
                                p12endDate.set(2024, Calendar.AUGUST, 23, 23, 59, 59);

                                p13startDate.set(2024, Calendar.AUGUST, 24, 0, 0, 0);
                                p13endDate.set(2024, Calendar.SEPTEMBER, 20, 23, 59, 59);

                                p14startDate.set(2024, Calendar.SEPTEMBER, 21, 0, 0, 0);
                                p14endDate.set(2024, Calendar.OCTOBER, 18, 23, 59, 59);

                                // Without this break, control would fall into the 2025 case and
                                // overwrite every 2024 date.
                                break;

                            case 2025:
                                // Fourteen four-week periods, October 2024 - November 2025
                                p1startDate.set(2024, Calendar.OCTOBER, 19, 0, 0, 0);
                                // Period 1 here starts on the day after period 14 of the 2024
                                // table ends, so the two tables chain into one continuous run of
                                // 28 four-week periods.
                                p1endDate.set(2024, Calendar.NOVEMBER, 15, 23, 59, 59);

                                p2startDate.set(2024, Calendar.NOVEMBER, 16, 0, 0, 0);
                                p2endDate.set(2024, Calendar.DECEMBER, 13, 23, 59, 59);

                                p3startDate.set(2024, Calendar.DECEMBER, 14, 0, 0, 0);
                                p3endDate.set(2025, Calendar.JANUARY, 10, 23, 59, 59);

                                p4startDate.set(2025, Calendar.JANUARY, 11, 0, 0, 0);
                                p4endDate.set(2025, Calendar.FEBRUARY, 7, 23, 59, 59);

                                p5startDate.set(2025, Calendar.FEBRUARY, 8, 0, 0, 0);
                                p5endDate.set(2025, Calendar.MARCH, 7, 23, 59, 59);

                                p6startDate.set(2025, Calendar.MARCH, 8, 0, 0, 0);
                                p6endDate.set(2025, Calendar.APRIL, 4, 23, 59, 59);

                                p7startDate.set(2025, Calendar.APRIL, 5, 0, 0, 0);
                                p7endDate.set(2025, Calendar.MAY, 2, 23, 59, 59);

                                p8startDate.set(2025, Calendar.MAY, 3, 0, 0, 0);
                                p8endDate.set(2025, Calendar.MAY, 30, 23, 59, 59);

                                p9startDate.set(2025, Calendar.MAY, 31, 0, 0, 0);
                                p9endDate.set(2025, Calendar.JUNE, 27, 23, 59, 59);

                                p10startDate.set(2025, Calendar.JUNE, 28, 0, 0, 0);
                                p10endDate.set(2025, Calendar.JULY, 25, 23, 59, 59);

                                p11startDate.set(2025, Calendar.JULY, 26, 0, 0, 0);
                                p11endDate.set(2025, Calendar.AUGUST, 22, 23, 59, 59);

                                p12startDate.set(2025, Calendar.AUGUST, 23, 0, 0, 0);
                                p12endDate.set(2025, Calendar.SEPTEMBER, 19, 23, 59, 59);

                                p13startDate.set(2025, Calendar.SEPTEMBER, 20, 0, 0, 0);
                                p13endDate.set(2025, Calendar.OCTOBER, 17, 23, 59, 59);

                                p14startDate.set(2025, Calendar.OCTOBER, 18, 0, 0, 0);
                                p14endDate.set(2025, Calendar.NOVEMBER, 14, 23, 59, 59);

                                break;

                        }

                    } catch (NumberFormatException e) {

                        // Logs the parse error and carries on. The rows are then still filled, but
                        // with the cleared calendars.
                        Log.e(TAG, e.toString());
                    }

                    // Index i in every array below stands for period i+1. The loop is bounded by
                    // startDates.length, so all seven arrays must keep the same length of
                    // fourteen, in the same order.
                    Calendar[] startDates = {p1startDate, p2startDate, p3startDate, p4startDate,
                            p5startDate, p6startDate, p7startDate, p8startDate, p9startDate,
                            p10startDate, p11startDate, p12startDate, p13startDate, p14startDate};
                    Calendar[] endDates = {p1endDate, p2endDate, p3endDate, p4endDate,
                            p5endDate, p6endDate, p7endDate, p8endDate, p9endDate,
                            p10endDate, p11endDate, p12endDate, p13endDate, p14endDate};
                    // Holds each period's shift count only long enough to turn it into text within
                    // the same iteration.
                    int[] shiftCount = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
                    TextView[] startDateTextViews = { p1StartDateTextView, p2StartDateTextView,
                            p3StartDateTextView, p4StartDateTextView, p5StartDateTextView,
                            p6StartDateTextView, p7StartDateTextView, p8StartDateTextView,
                            p9StartDateTextView, p10StartDateTextView, p11StartDateTextView,
                            p12StartDateTextView, p13StartDateTextView, p14StartDateTextView };
                    TextView[] endDateTextViews = { p1EndDateTextView, p2EndDateTextView,
                            p3EndDateTextView, p4EndDateTextView, p5EndDateTextView,
                            p6EndDateTextView, p7EndDateTextView, p8EndDateTextView,
                            p9EndDateTextView, p10EndDateTextView, p11EndDateTextView,
                            p12EndDateTextView, p13EndDateTextView, p14EndDateTextView };
                    TextView[] hoursTextViews = { p1HoursTextView, p2HoursTextView,
                            p3HoursTextView, p4HoursTextView, p5HoursTextView, p6HoursTextView,
                            p7HoursTextView, p8HoursTextView, p9HoursTextView, p10HoursTextView,
                            p11HoursTextView, p12HoursTextView, p13HoursTextView,
                            p14HoursTextView };
                    TextView[] shiftCountTextViews = { p1ShiftsTextView, p2ShiftsTextView,
                            p3ShiftsTextView, p4ShiftsTextView, p5ShiftsTextView,
                            p6ShiftsTextView, p7ShiftsTextView, p8ShiftsTextView, p9ShiftsTextView,
                            p10ShiftsTextView, p11ShiftsTextView, p12ShiftsTextView,
                            p13ShiftsTextView, p14ShiftsTextView };
                    TextView[] earningsTextViews = { p1EarningsTextView, p2EarningsTextView,
                            p3EarningsTextView, p4EarningsTextView, p5EarningsTextView,
                            p6EarningsTextView, p7EarningsTextView, p8EarningsTextView,
                            p9EarningsTextView, p10EarningsTextView, p11EarningsTextView,
                            p12EarningsTextView, p13EarningsTextView, p14EarningsTextView };
                    LinearLayout[] payPeriodLayouts = { p1Layout, p2Layout, p3Layout, p4Layout,
                            p5Layout, p6Layout, p7Layout, p8Layout, p9Layout, p10Layout,
                            p11Layout, p12Layout, p13Layout, p14Layout };

                    // For each period, the loop sets the two date labels, then queries EntryData
                    // for shifts, earnings and hours over the inclusive span from start to end.
                    for (int i = 0; i < startDates.length; i++) {

                        // Date text comes from the TimeBookApplication helper, so the display
                        // format is defined there.
                        startDateTextViews[i].setText(TimeBookApplication
                                .getMonthDateYearStringFromCalendar(startDates[i]));

                        endDateTextViews[i].setText(TimeBookApplication
                                .getMonthDateYearStringFromCalendar(endDates[i]));

                        // The shift query receives the array's own calendar objects. The earnings
                        // and hours helpers, called next, pass clones instead.
                        shiftCount[i] = entryData.getNumberOfShiftsForSteadyCalendarBetween(startDates[i], endDates[i]);

                        shiftCountTextViews[i].setText(Integer.toString(shiftCount[i]));
                        // getTotalEarnings returns an already formatted currency string, so it is
                        // set directly.
                        earningsTextViews[i].setText(getTotalEarnings(startDates[i],
                                endDates[i]));
                        // Hours are shown through Double.toString, so a total of 40 displays as
                        // "40.0".
                        hoursTextViews[i].setText(Double.toString(getTotalHours(startDates[i],
                                endDates[i])));
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }

            };

    /**
     * Compares epoch milliseconds and is inclusive at both ends. A date equal to a period's
     * 23:59:59 end still counts as inside it.
     */
    private boolean isDateBetween(Calendar date, Calendar earlyDate, Calendar lateDate) {

        long newDate = date.getTimeInMillis();
        long early = earlyDate.getTimeInMillis();
        long late = lateDate.getTimeInMillis();

        return newDate >= early && newDate <= late;

    }

    /**
     * Returns the number of calendar days spanned, counting both ends.
     */
    private int getDaysBetween(Calendar startDate, Calendar endDate) {

        long startDateMillisecs = startDate.getTimeInMillis();

        long difference = endDate.getTimeInMillis() - startDateMillisecs;

        // 86400000 milliseconds in a day; both ends are counted
        int days = (int) (difference / 86400000L) + 1;

        // A negative span is reported as 0. Example: an end three whole days before the start
        // gives -3 + 1 = -2, which is returned as 0.
        if (days > 0) {
            return days;

        } else {
            return 0;

        }
    }

    /**
     * Sends copies of both calendars to EntryData, so any change it makes to them cannot reach the
     * arrays that getTotalHours reads next. The total is then rendered with the application's
     * shared dollar formatter.
     */
    private String getTotalEarnings(Calendar startDate, Calendar endDate) {

        double totalEarnings = entryData.getEarningsForSteadyCalendarBetween(
                (Calendar) startDate.clone(), (Calendar) endDate.clone());

        return TimeBookApplication.dollarFormat.format(totalEarnings);
    }

    private double getTotalHours(Calendar startDate, Calendar endDate) {

        // Also passes clones, for the same reason. The caller converts the raw double to text.
        return entryData.getNumberOfHoursForSteadyCalendarBetween(
                (Calendar) startDate.clone(), (Calendar) endDate.clone());
    }
}
