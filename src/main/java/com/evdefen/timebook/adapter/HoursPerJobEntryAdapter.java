/*
 * Binds one per-job summary row from a cursor by column position, not by name. The query must
 * therefore supply the job and its parenthesized companion at columns 1 and 2, two hour figures at
 * 3 and 4, and pay at 5.
 */
package com.evdefen.timebook.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.evdefen.timebook.R;
import com.evdefen.timebook.TimeBookApplication;

public class HoursPerJobEntryAdapter extends SimpleCursorAdapter {
    // Dummy stuff to fool parent class
    private static final String[] FROM = new String[0];
    private static final int[] TO = new int[0];

    Cursor cursor;

    public HoursPerJobEntryAdapter(Context context, Cursor cursor) {
        super(context, R.layout.hours_per_job_entry_row, cursor, FROM, TO);
        this.cursor = cursor;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        super.bindView(view, context, cursor);

        TextView textJob = (TextView) view.findViewById(R.id.textJob);
            textJob.setText(cursor.getString(1) + " (" + cursor.getString(2) + ")");

        // The two hour columns are added before formatting, so 40 and 6.5 show as a single 46.5
        // figure through hourFormat.
        Double hours = cursor.getDouble(3) + cursor.getDouble(4);
        TextView textHours = (TextView) view.findViewById(R.id.textHours);
        textHours.setText(TimeBookApplication.hourFormat.format(hours));

        Double pay = cursor.getDouble(5);
        TextView textPay = (TextView) view.findViewById(R.id.textPay);
        textPay.setText(TimeBookApplication.dollarFormat.format(pay));
    }
}
