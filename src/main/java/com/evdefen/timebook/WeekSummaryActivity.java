/*
 * Shows a Saturday-to-Friday week of work entries along with the travel entries of the week before
 * it. The user steps a week back or forward with the two buttons or a horizontal swipe. The date
 * to show arrives as milliseconds in the launching Intent. Every change to it goes through
 * setWeekStartAndEnd, which recomputes both ranges and the title, and then refreshEntries, which
 * requeries both lists and the total line. The database helper exists only between onStart and
 * onStop, so queries run from onResume onward and the adapters' cursors are closed before the
 * helper in onStop.
 */
package com.evdefen.timebook;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evdefen.timebook.adapter.TravelSummaryEntryAdapter;
import com.evdefen.timebook.adapter.WeekSummaryEntryAdapter;
import com.evdefen.timebookdatabase.EntryData;

import java.util.Calendar;

public class WeekSummaryActivity extends Activity implements View.OnClickListener {

    private GestureDetector gestureDetector;
    private View.OnTouchListener gestureListener;
    private EntryData entryData;
    /**
     * Anchor day of the shown week; both week ranges are derived from it, and navigation moves it
     * in 7-day steps, so it keeps its weekday.
     */
    Calendar selectedDate = Calendar.getInstance();
    Calendar selectedWeekStart;
    Calendar selectedWeekEnd;
    /**
     * The previous-week pair is the selected span shifted back 7 days; it is used only for the
     * travel list and the travel totals.
     */
    Calendar previousWeekStart;
    Calendar previousWeekEnd;
    TextView title;
    TextView prevButton;
    TextView nextButton;
    TextView noEntriesText;
    TextView weeklyHoursAndEarnings;
    View travelEntriesFooter;
    View weekEntriesFooter;
    ListView travelEntries;
    TravelSummaryEntryAdapter travelSummaryEntryAdapter;
    ListView weekEntries;
    WeekSummaryEntryAdapter weekSummaryEntryAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_week_summary);

        title = (TextView) findViewById(R.id.title);

        prevButton = (TextView) findViewById(R.id.prevButton);
        prevButton.setOnClickListener(this);

        nextButton = (TextView) findViewById(R.id.nextButton);
        nextButton.setOnClickListener(this);

        noEntriesText = (TextView) findViewById(R.id.noEntriesMessage);

        weeklyHoursAndEarnings = (TextView) findViewById(R.id.weeklyHoursAndEarningsTextView);

        travelEntries = (ListView) findViewById(R.id.travelEntries);
        travelEntriesFooter = findViewById(R.id.travelEntriesFooter);
        // The adapter starts with no cursor and gets one each time refreshEntries runs, so the
        // list stays empty until onResume.
        travelSummaryEntryAdapter = new TravelSummaryEntryAdapter(this, null);
        travelEntries.setAdapter(travelSummaryEntryAdapter);
        travelEntries.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // The adapter's item is its cursor moved to the tapped row, so _id is read from
                // that row and passed on as a string under the key "id".
                Cursor cursor = (Cursor)travelEntries.getItemAtPosition(pos);

                Intent myIntent = new Intent(WeekSummaryActivity.this, EntryActivity.class);
                myIntent.putExtra("id", cursor.getString(cursor.getColumnIndex("_id")));
                startActivity(myIntent);
            }
        });

        weekEntries = (ListView) findViewById(R.id.weekEntries);
        weekEntriesFooter = findViewById(R.id.weekEntriesFooter);
        weekSummaryEntryAdapter = new WeekSummaryEntryAdapter(this, null);
        weekEntries.setAdapter(weekSummaryEntryAdapter);
        weekEntries.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                Cursor cursor = (Cursor)weekEntries.getItemAtPosition(pos);

                Intent myIntent = new Intent(WeekSummaryActivity.this, EntryActivity.class);
                myIntent.putExtra("id", cursor.getString(cursor.getColumnIndex("_id")));
                startActivity(myIntent);
            }
        });

        Bundle extras = getIntent().getExtras();
        // The launching Intent must carry extras that hold "date" as epoch milliseconds.
        selectedDate.setTimeInMillis(extras.getLong("date"));

        // setWeekStartAndEnd fills these four calendars in place, so they must exist before it
        // runs; no query happens here because entryData is only created in onStart.
        selectedWeekStart = Calendar.getInstance();
        selectedWeekEnd = Calendar.getInstance();
        previousWeekStart = Calendar.getInstance();
        previousWeekEnd = Calendar.getInstance();

        setWeekStartAndEnd();

        // Gesture detection
        gestureDetector = new GestureDetector(this, new MyGestureDetector());
        gestureListener = new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        };

        // The same listener is set on the root layout and on both lists, so a swipe works wherever
        // it starts.
        findViewById(R.id.weekSummaryLayout).setOnTouchListener(gestureListener);
        travelEntries.setOnTouchListener(gestureListener);
        weekEntries.setOnTouchListener(gestureListener);
    }

    private void setWeekStartAndEnd() {
        // clear() zeroes the milliseconds and the other fields, so the start lands exactly on
        // midnight.
        selectedWeekStart.clear();
        selectedWeekStart.set(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DATE), 0, 0, 0);
        // DAY_OF_WEEK % 7 maps Saturday (7) to 0 and Sunday (1) through Friday (6) to 1 through 6,
        // which is the number of days back to the latest Saturday; a Wednesday (4) moves back 4
        // days to Saturday.
        selectedWeekStart.add(Calendar.DATE, -(selectedWeekStart.get(Calendar.DAY_OF_WEEK) % 7));
        selectedWeekEnd.clear();
        selectedWeekEnd.set(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DATE), 23, 59, 59);
        // Adds 6 minus the same offset to reach Friday at 23:59:59: a Wednesday gets 6 - 4 = 2
        // days, and a Saturday gets 6.
        selectedWeekEnd.add(Calendar.DATE, (6 - (selectedWeekEnd.get(Calendar.DAY_OF_WEEK) % 7)));

        // Copies the times instead of sharing objects, so the -7 day shift leaves the selected
        // week untouched.
        previousWeekStart.setTime(selectedWeekStart.getTime());
        previousWeekStart.add(Calendar.DATE, -7);
        previousWeekEnd.setTime(selectedWeekEnd.getTime());
        previousWeekEnd.add(Calendar.DATE, -7);

        // The title is rebuilt here, so every week change updates it before the requery.
        title.setText(getResources().getString(R.string.week_report) + ": " + TimeBookApplication.getMonthDateStringFromCalendar(selectedWeekStart) + "-"
                + TimeBookApplication.getMonthDateStringFromCalendar(selectedWeekEnd));
    }

    private void refreshEntries() {

        // changeCursor swaps in the new cursor and closes the old one, so repeated refreshes don't
        // leave cursors open.
        Cursor travelEntriesCursor = entryData.getTravelEntriesBetweenTheseDates(previousWeekStart, previousWeekEnd);
        travelSummaryEntryAdapter.changeCursor(travelEntriesCursor);
        Cursor weekEntriesCursor = entryData.getEntriesBetweenTheseDates(selectedWeekStart, selectedWeekEnd);
        weekSummaryEntryAdapter.changeCursor(weekEntriesCursor);

        // Travel hours and pay come from the previous week, while mileage pay, work hours and
        // earnings come from the selected week; the total line adds the hours of both weeks and
        // all three money figures.
        double travelHours = entryData.getSumOfTravelHoursBetweenTheseDates(previousWeekStart, previousWeekEnd);
        double travelEarnings = entryData.getSumOfTravelPayBetweenTheseDates(previousWeekStart, previousWeekEnd);

        double mileagePay = entryData.getSumOfMileagePayBetweenTheseDates(selectedWeekStart, selectedWeekEnd);

        double weekHours = entryData.getSumOfWorkHoursExcludingHolidayBetweenTheseDates(selectedWeekStart, selectedWeekEnd, false);
        double weekEarnings = entryData.getSumOfEarningsBetweenTheseDates(selectedWeekStart, selectedWeekEnd);
        // Hours are joined as a plain double, so 38.5 shows as "38.5", while money goes through
        // dollarFormat.
        weeklyHoursAndEarnings.setText(getString(R.string.total) + ": " + (weekHours + travelHours) + " " + getString(R.string.hrs_lowercase) + " / " +
                TimeBookApplication.dollarFormat.format(weekEarnings + travelEarnings + mileagePay));

        // The empty message appears only when both lists are empty; each footer follows its own
        // list's count.
        if(travelEntriesCursor.getCount() > 0 || weekEntriesCursor.getCount() > 0) {
            noEntriesText.setVisibility(View.GONE);
        } else {
            noEntriesText.setVisibility(View.VISIBLE);
        }

        travelEntriesFooter.setVisibility((travelEntriesCursor.getCount() > 0 ? View.VISIBLE : View.GONE));
        weekEntriesFooter.setVisibility((weekEntriesCursor.getCount() > 0 ? View.VISIBLE : View.GONE));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new helper is made on each start because onStop closes the previous one.
        entryData = new EntryData(this ,getApplication());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requeries on every resume, which also refreshes the lists when returning from
        // EntryActivity.
        refreshEntries();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Both adapters' cursors are closed before their database; onResume gives them new ones.
        weekSummaryEntryAdapter.getCursor().close();
        travelSummaryEntryAdapter.getCursor().close();

        entryData.close();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.nextButton:
                goToNextWeek();
                break;
            case R.id.prevButton:
                goToPreviousWeek();
                break;
        }
    }

    private void goToPreviousWeek() {
        // Moving the anchor by 7 days and rebuilding the ranges shifts the selected and previous
        // weeks together.
        selectedDate.add(Calendar.DATE, -7);
        setWeekStartAndEnd();
        refreshEntries();
    }

    private void goToNextWeek() {
        selectedDate.add(Calendar.DATE, 7);
        setWeekStartAndEnd();
        refreshEntries();
    }

    private class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {

        /**
         * Pixel limits: a fling counts only if vertical drift is at most 500, horizontal travel is
         * over 120, and horizontal speed is over 200 per second.
         */
        private static final int SWIPE_MAX_OFF_PATH = 500;
        private static final int SWIPE_MIN_DISTANCE = 120;
        private static final int SWIPE_THRESHOLD_VELOCITY = 200;

        @Override
        public boolean onDown(MotionEvent ev) {
            // Claiming the down event lets the later move and up events reach the detector, so
            // onFling can run.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY){
            // Example: a drag from x=400 to x=250 at 300 px/s with 40 px of vertical drift passes
            // every test; 150 > 120 right to left, so the next week is shown.
            if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
                return false;

            if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
                    && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

                // Right to left - next week
                goToNextWeek();

            } else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
                    && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

                // Left to right - previous week
                goToPreviousWeek();

            }
            // False is returned even after navigating, so the fling is not reported as consumed.
            return false;
        }
    }
}
