/*
 * Shows one month of timebook entries, with key and 30% running totals per entry, the previous
 * month's travel entries and the month's vacation hours, and can post the month as a work card to
 * a server. onStart opens EntryData and MonthlyData. onResume then calls refreshEntries, which
 * queries entries, fills totalsCursor through calculateTotals and loads or inserts the monthly row
 * whose id idMonthlyUpdate keeps. Prev/next taps and horizontal swipes move selectedDate by one
 * month, then rerun setMonthStartAndEnd and refreshEntries. Submitting checks readyToSubmit,
 * builds JSON from the entries plus the totalsCursor rows at the same positions, and posts it with
 * Retrofit; parseLoginData shows the reply and marks the monthly row submitted.
 */
package com.evdefen.timebook;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evdefen.timebook.adapter.MonthSummaryEntryAdapter;
import com.evdefen.timebook.adapter.MonthlyTotalSummaryAdapter;
import com.evdefen.timebook.adapter.TravelSummaryEntryAdapter;
import com.evdefen.timebookdatabase.EntryData;
import com.evdefen.timebookdatabase.MonthlyData;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class MonthSummaryActivity extends Activity implements View.OnClickListener{

	/**
	 * Turns a horizontal fling into a month change: at least 120 px of horizontal travel at more
	 * than 200 px/s. A finger moving right to left goes forward a month, left to right goes back.
	 * For example, a fling from x=400 to x=200 at velocityX=-900 travels 200 px at 900 px/s, so it
	 * calls goToNextMonth.
	 */
	private class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// Drags more than 500 px vertical are taken as scrolling, not swipes, and are ignored.
			if (Math.abs(e1.getY() - e2.getY()) > 500) {
				return false;
			}
			// right to left swipe
			if(e1.getX() - e2.getX() > 120 && Math.abs(velocityX) > 200) {
				goToNextMonth();
			}  else if (e2.getX() - e1.getX() > 120 && Math.abs(velocityX) > 200) {
				goToPreviousMonth();
			}
			return false;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			// Claiming the down event is what lets GestureDetector go on to report onFling for the
			// rest of the gesture.
			return true;
		}
	}

	private GestureDetector gestureDetector;
	/**
	 * One listener instance, attached to the layout and to both lists, so a swipe that starts over
	 * a list still changes the month.
	 */
	private View.OnTouchListener gestureListener;

	TextView title;
	TextView prevButton;
	TextView nextButton;
	TextView submitButton;
	EditText vacationHoursEntry;
	TextView noEntriesText;
	ListView travelEntries;
	View travelEntriesFooter;
	TextView monthlyHoursAndEarnings;
	ListView monthEntries;
	View monthEntriesFooter;
	TextView totalHoursWorkedView;
	TextView total30HoursWorkedView;
	MonthSummaryEntryAdapter monthSummaryEntryAdapter;
	TravelSummaryEntryAdapter travelSummaryEntryAdapter;
	MonthlyTotalSummaryAdapter monthlyTotalSummaryAdapter;

	/**
	 * Any day inside the shown month. The other month fields are derived from it in
	 * setMonthStartAndEnd.
	 */
	Calendar selectedDate;
	/**
	 * First day of the month at 00:00:00. selectedMonthEnd is the last day at 23:59:59, so
	 * together they bound every entry query for the month.
	 */
	Calendar selectedMonthStart;
	Calendar selectedMonthEnd;
	/**
	 * One-based month (January is 1), as stored in the monthly table and sent to the server.
	 */
	Integer selectedMonth;
	Integer selectedYear;
	/**
	 * _id of this month's MonthlyData row. It is held null while the vacation field is set from
	 * code, so the text watcher does not write those values back.
	 */
	String idMonthlyUpdate;

	/**
	 * Bounds of the month before the shown one, used only for the travel entries query.
	 */
	Calendar previousMonthStart;
	Calendar previousMonthEnd;

	private EntryData entryData;
	private MonthlyData monthlyData;
	private ClerkJobs clerkJobs;

	public static String hobby;
	public static String firstName;
	/**
	 * Its UTF-8 bytes form the AES key used by encrypt.
	 */
	private static String cryptoPass="REPLACE_WITH_32_BYTE_SECRET_KEY!";

	private EditText etUname;
	private EditText etPass;

	public TimeBookApplication timebook;
	/**
	 * String forms of the totals, filled by calculateTotals and refreshEntries and read when the
	 * work card is built.
	 */
	String total30HoursWorked;
	String totalHoursWorked;

	/**
	 * Holds one row per month entry, in the same order as the entries cursor, so position i of
	 * both refers to the same entry. It is rebuilt on each refresh.
	 */
	private MatrixCursor totalsCursor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_month_summary);

		timebook = (TimeBookApplication)this.getApplication();

		title = (TextView)findViewById(R.id.title);
		prevButton = (TextView)findViewById(R.id.prevButton);
		prevButton.setOnClickListener(this);
		nextButton = (TextView)findViewById(R.id.nextButton);
		nextButton.setOnClickListener(this);
		submitButton = (TextView)findViewById(R.id.submitButton);
		// Submitting is offered only to the "Local 63" setting. INVISIBLE hides the button but
		// keeps its layout space.
		if (!timebook.getLocal().equals("Local 63")) {
			submitButton.setVisibility(View.INVISIBLE);
		}
		submitButton.setOnClickListener(this);


		vacationHoursEntry = (EditText)findViewById(R.id.textVacationHours);
		// Every edit writes to this month's row and resets submitted, card_id and count to 0 and
		// submit_date to "temp". Editing hours after a submission therefore marks the month
		// unsubmitted. Empty text or a lone "." is stored as 0, and "7.5" is stored as 7.5.
		vacationHoursEntry.addTextChangedListener(new TextWatcher(){
			public void afterTextChanged(Editable s) {
				if (idMonthlyUpdate != null)
				{
					ContentValues values = new ContentValues();
					values.put("month", selectedMonth);
					values.put("year", selectedYear);
					values.put("submit_date", "temp");
					values.put("submitted", 0);
					values.put("card_id", 0);
					values.put("count", 0);
					if (vacationHoursEntry.getText().toString()!=null && vacationHoursEntry.getText().toString().length()!=0 && !vacationHoursEntry.getText().toString().equals("."))
						values.put("vacation_hours", Double.parseDouble(vacationHoursEntry.getText().toString()));
					else
						values.put("vacation_hours", 0);

					monthlyData.update(values, idMonthlyUpdate);
				}
			}

			public void  beforeTextChanged(CharSequence s, int start, int count, int after){
			}

			public void  onTextChanged(CharSequence s, int start, int before, int count){
			}
		});

		totalHoursWorkedView = (TextView)findViewById(R.id.textTotalWorkedHours);
		total30HoursWorkedView = (TextView)findViewById(R.id.textTotalWorked30Hours);
		noEntriesText = (TextView)findViewById(R.id.noEntriesMessage);
		monthlyHoursAndEarnings = (TextView)findViewById(R.id.monthlyHoursAndEarningsTextView);
		// The combined hours and earnings line is hidden for "Local 63", which shows the separate
		// total views instead.
		if (timebook.getLocal().equals("Local 63")) {
			monthlyHoursAndEarnings.setVisibility(View.INVISIBLE);
		}

		travelEntries = (ListView)findViewById(R.id.travelEntries);
		travelEntriesFooter = findViewById(R.id.travelEntriesFooter);
		travelSummaryEntryAdapter = new TravelSummaryEntryAdapter(this, null);
		travelEntries.setAdapter(travelSummaryEntryAdapter);
		// Tapping a row opens EntryActivity with that row's _id, passed as a string extra "id".
		travelEntries.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
				Cursor travelEntryCursor = (Cursor)travelEntries.getItemAtPosition(position);
				Intent intent = new Intent(MonthSummaryActivity.this, EntryActivity.class);
				intent.putExtra("id", travelEntryCursor.getString(travelEntryCursor.getColumnIndex("_id")));
				startActivity(intent);
			}
		});

		monthEntries = (ListView)findViewById(R.id.monthEntries);
		monthEntriesFooter = findViewById(R.id.monthEntriesFooter);
		monthSummaryEntryAdapter = new MonthSummaryEntryAdapter(this, null);
		monthEntries.setAdapter(monthSummaryEntryAdapter);
		monthEntries.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
				Cursor monthEntryCursor = (Cursor)monthEntries.getItemAtPosition(position);
				Intent intent = new Intent(MonthSummaryActivity.this, EntryActivity.class);
				intent.putExtra("id", monthEntryCursor.getString(monthEntryCursor.getColumnIndex("_id")));
				startActivity(intent);
			}
		});

		selectedDate = Calendar.getInstance();
		Bundle bundle = getIntent().getExtras();
		// The launching intent must carry a "date" long in epoch milliseconds. The shown month is
		// the one containing that instant.
		selectedDate.setTimeInMillis(bundle.getLong("date"));

		selectedMonthStart = Calendar.getInstance();
		selectedMonthEnd = Calendar.getInstance();
		// Both values are overwritten a few lines below by setMonthStartAndEnd.
		selectedMonth = 2;
		selectedYear = 1;
		clerkJobs = new ClerkJobs();

		previousMonthStart = Calendar.getInstance();
		previousMonthEnd = Calendar.getInstance();

		// Runs only after all four calendars exist and the title view is found, since it writes to
		// all of them.
		setMonthStartAndEnd();

		gestureDetector = new GestureDetector(this, new MyGestureDetector());
		gestureListener = new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		};

		findViewById(R.id.monthSummaryLayout).setOnTouchListener(gestureListener);
		travelEntries.setOnTouchListener(gestureListener);
		monthEntries.setOnTouchListener(gestureListener);
	}

	/**
	 * Derives the month bounds, the one-based month and year, and the previous month's bounds from
	 * selectedDate, then updates the title. For example, 15 Feb 2024 gives 1 Feb 00:00:00 to 29
	 * Feb 23:59:59, selectedMonth 2 and selectedYear 2024, and a previous month of 1 Jan to 31
	 * Jan. clear() first zeroes fields such as milliseconds that set() does not touch.
	 */
	private void setMonthStartAndEnd() {
		selectedMonthStart.clear();
		// The year, month and day are taken from selectedDate, and the day is then forced to 1.
		selectedMonthStart.set(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DATE), 0, 0, 0);
		selectedMonthStart.set(Calendar.DAY_OF_MONTH, 1);

		selectedMonthEnd.clear();
		selectedMonthEnd.set(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DATE), 23, 59, 59);
		// getActualMaximum follows the month's length, so 28, 29, 30 or 31 all work.
		selectedMonthEnd.set(Calendar.DAY_OF_MONTH, selectedMonthEnd.getActualMaximum(Calendar.DAY_OF_MONTH));
		//You add 1 since month start is 0.
		selectedMonth = selectedDate.get(Calendar.MONTH)+1;
		selectedYear =  selectedDate.get(Calendar.YEAR);
		//Minus 1 on the zero-based month gives the previous month; day 1 keeps it from rolling over.

		previousMonthStart.clear();
		// For January the month argument is -1, which the lenient Calendar normalizes to December
		// of the previous year.
		previousMonthStart.set(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH)-1, 1, 0, 0, 0);
		previousMonthStart.set(Calendar.DAY_OF_MONTH, 1);

		previousMonthEnd.set(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH)-1, 1, 23, 59, 59);
		// Same month-length rule as selectedMonthEnd, applied to the previous month.
		previousMonthEnd.set(Calendar.DAY_OF_MONTH, previousMonthEnd.getActualMaximum(Calendar.DAY_OF_MONTH));

		title.setText(getResources().getString(R.string.month_report) + ": "
				+ TimeBookApplication.getMonthDateStringFromCalendar(selectedMonthStart) + "-"
				+ TimeBookApplication.getMonthDateStringFromCalendar(selectedMonthEnd));
	}

	/**
	 * True when the entry's shift follows the user's regular shift as a double back: a day worker
	 * on a night or hoot entry, or a night worker on a day entry. Both shifts are compared with
	 * the localized string resources.
	 */
	private boolean double_back(String current_shift, String this_shift){
		String day, night, hoot;
		day = getString(R.string.day);
		night = getString(R.string.night);
		hoot = getString(R.string.hoot);

		if ((current_shift.equals(day)) && ((this_shift.equals(night)) || (this_shift.equals(hoot))))
			return true;
		if ((current_shift.equals(night)) && (this_shift.equals(day)))
			return true;

		return false;
	}

	/**
	 * Appends one totalsCursor row per entry, in the entries' order. key holds the hours credited
	 * that day, and key_total the running total, reset to the row's average_hours whenever that is
	 * positive. thirty and thirty_total do the same for 30% hours. For example, outside Local 63
	 * an entry with 8 hours, 2 OT, no flop, average 0 and count_hours 1 gives key 10.0 and adds 10
	 * to key_total. total30Hours sums the hours of 30% jobs only.
	 */
	private void calculateTotals(Cursor cursor) {
		float key;
		float key_total = 0;
		float thirty=0;
		float thirty_total=0;
		float total30Hours=0;
		int hootoffset;

		String current_shift = timebook.getShift();
		// Every column read below is parsed from text, so each row needs numeric strings in these
		// columns.
		cursor.moveToFirst();
		while(!cursor.isAfterLast()) {
			String shift = cursor.getString(cursor.getColumnIndex("shift"));
			hootoffset = 0;
			// A hoot entry worked by a Day or Night worker is credited 3 extra hours in the key
			// and thirty totals.
			if (((current_shift.equals("Day")) || (current_shift.equals("Night"))) && (shift.equals("Hoot")))
				hootoffset=3;
			float hours = Float.parseFloat(cursor.getString(cursor.getColumnIndex("hours")));
			float ot_hours = Float.parseFloat(cursor.getString(cursor.getColumnIndex("ot_hours")));
			// overtime counts as worked hours
			hours += ot_hours;
			float average_hours = Float.parseFloat(cursor.getString(cursor.getColumnIndex("average_hours")));
			float average_hours_30 = Float.parseFloat(cursor.getString(cursor.getColumnIndex("average_hours_30")));
			float flop_hours = Float.parseFloat(cursor.getString(cursor.getColumnIndex("flop_hours")));
			String job = cursor.getString(cursor.getColumnIndex("job"));
			int count_hours = Integer.parseInt(cursor.getString(cursor.getColumnIndex("count_hours")));
			int count_30_hours = Integer.parseInt(cursor.getString(cursor.getColumnIndex("count_30_hours")));
			if (timebook.getLocal().equals("Local 63")) {
				if (timebook.getCategory().equals("30 Percent")) {
					// In the 30 Percent category both running totals restart from the row's stored
					// averages whenever either average is positive.
					if ((average_hours_30 > 0) || (average_hours > 0)) {
						thirty_total=average_hours_30;
						key_total=average_hours;
					}
					// On a 30% job the day's hours go to thirty when count_30_hours is 1, and key
					// gets only the flop hours. With 8 hours, 2 flop and both counts at 1, thirty
					// is 10 and key is 2. For Steady location, key_total also gains the full hours
					// whatever count_hours is.
					if (clerkJobs.is30Percent(job)) {
						if (timebook.getLocation().equals("Steady")) {
							key_total += hours+flop_hours+hootoffset;
						}
						if (count_30_hours==1) {
							thirty = ( hours + flop_hours + average_hours_30 + hootoffset);
							thirty_total += ( hours + flop_hours + hootoffset);
						}
						else
							thirty = 0;
						if ((count_hours==1) && (flop_hours>0)) {
							key = flop_hours;
							key_total += flop_hours;
						}
						else
							key = 0;
						// total30Hours counts the worked hours, OT included, of every 30% job,
						// regardless of the count flags.
						total30Hours+=hours;
					}
					else {
						// For a non-30% job in the 30 Percent category the roles swap: hours go to
						// key, and thirty gets only the flop hours.
						if ((count_hours==1)) {
							key = (hours  +  flop_hours + average_hours + hootoffset);
							key_total += (hours + flop_hours + hootoffset);

						}
						else
							key = 0;

						if ((count_30_hours==1) && (flop_hours>0)) {
							thirty = flop_hours;
							thirty_total += flop_hours;
						}
						else
							thirty=0;
					}
				}
				else {
					// Local 63, other categories

					if (average_hours > 0)
						key_total=average_hours;

					if (clerkJobs.is30Percent(job)) {

						// In the other Local 63 categories a 30% job earns full key hours only
						// when counted and either a double back or a Night/Hoot entry. Otherwise
						// only the flop hours are credited.
						if ((count_hours==1) && ((double_back(current_shift,shift)) || (shift.equals("Night"))|| (shift.equals("Hoot")))) {
							//case for call out on night shift, job 30% and calls out day.
							key = (hours + flop_hours + average_hours + hootoffset);
							key_total += (hours + flop_hours + hootoffset);
						}
						else if (count_hours==1) {
							key_total += flop_hours;
							key = flop_hours;

						}
						else {
							key = 0;
						}

						// Outside the 30 Percent category thirty stays 0, and thirty_total is
						// never changed from 0.
						thirty=0;
					}
					else {
						// Local 63, job that is not 30%
						if (count_hours==1) {
							key = (average_hours + (hours + flop_hours) + hootoffset);
							key_total += (hours + flop_hours + hootoffset);
						}
						else
							key = 0;

						thirty = 0;
					}

				}

			}
			else {
				// Outside Local 63 every counted entry is credited in full to key, with no hoot
				// offset and no 30% tracking.
				thirty = 0;

				if (average_hours > 0)
					key_total=average_hours;
				if (count_hours==1) {
					key = (hours + flop_hours + average_hours);
					key_total += (hours + flop_hours);
				}
				else
					key =0;
			}



			// Each row gets _id "-1". Values are stored in float text form, for example "10.0",
			// which is also how they are later sent to the server.
			totalsCursor.addRow(new String[] {"-1", String.valueOf(key), String.valueOf(key_total), String.valueOf(thirty), String.valueOf(thirty_total) });
			cursor.moveToNext();
		}

		Log.v("Cursor Object", DatabaseUtils.dumpCursorToString(totalsCursor));
		// The adapter reads this cursor next to the entries cursor, matching rows by position.
		monthSummaryEntryAdapter.SetTotalsCursor(totalsCursor);
		total30HoursWorkedView.setText("Total 30% Hrs: " + total30Hours);

		// The 30% total is shown only for "Local 63" in the 30 Percent category.
		if (timebook.getLocal().equals("Local 63") && timebook.getCategory().equals("30 Percent")) {
			total30HoursWorkedView.setVisibility(View.VISIBLE);
		} else {
			total30HoursWorkedView.setVisibility(View.INVISIBLE);
		}

		total30HoursWorked = String.valueOf(total30Hours);
	}
	/**
	 * Reloads everything shown for the selected month. It depends on entryData and monthlyData
	 * having been opened in onStart.
	 */
	private void refreshEntries() {
		Cursor travelEntries = entryData.getTravelEntriesBetweenTheseDates(previousMonthStart, previousMonthEnd);
		// changeCursor closes the adapter's previous cursor, so each refresh releases the earlier
		// query.
		travelSummaryEntryAdapter.changeCursor(travelEntries);

		Cursor monthEntries = entryData.getEntriesBetweenTheseDates(selectedMonthStart, selectedMonthEnd);
		// A fresh cursor is needed because calculateTotals only appends rows. It must be filled
		// before the entries reach the adapter, which reads both.
		totalsCursor = new MatrixCursor(new String[]{ "_id", "key", "key_total", "thirty", "thirty_total" });
		calculateTotals(monthEntries);
		monthSummaryEntryAdapter.changeCursor(monthEntries);

		// At most one row per month and year is expected; only the first row is read.
		Cursor monthlyDataEntries = monthlyData.getEntries(this.selectedMonth, this.selectedYear);

		if (monthlyDataEntries != null && monthlyDataEntries.moveToFirst() && monthlyDataEntries.getCount() > 0) {
			String vacationHours = monthlyDataEntries.getString(monthlyDataEntries.getColumnIndex("vacation_hours"));
			// showing the stored hours is no edit: the watcher must not reset the row's submission
			this.idMonthlyUpdate = null;
			this.vacationHoursEntry.setText(vacationHours);
			this.idMonthlyUpdate = monthlyDataEntries.getString(monthlyDataEntries.getColumnIndex("_id"));
		} else {
			// the previous month's row must not be updated with this month's values
			this.idMonthlyUpdate = null;
			// The watcher fires on this setText too, but idMonthlyUpdate is null here, so nothing
			// is written yet.
			this.vacationHoursEntry.setText("0");
			ContentValues values = new ContentValues();
			values.put("month", this.selectedMonth);
			values.put("year", this.selectedYear);
			values.put("submit_date", "temp");
			values.put("submitted", 0);
			values.put("card_id", 0);
			values.put("count", 0);
			// The field was just set to "0", so the new row stores 0.0 vacation hours.
			values.put("vacation_hours", Double.parseDouble(this.vacationHoursEntry.getText().toString()));
			monthlyData.insert(values);
			// the new row is this month's: later vacation hours and the submission update it
			Cursor inserted = monthlyData.getEntries(this.selectedMonth, this.selectedYear);
			if (inserted.moveToFirst())
				this.idMonthlyUpdate = inserted.getString(inserted.getColumnIndex("_id"));
			inserted.close();
		}
		monthlyDataEntries.close();

		// Earnings shown are work earnings plus mileage pay for the month.
		double sumMileagePay = entryData.getSumOfMileagePayBetweenTheseDates(selectedMonthStart, selectedMonthEnd);

		// Holiday hours are left out of the hour total only for the "Local 514" setting.
		boolean excludeHolidays = timebook.getLocal().equals("Local 514");
		double sumWorkHoursExcludingHolidays = entryData.getSumOfWorkHoursExcludingHolidayBetweenTheseDates(selectedMonthStart,selectedMonthEnd,excludeHolidays);
		double sumWorkEarnings = entryData.getSumOfEarningsBetweenTheseDates(selectedMonthStart, selectedMonthEnd);
		double sumEarnings = sumWorkEarnings+sumMileagePay;

		monthlyHoursAndEarnings.setText(getString(R.string.total) + ": " + sumWorkHoursExcludingHolidays + " " +
				getString(R.string.hrs_lowercase) + " / " + TimeBookApplication.dollarFormat.format(sumEarnings));

		totalHoursWorkedView.setText("Total Hrs: " + sumWorkHoursExcludingHolidays);

		totalHoursWorked = String.valueOf(sumWorkHoursExcludingHolidays);

		// The empty message shows only when both lists are empty. Each footer follows its own
		// list.
		noEntriesText.setVisibility(travelEntries.getCount() <= 0 && monthEntries.getCount() <= 0 ? View.VISIBLE : View.GONE);
		travelEntriesFooter.setVisibility(travelEntries.getCount() > 0 ? View.VISIBLE : View.GONE);
		monthEntriesFooter.setVisibility(monthEntries.getCount() > 0 ? View.VISIBLE : View.GONE);

	}

	@Override
	protected void onStart() {
		super.onStart();
		// The data objects are reopened on each start because onStop closes them. onResume, which
		// runs after onStart, queries them at once.
		entryData = new EntryData(this, getApplication());
		monthlyData = new MonthlyData(this, getApplication());
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshEntries();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// These cursors come from the last refreshEntries, which runs on every resume before a
		// stop can occur.
		monthSummaryEntryAdapter.getCursor().close();
		travelSummaryEntryAdapter.getCursor().close();
		entryData.close();
		monthlyData.close();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.prevButton) {
			goToPreviousMonth();
		} else if (id == R.id.nextButton) {
			goToNextMonth();
		} else if (id == R.id.submitButton) {
			try {
				// A JSON error while building the work card is only printed, and nothing is sent.
				submitMonthlyJobs();
			} catch (JSONException js) {
				js.printStackTrace();
			}
		}
	}

	private void goToPreviousMonth() {
		// Calendar.add clamps the day to the new month's length, so 31 Mar 2024 becomes 29 Feb
		// 2024, still inside the intended month.
		selectedDate.add(Calendar.MONTH, -1);
		setMonthStartAndEnd();
		refreshEntries();
	}

	private void goToNextMonth() {
		selectedDate.add(Calendar.MONTH, 1);
		setMonthStartAndEnd();
		refreshEntries();
	}

	// True when no entry of the selected month falls on the given day
	private Boolean isJobMissingWith(Calendar trackJobDate) {
		// Runs a fresh query on each call, and readyToSubmit calls it once per day of the month.
		// Days are compared as yyyyMMdd strings in the default time zone, so the time of day does
		// not matter.
		Cursor monthEntries = entryData.getEntriesBetweenTheseDates(selectedMonthStart, selectedMonthEnd);
		SimpleDateFormat dateFormatOld = new SimpleDateFormat("yyyyMMdd");
		monthEntries.moveToFirst();
		Date jobDateOld;
		while(!monthEntries.isAfterLast()) {
			jobDateOld = new Date(monthEntries.getLong(monthEntries.getColumnIndex("date")));
			if (dateFormatOld.format(trackJobDate.getTime()).equals(dateFormatOld.format(jobDateOld))) {
				monthEntries.close();
				return false;
			} else
				monthEntries.moveToNext();
		}
		monthEntries.close();
		return true;
	}

	//Show pop up message box with a title and a message.
	private void showPopUp(String ret_mess, String ret_status, Integer update_send)
	{
		// Cancelable dialog whose OK button only dismisses it. The last argument has no effect on
		// the dialog.
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setCancelable(true);
		dialog.setTitle(ret_mess);
		dialog.setMessage(ret_status);

		dialog.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});

		dialog.create().show();
	}

	//Check what is missing to identify if report is ready to be submitted to the server
	private Boolean readyToSubmit() {
		// Three gates, checked in order: a month starting before 1 Mar 2020 is refused, a month
		// whose last second has not yet passed is refused, and a month with any day lacking an
		// entry is refused. Each refusal shows its own popup and returns false.
		Date current_date = Calendar.getInstance().getTime();
		SimpleDateFormat myFormat = new SimpleDateFormat("MM/dd/yyyy");
		Date startDate = null;
		try {
			startDate = myFormat.parse("03/01/2020");
		} catch (ParseException pe) {
			pe.printStackTrace();
		}

		Log.d("startDate", selectedMonthStart.getTime().toString() + "before" + startDate.toString());
		//Check if not before start date  03/01/2020 for allowing submits
		if (selectedMonthStart.getTime().before(startDate)) {
			showPopUp("Submit Status", "Not allowed to submit for this month!", 0);
			return false;
		} else if (current_date.before(selectedMonthEnd.getTime())) {
			//Check if sending early
			showPopUp("Submit Status", "Too early to submit, wait for the 1st of next month!", 0);
			return false;
		} else {

			Calendar trackJobDate = Calendar.getInstance();
			trackJobDate.set(selectedMonthStart.get(Calendar.YEAR), selectedMonthStart.get(Calendar.MONTH), selectedMonthStart.get(Calendar.DATE), 0, 0, 0);
			Integer totalMissing = 0;
			// Day starts are checked from the 1st at midnight while they fall before the month
			// end. In April, 30 Apr 00:00 is before 30 Apr 23:59:59, so all 30 days are checked.
			while (trackJobDate.getTime().before(selectedMonthEnd.getTime())) {
				if (isJobMissingWith(trackJobDate))
					totalMissing++;
				//Increase date
				trackJobDate.add(Calendar.DATE, 1);
			}
			//Message of pop up if actually missing jobs.
			if (totalMissing>0)
			{
				showPopUp("Submit Status", "Current month is missing " + totalMissing + " job events.  You need to have everyday filled out.", 0);
				return false;
			}
		}
		return true;
	}


	//Encryption method for AES
	private static String encrypt(String s)
	{
		try {
			// Cipher.getInstance("AES") uses the provider's default mode and padding. The
			// ciphertext is Base64-encoded with DEFAULT flags, which insert line breaks. If any of
			// the caught exceptions occurs, the input string itself is returned.
			SecretKeySpec key = new SecretKeySpec(cryptoPass.getBytes("UTF8"), "AES");
			byte[] cipherText = s.getBytes("UTF8");
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			cipherText = cipher.doFinal(cipherText);
			return Base64.encodeToString(cipherText, Base64.DEFAULT);
		} catch (InvalidKeyException ike) {
			ike.printStackTrace();
		} catch (UnsupportedEncodingException  uia) {
			uia.printStackTrace();
		} catch (NoSuchAlgorithmException nsa) {
			nsa.printStackTrace();
		} catch (BadPaddingException  bpe) {
			bpe.printStackTrace();
		} catch (NoSuchPaddingException  nspe) {
			nspe.printStackTrace();
		} catch (IllegalBlockSizeException  ile) {
			ile.printStackTrace();
		}
		return s;
	}



	/**
	 * Builds the work card JSON and posts it asynchronously. Nothing is sent if readyToSubmit
	 * fails. The per-job totals are taken from totalsCursor, so they reflect the most recent
	 * refreshEntries for this month.
	 */
	private void submitMonthlyJobs() throws JSONException {
		if (!readyToSubmit())
				return;

		Log.i("submitMonlyJobs","Calling....");

		String url_rest = timebook.getWorkCardUrl();

		// Scalars is registered before Gson, so plain string bodies are handled by scalars and
		// JSON objects by Gson.
		Retrofit.Builder builder = new Retrofit.Builder()
				.baseUrl(url_rest)
				.addConverterFactory(ScalarsConverterFactory.create())
				.addConverterFactory(GsonConverterFactory.create());

		Retrofit retrofit = builder.build();

		JSONObject workCard = new JSONObject();
		workCard.put("User", timebook.getUserName());
		workCard.put("Key", encrypt(timebook.getPassword()));
		workCard.put("Device", "Android");

		workCard.put("CurrentMonth", selectedMonth);
		workCard.put("CurrentYear", selectedYear);
		workCard.put("TotalHours",totalHoursWorked);
		workCard.put("Total30Hours", total30HoursWorked);
		workCard.put("VacationHours", String.valueOf(vacationHoursEntry.getText()));


		//SHIFT CATEGORY day, night
		if (timebook.getShift().equals(getString(R.string.day)))
		{
			workCard.put("day_shift","day");
			workCard.put("night_shift","undefined");
		} else {
			workCard.put("day_shift","undefined");
			workCard.put("night_shift","night");
		}

		//PAY CATEGORY percent_category, key_category, basic_category
		if (timebook.getCategory().equals("30 Percent")){
			workCard.put("percent_category","percent_category");
			workCard.put("key_category","undefined");
			workCard.put("basic_category","undefined");
		}
		else if (timebook.getCategory().equals("Key")){
			workCard.put("percent_category","undefined");
			workCard.put("key_category","key_category");
			workCard.put("basic_category","undefined");
		}
		else if (timebook.getCategory().equals("Basic")){
			workCard.put("percent_category","undefined");
			workCard.put("key_category","undefined");
			workCard.put("basic_category","basic_category");
		}

		//WORK CATEGORY hall_sub_category, pref_sub_category, cfs_sub_category
		if (timebook.getLocation().equals("Hall")) {
			workCard.put("hall_sub_category","hall");
			workCard.put("pref_sub_category","undefined");
			workCard.put("cfs_sub_category","undefined");
		} else if (timebook.getLocation().equals("Steady")) {
			workCard.put("hall_sub_category","undefined");
			workCard.put("pref_sub_category","pref");
			workCard.put("cfs_sub_category","undefined");
		} else if (timebook.getLocation().equals("CFS")) {
			workCard.put("hall_sub_category","undefined");
			workCard.put("pref_sub_category","undefined");
			workCard.put("cfs_sub_category","cfs");
		}


		JSONArray JobsArray = new JSONArray();
		JSONObject jobsObj;

		//Fill jobs JSON Array
		Log.i("Before fill jobs:",selectedMonthStart.getTime().toString() +" to " + selectedMonthEnd.getTime().toString());

		Cursor cursorJobList = entryData.getEntriesBetweenTheseDates(selectedMonthStart, selectedMonthEnd);

		cursorJobList.moveToFirst();

		Integer dateRowsKey = 1;
		String prevDate = "";
		while(!cursorJobList.isAfterLast()) {
			jobsObj = new JSONObject();

			SimpleDateFormat shortenedDateFormat = new SimpleDateFormat("yyyy-MM-dd",Locale.US);
			String jobDate = shortenedDateFormat.format(new Date(cursorJobList.getLong(cursorJobList.getColumnIndex("date"))));

			// The entries query here must return the same rows in the same order as when
			// totalsCursor was built, since rows are paired by position.
			totalsCursor.moveToPosition(cursorJobList.getPosition());
			String key = totalsCursor.getString(totalsCursor.getColumnIndex("key"));
			String keyTotal = totalsCursor.getString(totalsCursor.getColumnIndex("key_total"));
			String thirty = totalsCursor.getString(totalsCursor.getColumnIndex("thirty"));
			String thirtyTotal = totalsCursor.getString(totalsCursor.getColumnIndex("thirty_total"));

			try {
				jobsObj.put("date",jobDate);
				jobsObj.put("ship",cursorJobList.getString(cursorJobList.getColumnIndex("ship")));
				// An entry on the off shift is reported with berth "OFF" even when its stored
				// location says otherwise.
				if (cursorJobList.getString(cursorJobList.getColumnIndex("shift")).equals(getString(R.string.off)) && !cursorJobList.getString(cursorJobList.getColumnIndex("location")).equals("OFF"))
					jobsObj.put("berth","OFF");
				else
					jobsObj.put("berth",cursorJobList.getString(cursorJobList.getColumnIndex("location")));
				jobsObj.put("jobid",clerkJobs.indexForJob(cursorJobList.getString(cursorJobList.getColumnIndex("job"))));

				jobsObj.put("notes",cursorJobList.getString(cursorJobList.getColumnIndex("notes")));
				jobsObj.put("keyinvalue", key);
				jobsObj.put("total", keyTotal);
				jobsObj.put("percent", thirty);
				jobsObj.put("percent_total", thirtyTotal);
			} catch (JSONException jso) {
				jso.printStackTrace();
			}
			// Numbers consecutive rows that share a date: entries dated 5th, 5th, 6th get 1, 2, 1.
			if (jobDate.equals(prevDate))
				dateRowsKey++;
			else
				dateRowsKey = 1;

			jobsObj.put("date_rows_key", dateRowsKey);

			JobsArray.put(jobsObj);
			cursorJobList.moveToNext();
			prevDate = jobDate;
		}
		cursorJobList.close();


		workCard.put("Jobs", JobsArray);

		// log the request without the encrypted password
		JSONObject loggedRequest = new JSONObject(workCard.toString());
		loggedRequest.remove("Key");
		Log.i("submitMonthlyJobs:", loggedRequest.toString());

		JsonParser parser = new JsonParser();
		// Converted to a Gson JsonObject because that is the type the Retrofit call takes.
		JsonObject gsonObject = parser.parse(workCard.toString()).getAsJsonObject();

		PostInterface postInterface = retrofit.create(PostInterface.class);
		Call<JsonObject> call = postInterface.postRawJSON(gsonObject);

		call.enqueue(new Callback<JsonObject>() {
			@Override
			public void onResponse(Call<JsonObject> JSONsend, Response<JsonObject> response) {
				// Unsuccessful HTTP statuses are neither logged nor shown to the user.
				if (response.isSuccessful()) {

					if (response.body() != null) {
						Log.i("onSuccess", response.body().toString());
						String jsonResponse = response.body().toString();
						parseLoginData(jsonResponse);
					}
					else {
						Log.i("onEmptyResponse", "Returned empty response");
					}
				}
			}

			@Override
			public void onFailure(Call<JsonObject> JSONsend, Throwable t) {
				Log.i("onFailure", JSONsend.toString());
				t.printStackTrace();
			}
		});


	}

	//Parse return from the POST
	public void parseLoginData(String result){
		try {

			// Expects an object whose entry "0" holds the result. A count below 1000 means
			// success; 1003 and every other value show the message with its "date". For example,
			// count 22 stores the month as submitted with card_id, count and submit_date from the
			// reply. A missing field raises JSONException, which is printed, and whatever popup or
			// update had not yet happened is skipped.
			JSONObject response = new JSONObject(result);
			Log.i("jsonObject", response.toString());
			JSONObject dataObject = response.getJSONObject("0");
			Log.i("dataObject", dataObject.toString());

			if (dataObject.getInt("count")<1000) {
				//Successful response
				showPopUp("Submit Status",dataObject.getString("message") + " "+ dataObject.getString("count") + " entries on " + dataObject.getString("submitted_at") + " for " + dataObject.getString("current_month") + "/" + dataObject.getString("current_year"), 0);

				//Save into monthly the response
				ContentValues values = new ContentValues();
				values.put("month", selectedMonth);
				values.put("year", selectedYear);
				values.put("submit_date", dataObject.getString("submitted_at"));
				values.put("submitted", 1);
				values.put("card_id", dataObject.getString("work_card_id"));
				values.put("count", dataObject.getString("count"));
				if (vacationHoursEntry.getText().toString()!=null && vacationHoursEntry.getText().toString().length()!=0 && !vacationHoursEntry.getText().toString().equals("."))
					values.put("vacation_hours", Double.parseDouble(vacationHoursEntry.getText().toString()));
				else
					values.put("vacation_hours", 0);
				// Writes to the row found or inserted by the last refreshEntries. The vacation
				// rule is the same as in the text watcher.
				monthlyData.update(values, idMonthlyUpdate);
			} else if (dataObject.getInt("count")==1003) {
				showPopUp("Submit Status",dataObject.getString("message") + " "+ dataObject.getString("date"), 0);
			}
			else {
				Log.i("@RETURN","Return from post: status = 0");
				showPopUp("Submit Status",dataObject.getString("message") + " "+ dataObject.getString("date"), 0);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


}
