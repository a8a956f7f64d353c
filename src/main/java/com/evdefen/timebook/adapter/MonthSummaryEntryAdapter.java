/*
 * Binds one day row of a month summary. The date, shift-colored text, job, location, ship and
 * notes come from the entry cursor, while the hours values come from a separate totals cursor read
 * at the same position. SetTotalsCursor must be called before any row binds, and the totals rows
 * must line up one-to-one with the entry rows. The context must be a MonthSummaryActivity, whose
 * timebook decides the labels: outside "Local 63" the labels become "Hrs" and "Total", and the
 * 30-percent views show only for "Local 63" with the "30 Percent" category.
 */
package com.evdefen.timebook.adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.evdefen.timebook.MonthSummaryActivity;
import com.evdefen.timebook.R;
import com.evdefen.timebook.TimeBookApplication;

import java.util.Calendar;

public class MonthSummaryEntryAdapter extends SimpleCursorAdapter {
    // Dummy stuff to fool parent class
    private static final String[] FROM = new String[0];
    private static final int[] TO = new int[0];
    /**
     * Static float fields; the local strings of the same names in bindView shadow them.
     */
    private static float key_total = 0.f;
    private static float thirty_total = 0.f;
    private MatrixCursor totalsCursor;
    Cursor cursor;

    public MonthSummaryEntryAdapter(Context context, Cursor cursor) {
        super(context, R.layout.month_summary_entry_row, cursor, FROM, TO);
        this.cursor = cursor;
    }
    public void SetTotalsCursor(MatrixCursor totals_cursor) {
        this.totalsCursor = totals_cursor;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        super.bindView(view, context, cursor);

        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(cursor.getLong(cursor.getColumnIndex("date")));

        // Moves the totals cursor to this row's index so both cursors describe the same day; each
        // entry row therefore needs a matching totals row.
        this.totalsCursor.moveToPosition(cursor.getPosition());
        String key = this.totalsCursor.getString(this.totalsCursor.getColumnIndex("key"));
        // These locals shadow the static fields, so the code below uses the strings from the
        // totals cursor.
        String key_total = this.totalsCursor.getString(this.totalsCursor.getColumnIndex("key_total"));
        String thirty = this.totalsCursor.getString(this.totalsCursor.getColumnIndex("thirty"));
        String thirty_total = this.totalsCursor.getString(this.totalsCursor.getColumnIndex("thirty_total"));
        Log.v("totals_cursor ",key+":"+key_total+":"+thirty+":"+thirty_total);
        Log.v("cursor postition ",String.valueOf(cursor.getPosition()));

        TextView textDayOfWeek = (TextView) view.findViewById(R.id.textDayOfWeek);
        textDayOfWeek.setText(TimeBookApplication.getDayOfWeekStringFromCalendar(day));
        TextView textMonthDate = (TextView) view.findViewById(R.id.textMonthDate);
        textMonthDate.setText(TimeBookApplication.getMonthDateStringFromCalendar(day));

        TextView textShift = (TextView) view.findViewById(R.id.textShift);
        String shift = cursor.getString(cursor.getColumnIndex("shift"));
        textShift.setText(shift);
        // The same shift color is applied to both the date and the shift text.
        textMonthDate.setTextColor(TimeBookApplication.getColorForShift(shift));
        textShift.setTextColor(TimeBookApplication.getColorForShift(shift));

        TextView textJob = (TextView) view.findViewById(R.id.textJob);
        // Colors are set on every bind because row views are recycled.
        textJob.setTextColor(Color.BLACK);
        textJob.setText("Job: " + cursor.getString(cursor.getColumnIndex("job")));

        TextView textLocation = (TextView) view.findViewById(R.id.textLocation);
        textLocation.setTextColor(Color.BLACK);
        textLocation.setText("Loc: " + cursor.getString(cursor.getColumnIndex("location")));

        TextView textShip = (TextView) view.findViewById(R.id.textShip);
        textShip.setTextColor(Color.BLACK);
        textShip.setText("Ship: " + cursor.getString(cursor.getColumnIndex("ship")));

        TextView textNotes = (TextView) view.findViewById(R.id.textNotes);
        textNotes.setTextColor(Color.RED);
        textNotes.setText("Notes: " + cursor.getString(cursor.getColumnIndex("notes")));

        // This cast requires the adapter to be used only inside MonthSummaryActivity.
        MonthSummaryActivity monthly = (MonthSummaryActivity) context;
        // Make a new title if needed
        if (!monthly.timebook.getLocal().equals("Local 63")) {
            // Only books outside "Local 63" get a new label; otherwise the layout's own label text
            // stays.
            TextView keyHoursLabel = (TextView) view.findViewById(R.id.keyHoursLabel);
            keyHoursLabel.setText("Hrs");
        }

        TextView textHours = (TextView) view.findViewById(R.id.textHours);
        // Shows the precomputed key value from the totals cursor.
        textHours.setText(key);

        TextView thirty_cat_hours_label =  (TextView) view.findViewById(R.id.thirtyHoursLabel);
        // INVISIBLE hides the 30-percent views but keeps their space, so the row columns stay
        // aligned in both cases.
        if (monthly.timebook.getLocal().equals("Local 63") && monthly.timebook.getCategory().equals("30 Percent")) {
            thirty_cat_hours_label.setVisibility(View.VISIBLE);
        } else {
            thirty_cat_hours_label.setVisibility(View.INVISIBLE);
        }

        TextView text30Hours =  (TextView) view.findViewById(R.id.text30Hours);
        text30Hours.setText(thirty);
        if (monthly.timebook.getLocal().equals("Local 63") && monthly.timebook.getCategory().equals("30 Percent")) {
            text30Hours.setVisibility(View.VISIBLE);
        } else {
            text30Hours.setVisibility(View.INVISIBLE);
        }


        TextView textTotalHoursLabel = (TextView) view.findViewById(R.id.textTotalHoursLabel);
        //Make a new title if needed
        if (!monthly.timebook.getLocal().equals("Local 63")) {
            textTotalHoursLabel.setText("Total");
        }
        TextView textTotalHours = (TextView) view.findViewById(R.id.textTotalHours);
        textTotalHours.setText(key_total);

        TextView textTotal30HoursLabel = (TextView) view.findViewById(R.id.textTotal30HoursLabel);
        TextView textTotal30Hours =  (TextView) view.findViewById(R.id.textTotal30Hours);
        if (monthly.timebook.getLocal().equals("Local 63") && monthly.timebook.getCategory().equals("30 Percent")) {
            textTotal30Hours.setVisibility(View.VISIBLE);
            textTotal30HoursLabel.setVisibility(View.VISIBLE);
        } else {
            textTotal30Hours.setVisibility(View.INVISIBLE);
            textTotal30HoursLabel.setVisibility(View.INVISIBLE);
        }
        textTotal30Hours.setText(Float.toString(MonthSummaryEntryAdapter.thirty_total));
        // This second setText replaces the first, so the view ends up showing the string from the
        // totals cursor.
        textTotal30Hours.setText(thirty_total);
    }
}
