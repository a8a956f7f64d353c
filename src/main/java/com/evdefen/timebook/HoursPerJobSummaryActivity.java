/*
 * Lists one row per job for the year picked in a spinner of 2025 back to 2013, from a cursor that
 * EntryData builds for that year's span. onCreate wires the list and the spinner, onStart opens
 * the EntryData, and each selection swaps a new cursor into the adapter. onStop detaches the
 * cursor and closes the EntryData, so the listener relies on a selection arriving only between
 * onStart and onStop.
 */
package com.evdefen.timebook;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.evdefen.timebook.adapter.HoursPerJobEntryAdapter;
import com.evdefen.timebookdatabase.EntryData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Each job of the chosen year with its count, hours and pay.
 */
public class HoursPerJobSummaryActivity extends Activity {

    Spinner yearSelector;
    ListView hoursPerJobEntries;
    HoursPerJobEntryAdapter hoursPerJobEntryAdapter;
    EntryData entryData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hours_per_job_summary);

        hoursPerJobEntries = (ListView) findViewById(R.id.hoursPerJobEntries);
        // Starts with no cursor, so rows appear only once a year is selected.
        hoursPerJobEntryAdapter = new HoursPerJobEntryAdapter(this, null);
        hoursPerJobEntries.setAdapter(hoursPerJobEntryAdapter);

        yearSelector = (Spinner) findViewById(R.id.yearSelector);
        yearSelector.setOnItemSelectedListener(yearSelectorOnItemSelectedListener);
        List<String> years = new ArrayList<String>();
        // Thirteen years, newest first, so 2025 sits at position 0 and is the spinner's first
        // selection.
        for (int year = 2025; year >= 2013; year--) {
            years.add(String.valueOf(year));
        }
        ArrayAdapter<String> yearsAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, years);
        yearsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        yearSelector.setAdapter(yearsAdapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Opened on every start and closed on every stop, so each visible session gets its own
        // EntryData.
        entryData = new EntryData(this, getApplication());
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The list drops its cursor before the EntryData it came from is closed.
        hoursPerJobEntryAdapter.changeCursor(null);
        entryData.close();
    }

    private AdapterView.OnItemSelectedListener yearSelectorOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            int year = Integer.parseInt(String.valueOf(yearSelector.getSelectedItem()));
            Calendar yearStart = Calendar.getInstance();
            // clear() wipes every field, milliseconds included, so the set below yields exactly
            // midnight of January 1 in the default time zone; for 2024 the span runs from
            // 2024-01-01 00:00:00.000 to 2024-12-31 23:59:59.000.
            yearStart.clear();
            yearStart.set(year, Calendar.JANUARY, 1, 0, 0, 0);
            Calendar yearEnd = Calendar.getInstance();
            yearEnd.clear();
            yearEnd.set(year, Calendar.DECEMBER, 31, 23, 59, 59);
            hoursPerJobEntryAdapter.changeCursor(entryData.getHoursPerJobsBetweenTheseDates(yearStart, yearEnd));
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };
}
