/*
 * Binds each cursor row of travel entries into the week-summary row layout. It reads the date,
 * shift, job, travel location, travel hours and travel pay columns by name and writes formatted
 * text into the row's text views. The shift string also picks the text color for both the date and
 * shift views. Because the column-to-view mapping arrays are empty, all of the filling happens in
 * bindView.
 */
package com.evdefen.timebook.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.evdefen.timebook.R;
import com.evdefen.timebook.TimeBookApplication;

import java.text.DecimalFormat;
import java.util.Calendar;

public class TravelSummaryEntryAdapter extends SimpleCursorAdapter {

    /**
     * Empty mapping arrays mean SimpleCursorAdapter binds no views on its own, so every view in
     * the row is filled by hand in bindView.
     */
    private final static String[] FROM = {};
    private final static int[] TO = {};
    Cursor cursor;

    public TravelSummaryEntryAdapter(Context context, Cursor cursor) {
        super(context, R.layout.week_summary_entry_row, cursor, FROM, TO);
        this.cursor = cursor;
    }

    @Override
    public void bindView(View row, Context context, Cursor cursor) {
        super.bindView(row, context, cursor);

        Calendar calendar = Calendar.getInstance();
        // The date column holds epoch milliseconds, so both the day-of-week and month/date strings
        // come from this one Calendar.
        calendar.setTimeInMillis(cursor.getLong(cursor.getColumnIndex("date")));

        // Find the day text view and format a day string
        TextView day = (TextView) row.findViewById(R.id.textDayOfWeek);
        String dayStr = TimeBookApplication.getDayOfWeekStringFromCalendar(calendar);
        day.setText(dayStr);

        // Format a date string
        TextView date = (TextView) row.findViewById(R.id.textMonthDate);
        String dateStr = TimeBookApplication.getMonthDateStringFromCalendar(calendar);
        date.setText(dateStr);

        // Format a shift string
        TextView shift = (TextView) row.findViewById(R.id.textShift);
        final String shiftStr = cursor.getString(cursor.getColumnIndex("shift"));
        shift.setText(shiftStr);

        // Set color of shift/date
        date.setTextColor(TimeBookApplication.getColorForShift(shiftStr));
        shift.setTextColor(TimeBookApplication.getColorForShift(shiftStr));

        // Format a job string
        TextView job = (TextView) row.findViewById(R.id.textJob);
        // The job is wrapped so that a travel row for job X reads "TRAVEL (X)", which sets it
        // apart from worked-shift rows using the same layout.
        final String theJob = "TRAVEL (" +
                cursor.getString(cursor.getColumnIndex("job")) + ")";
        job.setText(theJob);

        // Format a location string
        TextView location = (TextView) row.findViewById(R.id.textLocation);
        final String theLocation = "Loc: " +
                cursor.getString(cursor.getColumnIndex("travel_location"));
        location.setText(theLocation);

        // Format a ship string
        TextView ship = (TextView) row.findViewById(R.id.textShip);
        // Travel rows have no ship, so the view is set to empty text; otherwise a recycled row
        // view could keep the ship text of an earlier row.
        String theShip = "";
        ship.setText(theShip);

        // Format hours string
        TextView theHours = (TextView) row.findViewById(R.id.textHours);
        final String hoursStr = cursor.getString(cursor.getColumnIndex("travel_hours"));
        theHours.setText(hoursStr);

        // Format pay string
        TextView pay = (TextView) row.findViewById(R.id.textPay);
        // Pattern "0.00" always prints two decimals, e.g. a travel_pay of 12.5 is shown as
        // "$12.50".
        DecimalFormat pattern = new DecimalFormat("0.00");
        final String payStr = pattern.format(cursor.getDouble(cursor.getColumnIndex(
                "travel_pay")));
        pay.setText("$" + payStr);
    }
}
