/*
 * Shows earnings totals for four quarters of a chosen year, year-to-date earnings and mileage pay,
 * and the month and Saturday-to-Friday week around a date passed in the launching intent's extras
 * under "date". onCreate reads that date, fills the year Spinner with 2025 down to 2013 and
 * preselects the date's year. Each selection runs the listener, which builds date ranges from a
 * per-year table, asks EntryData for sums and writes dollar strings into eight TextViews.
 * EntryData is created in onStart and closed in onStop, and the listener reads whichever instance
 * is current.
 */
package com.evdefen.timebook;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.evdefen.timebookdatabase.EntryData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class EarningsSummaryActivity extends Activity implements View.OnClickListener {

	/**
	 * Assigned in onStart and closed in onStop; the year listener reads it, so it is null until
	 * onStart has run.
	 */
	EntryData entryData;
	Spinner yearSelector;
	/**
	 * Starts as the current time, then is overwritten from the extras in onCreate; it alone
	 * decides the month and week ranges, so changing the year does not move them.
	 */
	Calendar selectedDate = Calendar.getInstance();

	TextView q1EarningsTextView;
	TextView q2EarningsTextView;
	TextView q3EarningsTextView;
	TextView q4EarningsTextView;
	TextView ytdEarningsTextView;
	TextView ytdMileageEarningsTextView;
	TextView selectedMonthEarningsTextView;
	TextView selectedWeekEarningsTextView;

	private static final String TAG = "EarningsSummaryActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_earnings_summary);

		// Get passed in Bundle
		final Bundle bundle = this.getIntent().getExtras();
		// Get date from from bundle
		selectedDate.setTimeInMillis(bundle.getLong("date"));
		
		// Get a reference to the year selector Spinner and set listener
		yearSelector = (Spinner) findViewById(R.id.yearSelector);
		// The listener also reads the TextView fields assigned further down in this method.
		yearSelector.setOnItemSelectedListener(yearSelectorOnItemSelectedListener);
		
		// Populate the Spinner with the years 2025 down to 2013
		List<String> years = new ArrayList<String>();
		// Descending order puts 2025 at index 0; these bounds must match the cases of the year
		// switch, or a listed year would get no quarter dates.
		for (int y=2025; y >= 2013; y--)
			years.add(String.valueOf(y));
		// Add to array adapter
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, years);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// The setSelection below looks up the date's year in this list; indexOf gives -1 when that
		// year is outside 2013–2025.
		yearSelector.setAdapter(dataAdapter);
		// Select default year -- based on passed in bundle's date
		yearSelector.setSelection(years.indexOf(Integer.toString(selectedDate.get(Calendar.YEAR))));

		q1EarningsTextView = (TextView) findViewById(R.id.q1EarningsTextView);
		q2EarningsTextView = (TextView) findViewById(R.id.q2EarningsTextView);
		q3EarningsTextView = (TextView) findViewById(R.id.q3EarningsTextView);
		q4EarningsTextView = (TextView) findViewById(R.id.q4EarningsTextView);
		ytdEarningsTextView = (TextView) findViewById(R.id.ytdEarningsTextView);
		ytdMileageEarningsTextView = (TextView) findViewById(R.id.ytdMileageEarningsTextView);
		selectedMonthEarningsTextView = (TextView) findViewById(R.id.selectedMonthEarningsTextView);
		selectedWeekEarningsTextView = (TextView) findViewById(R.id.selectedWeekEarningsTextView);
	}

	/**
	 * Year Spinner's OnItemSelectedListener
	 */
	private AdapterView.OnItemSelectedListener yearSelectorOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {
		// Recomputes every displayed total from scratch on each selection; nothing from an earlier
		// selection is reused.
		@Override
		public void onItemSelected(AdapterView<?> parent, View selectedItemView,
				int position, long id) {
			// Get selected year
			String selectedYear = String.valueOf(yearSelector.getSelectedItem());
			
			// Declare/init quarter calendars
			Calendar q1Start = Calendar.getInstance();
			Calendar q1End = Calendar.getInstance();
			Calendar q2Start = Calendar.getInstance();
			Calendar q2End = Calendar.getInstance();
			Calendar q3Start = Calendar.getInstance();
			Calendar q3End = Calendar.getInstance();
			Calendar q4Start = Calendar.getInstance();
			Calendar q4End = Calendar.getInstance();
			// clear() zeroes every field, milliseconds included, so each bound set below has
			// millisecond 0 rather than the current time's; a year that reaches no case keeps its
			// bounds in this cleared state.
			q1Start.clear();
			q1End.clear();
			q2Start.clear();
			q2End.clear();
			q3Start.clear();
			q3End.clear();
			q4Start.clear();
			q4End.clear();
			
			// Declare/init current month/week calendars
			Calendar selectedMonthStart = Calendar.getInstance();
			Calendar selectedMonthEnd = Calendar.getInstance();
			Calendar selectedWeekStart = Calendar.getInstance();
			Calendar selectedWeekEnd = Calendar.getInstance();
			selectedMonthStart.clear();
			selectedMonthEnd.clear();
			selectedWeekStart.clear();
			selectedWeekEnd.clear();
			
			// As part of a manual override of sorts for the current month,
			// set the month to start on the 1st of the month and end on the last day of month
			// Remember, months are zero-based
			selectedMonthStart.set(selectedDate.get(Calendar.YEAR),
								   selectedDate.get(Calendar.MONTH), 1, 0, 0, 0);
			// getActualMaximum is taken on selectedDate itself, so for a date in February 2024 the
			// end is the 29th at 23:59:59.
			selectedMonthEnd.set(selectedDate.get(Calendar.YEAR),
								 selectedDate.get(Calendar.MONTH),
								 selectedDate.getActualMaximum(Calendar.DAY_OF_MONTH), 23, 59, 59);

			// As a manual override of sorts for the current week, 
			//   the week starts on Saturday and ends on Friday
			selectedWeekStart.set(selectedDate.get(Calendar.YEAR),
								  selectedDate.get(Calendar.MONTH),
								  selectedDate.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
			// DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so modulo 7 gives Saturday 0 through
			// Friday 6; for a Wednesday (4) this steps back 4 days to the Saturday before, and a
			// Saturday stays put.
			selectedWeekStart.add(Calendar.DAY_OF_MONTH, -(selectedWeekStart.get(Calendar.DAY_OF_WEEK) % 7));
			selectedWeekEnd.set(selectedDate.get(Calendar.YEAR),
					 			selectedDate.get(Calendar.MONTH),
					 			selectedDate.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
			// Adds 6 minus the same offset to land on the Friday; for a Wednesday that is 6 - 4 =
			// 2 days ahead, and a Friday (offset 6) stays put.
			selectedWeekEnd.add(Calendar.DAY_OF_MONTH, 6 - (selectedWeekEnd.get(Calendar.DAY_OF_WEEK) % 7));
			
			// Integer.valueOf throws NumberFormatException if the item text is not a number; it is
			// only logged, and the sums below still run with the cleared bounds.
			try {
				// Determine quarter's start/end dates based on year selected
				switch (Integer.valueOf(selectedYear)) {
				// Month 11 is December and 2 is March, so 2013's first quarter runs from 22 Dec
				// 2012 to 22 Mar 2013; each quarter starts the day after the one before it ends,
				// and from 2014 on each year's first quarter starts the day after the prior case's
				// fourth quarter ends.
				case 2013:
					// Remember, month is zero-based!!
					q1Start.set(2012, 11, 22, 0, 0, 0);
					q1End.set(2013, 2, 22, 23, 59, 59);
					q2Start.set(2013, 2, 23, 0, 0, 0);
					q2End.set(2013, 5, 21, 23, 59, 59);
					q3Start.set(2013, 5, 22, 0, 0, 0);
					q3End.set(2013, 8, 20, 23, 59, 59);
					q4Start.set(2013, 8, 21, 0, 0, 0);
					q4End.set(2013, 11, 20, 23, 59, 59);
					break;
				case 2014:
					// Remember, month is zero-based!!
					q1Start.set(2013, 11, 21, 0, 0, 0);
					q1End.set(2014, 2, 21, 23, 59, 59);
					q2Start.set(2014, 2, 22, 0, 0, 0);
					q2End.set(2014, 5, 20, 23, 59, 59);
					q3Start.set(2014, 5, 21, 0, 0, 0);
					q3End.set(2014, 8, 19, 23, 59, 59);
					q4Start.set(2014, 8, 20, 0, 0, 0);
					q4End.set(2014, 11, 19, 23, 59, 59);
					break;
				case 2015:
					// Remember, month is zero-based!!
					q1Start.set(2014, 11, 20, 0, 0, 0);
					q1End.set(2015, 2, 20, 23, 59, 59);
					q2Start.set(2015, 2, 21, 0, 0, 0);
					q2End.set(2015, 5, 19, 23, 59, 59);
					q3Start.set(2015, 5, 20, 0, 0, 0);
					q3End.set(2015, 8, 18, 23, 59, 59);
					q4Start.set(2015, 8, 19, 0, 0, 0);
					q4End.set(2015, 11, 25, 23, 59, 59);
					break;
				case 2016:
					// Remember, month is zero-based!!
					q1Start.set(2015, 11, 26, 0, 0, 0);
					q1End.set(2016, 2, 18, 23, 59, 59);
					q2Start.set(2016, 2, 19, 0, 0, 0);
					q2End.set(2016, 5, 17, 23, 59, 59);
					q3Start.set(2016, 5, 18, 0, 0, 0);
					q3End.set(2016, 8, 23, 23, 59, 59);
					q4Start.set(2016, 8, 24, 0, 0, 0);
					q4End.set(2016, 11, 23, 23, 59, 59);
					break;
				case 2017:
					// Remember, month is zero-based!!
					q1Start.set(2016, 11, 24, 0, 0, 0);
					q1End.set(2017, 2, 24, 23, 59, 59);
					q2Start.set(2017, 2, 25, 0, 0, 0);
					q2End.set(2017, 5, 23, 23, 59, 59);
					q3Start.set(2017, 5, 24, 0, 0, 0);
					q3End.set(2017, 8, 22, 23, 59, 59);
					q4Start.set(2017, 8, 23, 0, 0, 0);
					q4End.set(2017, 11, 22, 23, 59, 59);
					break;
				case 2018:
					// Remember, month is zero-based!!
					q1Start.set(2017, 11, 23, 0, 0, 0);
					q1End.set(2018, 2, 23, 23, 59, 59);
					q2Start.set(2018, 2, 24, 0, 0, 0);
					q2End.set(2018, 5, 22, 23, 59, 59);
					q3Start.set(2018, 5, 23, 0, 0, 0);
					q3End.set(2018, 8, 21, 23, 59, 59);
					q4Start.set(2018, 8, 22, 0, 0, 0);
					q4End.set(2018, 11, 21, 23, 59, 59);
					break;
				case 2019:
					// Remember, month is zero-based!!
					q1Start.set(2018, 11, 22, 0, 0, 0);
					q1End.set(2019, 2, 22, 23, 59, 59);
					q2Start.set(2019, 2, 23, 0, 0, 0);
					q2End.set(2019, 5, 21, 23, 59, 59);
					q3Start.set(2019, 5, 22, 0, 0, 0);
					q3End.set(2019, 8, 20, 23, 59, 59);
					q4Start.set(2019, 8, 21, 0, 0, 0);
					q4End.set(2019, 11, 20, 23, 59, 59);
					break;
				case 2020:
					// Remember, month is zero-based!!
					q1Start.set(2019, 11, 21, 0, 0, 0);
					q1End.set(2020, 2, 20, 23, 59, 59);
					q2Start.set(2020, 2, 21, 0, 0, 0);
					q2End.set(2020, 5, 19, 23, 59, 59);
					q3Start.set(2020, 5, 20, 0, 0, 0);
					q3End.set(2020, 8, 18, 23, 59, 59);
					q4Start.set(2020, 8, 19, 0, 0, 0);
					q4End.set(2020, 11, 25, 23, 59, 59);
					break;
				case 2021:
					// Remember, month is zero-based!!
					q1Start.set(2020, 11, 26, 0, 0, 0);
					q1End.set(2021, 2, 19, 23, 59, 59);
					q2Start.set(2021, 2, 20, 0, 0, 0);
					q2End.set(2021, 5, 18, 23, 59, 59);
					q3Start.set(2021, 5, 19, 0, 0, 0);
					q3End.set(2021, 8, 17, 23, 59, 59);
					q4Start.set(2021, 8, 18, 0, 0, 0);
					q4End.set(2021, 11, 24, 23, 59, 59);
					break;
				case 2022:
					// Remember, month is zero-based!!
					q1Start.set(2021, 11, 25, 0, 0, 0);
					q1End.set(2022, 2, 18, 23, 59, 59);
					q2Start.set(2022, 2, 19, 0, 0, 0);
					q2End.set(2022, 5, 17, 23, 59, 59);
					q3Start.set(2022, 5, 18, 0, 0, 0);
					q3End.set(2022, 8, 23, 23, 59, 59);
					q4Start.set(2022, 8, 24, 0, 0, 0);
					q4End.set(2022, 11, 23, 23, 59, 59);
					break;
				case 2023:
					// Remember, month is zero-based!!
					q1Start.set(2022, 11, 24, 0, 0, 0);
					q1End.set(2023, 2, 24, 23, 59, 59);
					q2Start.set(2023, 2, 25, 0, 0, 0);
					q2End.set(2023, 5, 23, 23, 59, 59);
					q3Start.set(2023, 5, 24, 0, 0, 0);
					q3End.set(2023, 8, 22, 23, 59, 59);
					q4Start.set(2023, 8, 23, 0, 0, 0);
					q4End.set(2023, 11, 22, 23, 59, 59);
					break;
				case 2024:
					// Remember, month is zero-based!!
					q1Start.set(2023, 11, 23, 0, 0, 0);
					q1End.set(2024, 2, 22, 23, 59, 59);
					q2Start.set(2024, 2, 23, 0, 0, 0);
					q2End.set(2024, 5, 21, 23, 59, 59);
					q3Start.set(2024, 5, 22, 0, 0, 0);
					q3End.set(2024, 8, 20, 23, 59, 59);
					q4Start.set(2024, 8, 21, 0, 0, 0);
					q4End.set(2024, 11, 20, 23, 59, 59);
					break;
				case 2025:
					// Remember, month is zero-based!!
					q1Start.set(2024, 11, 21, 0, 0, 0);
					q1End.set(2025, 2, 21, 23, 59, 59);
					q2Start.set(2025, 2, 22, 0, 0, 0);
					q2End.set(2025, 5, 20, 23, 59, 59);
					q3Start.set(2025, 5, 21, 0, 0, 0);
					q3End.set(2025, 8, 19, 23, 59, 59);
					q4Start.set(2025, 8, 20, 0, 0, 0);
					q4End.set(2025, 11, 19, 23, 59, 59);
					// A new year needs both a case here and a wider Spinner loop in onCreate.
					break;
				}
			} catch (NumberFormatException nfe) {
				Log.e(TAG, nfe.toString());
			}
			
			// Get total earnings for selected quarter
			double sumQ1Earnings = entryData.getSumOfEarningsBetweenTheseDates(q1Start, q1End);
			double sumQ2Earnings = entryData.getSumOfEarningsBetweenTheseDates(q2Start, q2End);
			double sumQ3Earnings = entryData.getSumOfEarningsBetweenTheseDates(q3Start, q3End);
			double sumQ4Earnings = entryData.getSumOfEarningsBetweenTheseDates(q4Start, q4End);
			// Year-to-date spans the first quarter's start to the fourth quarter's end, so it
			// includes the December days before 1 January that the table assigns to this year.
			double sumYtdEarnings = entryData.getSumOfEarningsBetweenTheseDates(q1Start, q4End);
			// Mileage pay is summed only over the whole-year span, with no per-quarter breakdown.
			double sumYtdMileageEarnings = entryData.getSumOfMileagePayBetweenTheseDates(q1Start, q4End);
			// Get total earnings for the current month
			double sumMonthEarnings = entryData.getSumOfEarningsBetweenTheseDates(
					selectedMonthStart, selectedMonthEnd);
			// Get total earnings for the current week
			double sumWeekEarnings = entryData.getSumOfEarningsBetweenTheseDates(
					selectedWeekStart, selectedWeekEnd);
			
			// Update quarter's TextViews with calculated earnings
			q1EarningsTextView.setText(TimeBookApplication.dollarFormat.format(sumQ1Earnings));
			q2EarningsTextView.setText(TimeBookApplication.dollarFormat.format(sumQ2Earnings));
			q3EarningsTextView.setText(TimeBookApplication.dollarFormat.format(sumQ3Earnings));
			q4EarningsTextView.setText(TimeBookApplication.dollarFormat.format(sumQ4Earnings));
			ytdEarningsTextView.setText(TimeBookApplication.dollarFormat.format(sumYtdEarnings));
			ytdMileageEarningsTextView.setText(TimeBookApplication.dollarFormat.format(sumYtdMileageEarnings));
			// Update current month/week's TextViews with calculated earnings
			selectedMonthEarningsTextView.setText(TimeBookApplication.dollarFormat.format(
					sumMonthEarnings));
			selectedWeekEarningsTextView.setText(TimeBookApplication.dollarFormat.format(
					sumWeekEarnings));
		}
		// Leaves the totals from the last selection on screen.
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	/**
	 * A new EntryData is created on every start, pairing with the close in onStop.
	 */
	@Override
	protected void onStart() {
		super.onStart();

		// Open entryData
		entryData = new EntryData(this, getApplication());
	}

	@Override
	protected void onStop() {
		// Closing here means the listener must not run between onStop and the next onStart.
		super.onStop();

		// Close entryData
		entryData.close();
	}

	@Override
	public void onClick(View v) {
		// No ids are matched, so every click falls to default and does nothing.
		switch (v.getId()) {
			default:
				break;
		}
	}

}
