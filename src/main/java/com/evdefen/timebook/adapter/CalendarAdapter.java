/*
 * Supplies the cells of a one-month calendar grid: blank cells up to the weekday of the 1st, then
 * one cell for each day number. refreshDays rebuilds the day strings from the month calendar.
 * getView styles each cell as blank, selected, today or ordinary, and uses a dog-eared background
 * when the cell's two-digit day string is in the items list. setItems must be called after
 * refreshDays, since refreshDays empties that list.
 */
package com.evdefen.timebook.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdefen.timebook.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CalendarAdapter extends BaseAdapter {

    private Context mContext;

    private Calendar month;
    private Calendar selectedDate;
    private Calendar todaysDate;

    // references to our items
    private String[] days;

    private ArrayList<String> items;

    static final int FIRST_DAY_OF_WEEK = 0;

    public CalendarAdapter(Context context, Calendar monthCalendar) {
        // The caller's calendar is kept by reference and moved to the 1st below, so the caller
        // sees that change; selectedDate and todaysDate are cloned first and keep the original
        // day.
        month = monthCalendar;
        selectedDate = (Calendar)monthCalendar.clone();
        todaysDate = (Calendar)monthCalendar.clone();
        mContext = context;
        month.set(Calendar.DAY_OF_MONTH, 1);
        // items must exist before refreshDays runs, because refreshDays clears it.
        items = new ArrayList<String>();
        refreshDays();
    }

    @Override
    public int getCount() {
        return days.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    // create a new view for each item referenced by the adapter
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Day strings are unpadded ("7") while items are padded ("07"), so the day is padded only
        // for this lookup; blank cells stay empty and never match.
        String day_color = days[position];
        if(day_color.length() == 1)
            day_color = "0" + day_color;
        boolean hasItems = false;
        if(day_color.length() > 0 && items != null && items.contains(day_color)) {
            hasItems = true;
        }

        View v = convertView;
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.gridcell_calendar, parent, false);
        }


        TextView dayView = (TextView) v.findViewById(R.id.date);

        // The selected date is tested before today, so it wins when both fall on the same cell.
        if (days[position].equals("")) {
            dayView.setClickable(false);
            dayView.setFocusable(false);
            v.setBackgroundResource(0);
            v.setBackgroundColor(Color.WHITE);
        }
        else if (month.get(Calendar.YEAR) == selectedDate.get(Calendar.YEAR) && month.get(Calendar.MONTH) == selectedDate.get(Calendar.MONTH) && days[position].equals(""+ selectedDate.get(Calendar.DAY_OF_MONTH))) {
            // Set selected day
            if(hasItems == true) {
                v.setBackgroundResource(R.drawable.item_background_focused_dogeared);
            } else {
                v.setBackgroundResource(R.drawable.item_background_focused);
            }
        }
        else if (month.get(Calendar.YEAR) == todaysDate.get(Calendar.YEAR) && month.get(Calendar.MONTH) == todaysDate.get(Calendar.MONTH) && days[position].equals(""+ todaysDate.get(Calendar.DAY_OF_MONTH))){
            // Set today
            if(hasItems == true) {
                v.setBackgroundResource(R.drawable.list_today_background_dogeared);
            } else {
                v.setBackgroundResource(R.drawable.list_today_background);
            }
        }
        else {
            // Set any other date
            if(hasItems == true) {
                v.setBackgroundResource(R.drawable.list_item_background_dogeared);
            } else {
                v.setBackgroundResource(R.drawable.list_item_background);
            }
        }
        dayView.setText(days[position]);
        return v;
    }

    public void setItems(ArrayList<String> items) {
        // Pads one-character entries in the caller's own list, so "7" becomes "07" and later
        // matches getView's padded day.
        for (int i = 0; i != items.size(); i++) {
            if(items.get(i).length() == 1) {
                items.set(i, "0" + items.get(i));
            }
        }
        this.items = items;
    }

    public void setSelectedDate(Date date) {
        selectedDate.setTime(date);
    }

    public void setSelectedDate(Calendar calendar) {
        selectedDate.setTimeInMillis(calendar.getTimeInMillis());
    }

    public Calendar getSelectedDate() {
        // Returns the internal instance; changing it changes which cell getView marks as selected.
        return selectedDate;
    }

    public void setToday(Calendar today) {
        // Stores the caller's calendar itself, unlike setSelectedDate, which copies the time into
        // the adapter's own instance.
        this.todaysDate = today;
    }

    public Calendar getToday() {
        return todaysDate;
    }


    public void refreshDays() {
        items.clear();

        // DAY_OF_WEEK runs from 1 (Sunday) to 7; a 31-day month that starts on a Wednesday (4)
        // gets 31 + 4 - 1 = 34 cells.
        int lastDay = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        int firstDay = month.get(Calendar.DAY_OF_WEEK);

        // one blank cell for each weekday before the first of the month
        if (firstDay == 1)
            days = new String[lastDay + FIRST_DAY_OF_WEEK];
        else
            days = new String[lastDay + firstDay - (FIRST_DAY_OF_WEEK + 1)];

        int j;
        if (firstDay > 1) {
            // Blanks indices 0 to firstDay-1, which is one more than needed; the day loop starts
            // at j - 1 and overwrites the last blank with "1", so a Wednesday start keeps blanks
            // at 0-2 and puts "1" at index 3.
            for (j = 0; j < firstDay + FIRST_DAY_OF_WEEK; j++)
                days[j] = "";
        } else {
            // A Sunday start needs no blanks; j = 1 makes the day loop begin at index 0.
            j = FIRST_DAY_OF_WEEK + 1;
        }

        int dayNumber = 1;
        for (int i = j - 1; i < days.length; i++) {
            days[i] = "" + dayNumber;
            dayNumber++;
        }
    }
}
