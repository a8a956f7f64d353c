/*
 * Robolectric tests of the calendar screen. Months change through the next and previous buttons,
 * horizontal swipes on the grid and a tap on the title, and day taps toast a holiday or
 * quarter-end name. Expected titles use the same MMMM yyyy pattern in the default locale that
 * AppDriver.showMonth parses.
 */
package com.evdefen.timebook;

import static com.evdefen.timebook.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

    private static String monthTitle(Calendar month) {
        return new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(month.getTime());
    }

    /**
     * Sends down, a move to the midpoint and up at y 100 over 40 ms, so the grid sees one
     * horizontal drag from fromX to toX.
     */
    private static void swipe(CalendarActivity calendar, float fromX, float toX) {
        View grid = calendar.findViewById(R.id.mainCalendarGrid);
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 100, 0));
        idle();
    }

    @Test
    public void monthsMoveWithButtonsSwipesAndTheTitle() {
        CalendarActivity calendar = startCalendar().get();
        Calendar month = Calendar.getInstance();
        month.set(Calendar.DAY_OF_MONTH, 1);
        String today = monthTitle(month);

        // Trace: next gives +1, the right-to-left swipe +1 more, the left-to-right swipe -1 and
        // two previous clicks -2. That ends one month before the current one, which the -3 from +2
        // matches, and tapping the title then returns to the current month.
        click(calendar, R.id.nextMonthButton);
        month.add(Calendar.MONTH, 1);
        assertEquals(monthTitle(month), text(calendar, R.id.monthYearButton));
        swipe(calendar, 400, 100);
        month.add(Calendar.MONTH, 1);
        assertEquals(monthTitle(month), text(calendar, R.id.monthYearButton));
        swipe(calendar, 100, 400);
        click(calendar, R.id.previousMonthButton);
        click(calendar, R.id.previousMonthButton);
        month.add(Calendar.MONTH, -3);
        assertEquals(monthTitle(month), text(calendar, R.id.monthYearButton));
        click(calendar, R.id.monthYearButton);
        assertEquals(today, text(calendar, R.id.monthYearButton));
    }

    @Test
    public void tappingADaySelectsItAndNamesHolidaysAndQuarterEnds() {
        CalendarActivity calendar = startCalendar().get();
        showMonth(calendar, 2024, Calendar.JULY);
        // Day 3 of July 2024 gives a plain cell's background colour to compare the tapped day
        // against.
        int plain = ((GradientDrawable) dayCell(calendar, 3).getBackground()).getColor().getDefaultColor();
        tapDay(calendar, 4);
        assertEquals("Independence Day", ShadowToast.getTextOfLatestToast());
        assertNotEquals(plain, ((GradientDrawable) dayCell(calendar, 4).getBackground()).getColor().getDefaultColor());
        // Tapping the holiday selects the day without starting another screen.
        assertEquals(null, nextStarted(calendar));

        // Each expected name follows the quarter-end table: 2024-06-21 is the second date of 2024,
        // 2024-12-20 the fourth, and 2016-03-18 the first of 2016.
        showMonth(calendar, 2024, Calendar.JUNE);
        tapDay(calendar, 21);
        assertEquals("End of Q2 2024", ShadowToast.getTextOfLatestToast());
        showMonth(calendar, 2024, Calendar.DECEMBER);
        tapDay(calendar, 20);
        assertEquals("End of Q4 2024", ShadowToast.getTextOfLatestToast());
        showMonth(calendar, 2016, Calendar.MARCH);
        tapDay(calendar, 18);
        assertEquals("End of Q1 2016", ShadowToast.getTextOfLatestToast());
    }
}
