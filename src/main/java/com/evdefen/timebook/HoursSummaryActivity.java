/*
 * Shows work-hour totals for a chosen fiscal year. onCreate rebuilds the selected date from the
 * millisecond "date" intent extra, fills the year spinner and binds the text views; onStart opens
 * an EntryData that onStop closes. Picking a year runs the spinner listener. It builds calendar
 * ranges for the four quarters and the whole fiscal year from a fixed per-year table, plus the
 * month and the Saturday-to-Friday week around the selected date. It then queries EntryData for
 * each range, adds travel hours for every local but one, and writes the formatted totals into the
 * text views.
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

// Activity for calculating and displaying how many hours, mileage and pay
// worked over the four quarters of the selected year, that whole year, and the
// month and week of the selected date.
public class HoursSummaryActivity extends Activity implements View.OnClickListener {
	
	/**
	 * Log tag taken from the class's simple name; it is used when the picked year text fails to
	 * parse.
	 */
	private static final  String TAG = HoursSummaryActivity.class.getSimpleName();
	
	/**
	 * Starts as the current time, but onCreate overwrites it with the "date" extra. It sets the
	 * spinner's first year, and the listener reads it for the month and week ranges.
	 */
	Calendar	     selectedDate = Calendar.getInstance();
	Spinner		     yearSelector;
	TextView	     q1HoursTextView;
	TextView	     q2HoursTextView;
	TextView	     q3HoursTextView;
	TextView	     q4HoursTextView;
	TextView	     ytdHoursTextView;
	TextView	     ytdMileageTextView;
	TextView	     ytdMileagePayTextView;
	TextView	     selectedMonthHoursTextView;
	TextView	     selectedWeekHoursTextView;
	TextView	     careerHoursTextView;
	/**
	 * Created in onStart and closed in onStop, so the spinner listener, which queries it, relies
	 * on running between those two calls.
	 */
	EntryData	     entryData;
	/**
	 * Application object cast once in onCreate; it supplies the starting career hours and the
	 * local name that decides whether travel hours are added.
	 */
	private TimeBookApplication timebook;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hours_summary);
		
		timebook = (TimeBookApplication)getApplication();
		
		// Recreate the selected date.
		Bundle extras = this.getIntent().getExtras();
		// extras is used directly, so the starting intent must carry extras. A missing "date" key
		// makes getLong return 0, the epoch start.
		selectedDate.setTimeInMillis(extras.getLong("date"));
		
		// Configure the year selection spinner.
		yearSelector = (Spinner) findViewById(R.id.yearSelector);
		yearSelector.setOnItemSelectedListener(yearSelectorOnItemSelectedListener);
		
		List<String> years = new ArrayList<String>();
		// Builds thirteen years, newest first: index 0 is 2025 and index 12 is 2013, the same
		// years the quarter table in the listener covers.
		for(int year = 2025; year >= 2013; year--) {
			years.add(String.valueOf(year));
		}
		
		ArrayAdapter<String> yearsAdapter = new ArrayAdapter<String>(this,
			android.R.layout.simple_spinner_item, years);
		
		yearsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		yearSelector.setAdapter(yearsAdapter);
		
		// Initialize spinner to the year of the selected date.
		yearSelector.setSelection(years.indexOf(Integer.toString(selectedDate.get(Calendar.YEAR))));
		
		q1HoursTextView = (TextView) findViewById(R.id.q1HoursTextView);
		q2HoursTextView = (TextView) findViewById(R.id.q2HoursTextView);
		q3HoursTextView = (TextView) findViewById(R.id.q3HoursTextView);
		q4HoursTextView = (TextView) findViewById(R.id.q4HoursTextView);
		ytdHoursTextView = (TextView) findViewById(R.id.ytdHoursTextView);
		ytdMileageTextView = (TextView) findViewById(R.id.ytdMileageTextView);
		ytdMileagePayTextView = (TextView) findViewById(R.id.ytdMileagePayTextView);
		selectedMonthHoursTextView = (TextView) findViewById(R.id.selectedMonthHoursTextView);
		selectedWeekHoursTextView = (TextView) findViewById(R.id.selectedWeekHoursTextView);
		careerHoursTextView = (TextView) findViewById(R.id.careerHoursTextView);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// A new EntryData is made on every start, pairing with the close in onStop.
		entryData = new EntryData(this, this.getApplication());
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Closes the instance that onStart made; queries must wait for the next onStart.
		entryData.close();
	}

	@Override
	public void onClick(View view) {
		// No view id has a case, so every click falls to default and nothing happens.
		switch (view.getId()) {
		default:
			break;
		}
	}

	/**
	 * Recomputes and redisplays every total each time a year is picked. The month and week ranges
	 * always follow selectedDate, not the picked year.
	 */
	private AdapterView.OnItemSelectedListener yearSelectorOnItemSelectedListener =
		new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
			
			// Reads the text of the current spinner item rather than using pos; the switch below
			// parses it to an int.
			String selectedYear = String.valueOf(yearSelector.getSelectedItem());
			
			// Calendars for the start and end dates of the quarters.
			Calendar  fiscalYearStart = Calendar.getInstance();
			Calendar  q1End = Calendar.getInstance();
			Calendar  q2Start = Calendar.getInstance();
			Calendar  q2End = Calendar.getInstance();
			Calendar  q3Start = Calendar.getInstance();
			Calendar  q3End = Calendar.getInstance();
			Calendar  q4Start = Calendar.getInstance();
			Calendar  fiscalYearEnd  = Calendar.getInstance();
			
			Calendar  monthStart = Calendar.getInstance();
			Calendar  monthEnd  = Calendar.getInstance();
			
			Calendar  weekStart = Calendar.getInstance();
			Calendar  weekEnd  = Calendar.getInstance();
			
			// Clear these Calendars to whack all time fields before setting them.
			fiscalYearStart.clear();
			q1End.clear();
			q2Start.clear();
			q2End.clear();
			q3Start.clear();
			q3End.clear();
			q4Start.clear();
			fiscalYearEnd.clear();
			// set() with hour, minute and second leaves MILLISECOND untouched. The clear() before
			// it is what zeroes the milliseconds that getInstance took from the current time;
			// without it each bound would carry a sub-second offset.
			monthStart.clear();
			monthStart.set(selectedDate.get(Calendar.YEAR),
					selectedDate.get(Calendar.MONTH), 1, 00, 00, 00);
			
			monthEnd.clear();
			// The last day comes from selectedDate's own month. A date of 10 February 2016 gives 1
			// February 00:00:00 to 29 February 23:59:59.
			monthEnd.set(selectedDate.get(Calendar.YEAR),
					selectedDate.get(Calendar.MONTH),
					selectedDate.getActualMaximum(Calendar.DAY_OF_MONTH), 23, 59, 59);
			
			// Look up the numerical day of the week and subtract that number (mod 7)
			// from the selected date to get back to Saturday.
			weekStart.clear();
			weekStart.set(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH),
					selectedDate.get(Calendar.DATE), 00, 00, 00);
			// DAY_OF_WEEK runs from Sunday=1 to Saturday=7. Saturday gives 7 % 7 = 0 and stays
			// put, Sunday steps back 1 day, and a Wednesday (4) steps back 4 days to the Saturday
			// before.
			weekStart.add(Calendar.DATE, -(weekStart.get(Calendar.DAY_OF_WEEK) % 7));
			
			// Look up the numerical day of the week and subtract that number (mod 7)
			// from 6 to get forward to Friday.
			weekEnd.clear();
			weekEnd.set(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH),
					selectedDate.get(Calendar.DATE), 23, 59, 59);
			// The same Wednesday (4) moves forward 6 - 4 = 2 days to Friday, a Friday (6) stays
			// put and a Saturday (0) moves 6 days ahead, so the range runs Saturday through
			// Friday.
			weekEnd.add(Calendar.DATE, (6 - (weekEnd.get(Calendar.DAY_OF_WEEK) % 7)));
			
	    	try {
	    		// Calendar months are zero-based here: 11 is December, 2 is March, 5 is June, 8 is
	    		// September. Each fiscal year starts in December of the year before. Every quarter
	    		// ends at 23:59:59 and the next starts at 00:00:00 the following day, so the
	    		// ranges meet with no gap and no overlap. For a year with no case, the calendars
	    		// stay cleared.
	    		switch (Integer.valueOf(selectedYear)) {
	    		// Each case sets all eight bounds. Adding a year needs both a case here and a
	    		// wider year loop in onCreate.
	    		case 2013:
	    			fiscalYearStart.set(2012, 11, 22, 00, 00, 00);
	    			q1End.set(2013, 2, 22, 23, 59, 59);   // Friday.
					q2Start.set(2013, 2, 23, 00, 00, 00);  // Saturday.
					q2End.set(2013, 5, 21, 23, 59, 59);   // Friday.
					q3Start.set(2013, 5, 22, 00, 00, 00);  // Saturday.
					q3End.set(2013, 8, 20, 23, 59, 59);   // Friday.
					q4Start.set(2013, 8, 21, 00, 00, 00);  // Saturday.
	    			fiscalYearEnd.set(2013, 11, 20, 23, 59, 59);  // Friday.
	    			 break;
	    		// Each case's fiscalYearStart is the day after the previous case's fiscalYearEnd,
	    		// for example 20 December 2013 then 21 December 2013, so consecutive years meet
	    		// with no gap.
	    		case 2014:
	    			fiscalYearStart.set(2013, 11, 21, 00, 00, 00);
	    			q1End.set(2014, 2, 21, 23, 59, 59);    //Friday.
					q2Start.set(2014, 2, 22, 00, 00, 00);  // Saturday.
					q2End.set(2014, 5, 20, 23, 59, 59);    //Friday.
					q3Start.set(2014, 5, 21, 00, 00, 00);  // Saturday.
					q3End.set(2014, 8, 19, 23, 59, 59);    //Friday.
					q4Start.set(2014, 8, 20, 00, 00, 00);  // Saturday.
	    			fiscalYearEnd.set(2014, 11, 19, 23, 59, 59);   //Friday.
	    			 break;
	    		case 2015:
	    			fiscalYearStart.set(2014, 11, 20, 00, 00, 00);  // Saturday.
	    			q1End.set(2015, 2, 20, 23, 59, 59);   //Friday.
					q2Start.set(2015, 2, 21, 00, 00, 00);  // Saturday.
					q2End.set(2015, 5, 19, 23, 59, 59);   //Friday.
					q3Start.set(2015, 5, 20, 00, 00, 00);  // Saturday.
					q3End.set(2015, 8, 18, 23, 59, 59);   //Friday.
					q4Start.set(2015, 8, 19, 00, 00, 00);  // Saturday.
					fiscalYearEnd.set(2015, 11, 25, 23, 59, 59);  //Friday.
	    			break;
	    		case 2016:
	    			fiscalYearStart.set(2015, 11, 26, 00, 00, 00);
	    			q1End.set(2016, 2, 18, 23, 59, 59);
					q2Start.set(2016, 2, 19, 00, 00, 00);
					q2End.set(2016, 5, 17, 23, 59, 59);
					q3Start.set(2016, 5, 18, 00, 00, 00);
					q3End.set(2016, 8, 23, 23, 59, 59);
					q4Start.set(2016, 8, 24, 00, 00, 00);
					fiscalYearEnd.set(2016, 11, 23, 23, 59, 59);
		    		break;
	    		case 2017:
	    			fiscalYearStart.set(2016, 11, 24, 00, 00, 00);
	    			q1End.set(2017, 2, 24, 23, 59, 59);
					q2Start.set(2017, 2, 25, 00, 00, 00);
					q2End.set(2017, 5, 23, 23, 59, 59);
					q3Start.set(2017, 5, 24, 00, 00, 00);
					q3End.set(2017, 8, 22, 23, 59, 59);
					q4Start.set(2017, 8, 23, 00, 00, 00);
					fiscalYearEnd.set(2017, 11, 22, 23, 59, 59);
		    		break;
	    		case 2018:
	    			fiscalYearStart.set(2017, 11, 23, 00, 00, 00);
	    			q1End.set(2018, 2, 23, 23, 59, 59);
					q2Start.set(2018, 2, 24, 00, 00, 00);
					q2End.set(2018, 5, 22, 23, 59, 59);
					q3Start.set(2018, 5, 23, 00, 00, 00);
					q3End.set(2018, 8, 21, 23, 59, 59);
					q4Start.set(2018, 8, 22, 00, 00, 00);
					fiscalYearEnd.set(2018, 11, 21, 23, 59, 59);
		    		break;
	    		case 2019:
	    			fiscalYearStart.set(2018, 11, 22, 00, 00, 00);
	    			q1End.set(2019, 2, 22, 23, 59, 59);
					q2Start.set(2019, 2, 23, 00, 00, 00);
					q2End.set(2019, 5, 21, 23, 59, 59);
					q3Start.set(2019, 5, 22, 00, 00, 00);
					q3End.set(2019, 8, 20, 23, 59, 59);
					q4Start.set(2019, 8, 21, 00, 00, 00);
					fiscalYearEnd.set(2019, 11, 20, 23, 59, 59);
		    		break;
	    		case 2020:
	    			fiscalYearStart.set(2019, 11, 21, 00, 00, 00);
	    			q1End.set(2020, 2, 20, 23, 59, 59);
					q2Start.set(2020, 2, 21, 00, 00, 00);
					q2End.set(2020, 5, 19, 23, 59, 59);
					q3Start.set(2020, 5, 20, 00, 00, 00);
					q3End.set(2020, 8, 18, 23, 59, 59);
					q4Start.set(2020, 8, 19, 00, 00, 00);
					fiscalYearEnd.set(2020, 11, 25, 23, 59, 59);
					break;
	    		case 2021:
	    			fiscalYearStart.set(2020, 11, 26, 00, 00, 00);
	    			q1End.set(2021, 2, 19, 23, 59, 59);
					q2Start.set(2021, 2, 20, 00, 00, 00);
					q2End.set(2021, 5, 18, 23, 59, 59);
					q3Start.set(2021, 5, 19, 00, 00, 00);
					q3End.set(2021, 8, 17, 23, 59, 59);
					q4Start.set(2021, 8, 18, 00, 00, 00);
					fiscalYearEnd.set(2021, 11, 24, 23, 59, 59);
		    		break;
	    		case 2022:
	    			fiscalYearStart.set(2021, 11, 25, 00, 00, 00);
	    			q1End.set(2022, 2, 18, 23, 59, 59);
					q2Start.set(2022, 2, 19, 00, 00, 00);
					q2End.set(2022, 5, 17, 23, 59, 59);
					q3Start.set(2022, 5, 18, 00, 00, 00);
					q3End.set(2022, 8, 23, 23, 59, 59);
					q4Start.set(2022, 8, 24, 00, 00, 00);
					fiscalYearEnd.set(2022, 11, 23, 23, 59, 59);
		    		break;
	    		case 2023:
	    			fiscalYearStart.set(2022, 11, 24, 00, 00, 00);
	    			q1End.set(2023, 2, 24, 23, 59, 59);
					q2Start.set(2023, 2, 25, 00, 00, 00);
					q2End.set(2023, 5, 23, 23, 59, 59);
					q3Start.set(2023, 5, 24, 00, 00, 00);
					q3End.set(2023, 8, 22, 23, 59, 59);
					q4Start.set(2023, 8, 23, 00, 00, 00);
					fiscalYearEnd.set(2023, 11, 22, 23, 59, 59);
		    		break;
	    		case 2024:
	    			fiscalYearStart.set(2023, 11, 23, 00, 00, 00);
	    			q1End.set(2024, 2, 22, 23, 59, 59);
					q2Start.set(2024, 2, 23, 00, 00, 00);
					q2End.set(2024, 5, 21, 23, 59, 59);
					q3Start.set(2024, 5, 22, 00, 00, 00);
					q3End.set(2024, 8, 20, 23, 59, 59);
					q4Start.set(2024, 8, 21, 00, 00, 00);
					fiscalYearEnd.set(2024, 11, 20, 23, 59, 59);
		    		break;
	    		case 2025:
	    			fiscalYearStart.set(2024, 11, 21, 00, 00, 00);
	    			q1End.set(2025, 2, 21, 23, 59, 59);
					q2Start.set(2025, 2, 22, 00, 00, 00);
					q2End.set(2025, 5, 20, 23, 59, 59);
					q3Start.set(2025, 5, 21, 00, 00, 00);
					q3End.set(2025, 8, 19, 23, 59, 59);
					q4Start.set(2025, 8, 20, 00, 00, 00);
					fiscalYearEnd.set(2025, 11, 19, 23, 59, 59);
		    		break;
	    		}
	    	}
	    	catch (NumberFormatException exception) {
	    		// The error is only logged. The calendars stay cleared and every query below still
	    		// runs.
	    		Log.e(TAG, exception.toString());
	    	}
	    	
	    	// Q1 starts at fiscalYearStart and Q4 ends at fiscalYearEnd. Every work-hour query
	    	// passes false as the third argument.
	    	double q1Hours = entryData.getSumOfWorkHoursExcludingHolidayBetweenTheseDates(
	            fiscalYearStart, q1End, false);
	    	double q2Hours = entryData.getSumOfWorkHoursExcludingHolidayBetweenTheseDates(
	            q2Start, q2End, false);
	    	double q3Hours = entryData.getSumOfWorkHoursExcludingHolidayBetweenTheseDates(
	            q3Start, q3End, false);
	    	double q4Hours = entryData.getSumOfWorkHoursExcludingHolidayBetweenTheseDates(
	            q4Start, fiscalYearEnd, false);
	    	// The year total is its own query over the full range, not the sum of the four quarter
	    	// values.
	    	double ytdHours = entryData.getSumOfWorkHoursExcludingHolidayBetweenTheseDates(
	            fiscalYearStart, fiscalYearEnd, false);
	    	// Mileage and mileage pay are queried only for the whole fiscal year, not per quarter,
	    	// month or week.
	    	double ytdMileage = entryData.getSumOfMileageExcludingHolidayBetweenTheseDates(
	            fiscalYearStart, fiscalYearEnd);
	    	double ytdMileagePay = entryData.getSumOfMileagePayExcludingHolidayBetweenTheseDates(
	            fiscalYearStart, fiscalYearEnd);
	    	double monthHours = entryData.getSumOfWorkHoursExcludingHolidayBetweenTheseDates(
	            monthStart, monthEnd, false);
	    	double weekHours = entryData.getSumOfWorkHoursExcludingHolidayBetweenTheseDates(
	            weekStart, weekEnd, false);
	    	// Career hours don't depend on any range: they are all recorded hours plus the
	    	// starting figure the application holds.
	    	double careerHours = entryData.getSumOfAllHoursWorked() + timebook.
		        getInitialCareerHours();
	    	
	    	// Unless the local is Local 94, add travel hours to the above totals.
			if(!timebook.getLocal().equals("Local 94")) {
				// Each travel query uses the same bounds as its matching work-hour query, so each
				// displayed total covers one range.
				q1Hours = q1Hours + entryData.getSumOfTravelHoursBetweenTheseDates(fiscalYearStart, 
					q1End);
				q2Hours = q2Hours + entryData.getSumOfTravelHoursBetweenTheseDates(q2Start, 
					q2End);
				q3Hours = q3Hours + entryData.getSumOfTravelHoursBetweenTheseDates(q3Start, 
					q3End);
				q4Hours = q4Hours + entryData.getSumOfTravelHoursBetweenTheseDates(q4Start, 
					fiscalYearEnd);
				ytdHours = ytdHours + entryData.getSumOfTravelHoursBetweenTheseDates(fiscalYearStart, 
					fiscalYearEnd);
				monthHours = monthHours + entryData.getSumOfTravelHoursBetweenTheseDates(monthStart, 
					monthEnd);
				weekHours = weekHours + entryData.getSumOfTravelHoursBetweenTheseDates(weekStart, 
					weekEnd);
				// Career travel uses the all-time travel total, matching the all-time work total
				// above.
				careerHours = careerHours + entryData.getSumOfAllTravelHours();
			}
	    	
	    	// The "0.0#" pattern keeps at least one digit on each side of the point and at most
	    	// two decimals: 12 shows "12.0", 0 shows "0.0" and 7.456 shows "7.46".
	    	DecimalFormat decimalFormat = new DecimalFormat("0.0#");
	    	
	    	// Each total goes to its own view in the order computed; mileage pay is formatted as a
	    	// plain number with no currency sign.
	    	q1HoursTextView.setText(decimalFormat.
	    		format(q1Hours));
	    	q2HoursTextView.setText(decimalFormat.
	    		format(q2Hours));
	    	q3HoursTextView.setText(decimalFormat.
	    		format(q3Hours));
	    	q4HoursTextView.setText(decimalFormat.
	    		format(q4Hours));
	    	ytdHoursTextView.setText(decimalFormat.
	    		format(ytdHours));
	    	ytdMileageTextView.setText(decimalFormat.
	    		format(ytdMileage));
	    	ytdMileagePayTextView.setText(decimalFormat.
	    		format(ytdMileagePay));
	    	selectedMonthHoursTextView.setText(decimalFormat.
	    		format(monthHours));
	    	selectedWeekHoursTextView.setText(decimalFormat.
	    		format(weekHours));
	    	careerHoursTextView.setText(decimalFormat.
	    		format(careerHours));
		}

		// With nothing selected no work is done, and the text views keep their last totals.
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
		
	};

}
