/*
 * Binds each cursor row of worked entries into the week-summary row layout. It reads date, shift,
 * job, location, ship, regular and overtime hours, and earnings by column name and writes
 * labelled, formatted text into the row's views. The shift string sets the color of both the date
 * and shift text. Because the mapping arrays are empty, all of the binding happens in bindView.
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

public class WeekSummaryEntryAdapter extends SimpleCursorAdapter {

    /**
     * Empty mapping arrays leave SimpleCursorAdapter nothing to bind, so bindView fills every view
     * itself.
     */
    private final static String[] FROM = {};
    private final static int[] TO = {};
    Cursor cursor;

    public WeekSummaryEntryAdapter(Context context, Cursor cursor) {
        super(context, R.layout.week_summary_entry_row, cursor, FROM, TO);
        this.cursor = cursor;
    }

    @Override
    public void bindView(View row, Context context, Cursor cursor) {
        super.bindView(row, context, cursor);

        Calendar calendar = Calendar.getInstance();
        // The date column holds epoch milliseconds; the day-of-week and month/date strings are
        // both derived from this Calendar.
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
        // Labels such as "Job: ", "Loc: " and "Ship: " are prefixed to the raw column values, e.g.
        // a job of X shows as "Job: X".
        final String theJob = "Job: " + cursor.getString(cursor.getColumnIndex("job"));
        job.setText(theJob);

        // Format a location string
        TextView location = (TextView) row.findViewById(R.id.textLocation);
        final String theLocation = "Loc: " +
                cursor.getString(cursor.getColumnIndex("location"));
        location.setText(theLocation);

        // Format a ship string
        TextView ship = (TextView) row.findViewById(R.id.textShip);
        final String theShip = "Ship: " + cursor.getString(cursor.getColumnIndex("ship"));
        ship.setText(theShip);

        // Format hours string
        TextView theHours = (TextView) row.findViewById(R.id.textHours);
        // Regular and overtime hours are summed into one figure, e.g. 8.0 plus 2.5 shows as
        // "10.5". String.valueOf prints the raw double, so unlike pay this is not fixed to two
        // decimals.
        final String hoursStr = String.valueOf(cursor.getDouble(cursor.getColumnIndex("hours")) +
                cursor.getDouble(cursor.getColumnIndex("ot_hours")));
        theHours.setText(hoursStr);

        // Format pay string
        TextView pay = (TextView) row.findViewById(R.id.textPay);
        DecimalFormat pattern = new DecimalFormat("0.00");
        // Earnings use the "0.00" pattern, so 250 is shown as "$250.00".
        final String payStr = pattern.format(cursor.getDouble(cursor.getColumnIndex("earnings")));
        pay.setText("$" + payStr);
    }
}
