/*
 * Binds one calendar entry row from a cursor, writing hours with shift, job, location and ship,
 * and formatted earnings into the row's text views. The empty column mappings give the parent's
 * binding nothing to do, so every field is filled by the code in bindView.
 */
package com.evdefen.timebook.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.evdefen.timebook.R;
import com.evdefen.timebook.TimeBookApplication;

public class CalendarEntryAdapter extends SimpleCursorAdapter {
    // Dummy stuff to fool parent class
    private static final String[] FROM = new String[0];
    private static final int[] TO = new int[0];

    Cursor cursor;

    public CalendarEntryAdapter(Context context, Cursor cursor) {
        super(context, R.layout.calendar_entry_row, cursor, FROM, TO);
        this.cursor = cursor;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        super.bindView(view, context, cursor);

        // Regular and overtime hours are summed and then turned into text, so 0.5 + 0.5 or 1 + 0
        // gives "1.0", the only text that picks the singular label.
        String hours = String.valueOf(cursor.getDouble(cursor.getColumnIndex("hours")) +
                cursor.getDouble(cursor.getColumnIndex("ot_hours")));

        String shift = cursor.getString(cursor.getColumnIndex("shift"));
        TextView hoursAndShift = (TextView) view.findViewById(R.id.textHoursAndShift);
        hoursAndShift.setText(hours + " " + (hours.equals("1.0") ? context.getResources().getString(R.string.hour) : context.getResources().getString(R.string.hours)) +
                " (" + shift + ")");

        String job = cursor.getString(cursor.getColumnIndex("job"));
        TextView jobTextView = (TextView) view.findViewById(R.id.textJob);
        jobTextView.setText(job);

        // Both values are trimmed before the emptiness tests, so a field of only spaces counts as
        // absent and no stray " / " appears.
        String ship = cursor.getString(cursor.getColumnIndex("ship")).trim();
        String location = cursor.getString(cursor.getColumnIndex("location")).trim();
        TextView locationAndShipTextView = (TextView) view.findViewById(R.id.textLocationAndShip);
        if(!location.isEmpty() && !ship.isEmpty()) {
            locationAndShipTextView.setText(location + " / " + ship);
        } else if(!ship.isEmpty()) {
            locationAndShipTextView.setText(ship);
        } else if(!location.isEmpty()) {
            locationAndShipTextView.setText(location);
        } else {
            locationAndShipTextView.setText("");
        }

        // Earnings are read as text and then parsed, so the column must hold numeric text.
        String pay = TimeBookApplication.dollarFormat.format(Double.parseDouble(cursor.getString(cursor.getColumnIndex("earnings"))));
        TextView payTextView = (TextView) view.findViewById(R.id.textPay);
        payTextView.setText(pay);
    }
}
