/*
 * Serves as the app-wide object that reads the user's settings from the default SharedPreferences,
 * with empty or zero defaults when unset. It also stores app-kept values: retroactive pay amounts,
 * their show-once flags and the greatest purchased year. Static helpers format Calendars in
 * US-English patterns in each Calendar's own time zone, name holidays through EntryData and
 * quarter ends through a fixed table, pick a colour per shift, and turn a file or media Uri into a
 * path. Every preference access goes through getPreferences, so all values share one preferences
 * file.
 */
package com.evdefen.timebook;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

import com.evdefen.timebookdatabase.EntryData;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The application object: gives the rest of the app the user's settings from the default
 * SharedPreferences, the values the app keeps there for itself, and shared date and number
 * helpers.
 */
public class TimeBookApplication extends Application {

    /**
     * A shared monitor for other code to synchronize database work on; nothing in this class locks
     * it.
     */
    public static final Object dbLock = new Object();
    /**
     * For example 1234.5 formats as $1,234.50; hourFormat keeps one or two decimals, giving 8 as
     * 8.0 and 7.25 as 7.25.
     */
    public static final DecimalFormat dollarFormat = new DecimalFormat("$#,##0.00");
    public static final DecimalFormat hourFormat = new DecimalFormat("0.0#");

    /**
     * The last day of each quarter (Q1, Q2, Q3 and the fiscal year end) of the years in
     * HoursSummaryActivity's table.
     */
    private static final List<String> QUARTER_ENDS = Arrays.asList(
            "2013-03-22", "2013-06-21", "2013-09-20", "2013-12-20",
            "2014-03-21", "2014-06-20", "2014-09-19", "2014-12-19",
            "2015-03-20", "2015-06-19", "2015-09-18", "2015-12-25",
            "2016-03-18", "2016-06-17", "2016-09-23", "2016-12-23",
            "2017-03-24", "2017-06-23", "2017-09-22", "2017-12-22",
            "2018-03-23", "2018-06-22", "2018-09-21", "2018-12-21",
            "2019-03-22", "2019-06-21", "2019-09-20", "2019-12-20",
            "2020-03-20", "2020-06-19", "2020-09-18", "2020-12-25",
            "2021-03-19", "2021-06-18", "2021-09-17", "2021-12-24",
            "2022-03-18", "2022-06-17", "2022-09-23", "2022-12-23",
            "2023-03-24", "2023-06-23", "2023-09-22", "2023-12-22",
            "2024-03-22", "2024-06-21", "2024-09-20", "2024-12-20",
            "2025-03-21", "2025-06-20", "2025-09-19", "2025-12-19");

    private SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(this);
    }

    public String getLocal() {
        // Each string setting defaults to the empty string when absent; getString throws
        // ClassCastException if the key holds a non-string value.
        return getPreferences().getString(getString(R.string.prefs_local), "");
    }

    public String getShift() {
        return getPreferences().getString(getString(R.string.prefs_shift), "");
    }

    public String getCategory() {
        return getPreferences().getString(getString(R.string.prefs_category), "");
    }

    public String getLocation() {
        return getPreferences().getString(getString(R.string.prefs_location), "");
    }

    public String getUserName() {
        return getPreferences().getString(getString(R.string.prefs_user), "");
    }

    public String getPassword() {
        return getPreferences().getString(getString(R.string.prefs_password), "");
    }

    /** The work-card server's base URL; a run or a test points it at another server. */
    public String getWorkCardUrl() {
        // Unlike the other settings, its key is a literal rather than a string resource.
        return getPreferences().getString("workcard_url", "https://workcard.example/");
    }

    public boolean inTopPayBracket() {
        return getPreferences().getBoolean(getString(R.string.prefs_top_pay_bracket), false);
    }

    public double getInitialCareerHours() {
        try {
            // The value is stored as text: a missing key parses the default "0", and text such as
            // "abc" falls into the catch, so both give 0.
            return Double.parseDouble(getPreferences().getString(getString(R.string.prefs_initial_career_hours), "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public boolean userProfileHasBeenSet() {
        // A profile counts as set once local and shift are both non-empty; the other settings are
        // not checked.
        return !getLocal().isEmpty() && !getShift().isEmpty();
    }

    public float getRetroactivePay20142015() {
        return getPreferences().getFloat("retroactive_pay_value_20142015", 0);
    }

    public void setRetroactivePay20142015(float pay) {
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        getPreferences().edit().putFloat("retroactive_pay_value_20142015", pay).apply();
    }

    public float getRetroactivePay2022() {
        return getPreferences().getFloat("retroactive_pay_value_2022", 0);
    }

    /** Stores the amount and raises the flag that has the calendar show it once. */
    public void setRetroactivePay2022(float pay) {
        getPreferences().edit().putFloat("retroactive_pay_value_2022", pay).apply();
        // A second, separate edit, so the amount and the flag are applied as two writes.
        setShowRetroPay2022(true);
    }

    public float getRetroactivePay2023() {
        return getPreferences().getFloat("retroactive_pay_value_2023", 0);
    }

    /** Stores the amount and raises the flag that has the calendar show it once. */
    public void setRetroactivePay2023(float pay) {
        getPreferences().edit().putFloat("retroactive_pay_value_2023", pay).apply();
        setShowRetroPay2023(true);
    }

    public boolean getShowRetroPay2022() {
        return getPreferences().getBoolean("show_retro_pay_2022", false);
    }

    public void setShowRetroPay2022(boolean show) {
        getPreferences().edit().putBoolean("show_retro_pay_2022", show).apply();
    }

    public boolean getShowRetroPay2023() {
        return getPreferences().getBoolean("show_retro_pay_2023", false);
    }

    public void setShowRetroPay2023(boolean show) {
        getPreferences().edit().putBoolean("show_retro_pay_2023", show).apply();
    }

    public int getGreatestPurchasedYear() {
        // 0 means no year has been stored; LicenseActivity treats 0 or less as unlicensed.
        return getPreferences().getInt("greatest_purchased_year", 0);
    }

    public void setGreatestPurchasedYear(int year) {
        getPreferences().edit().putInt("greatest_purchased_year", year).apply();
    }

    public boolean isResetPurchaseOnce() {
        return getPreferences().getBoolean("reset_purchase_once", false);
    }

    public void setResetPurchaseOnce(boolean reset) {
        getPreferences().edit().putBoolean("reset_purchase_once", reset).apply();
    }

    public static void clearCalendarNonDateValues(Calendar calendar) {
        // Zeroes the time of day in the Calendar's own time zone and keeps its year, month and
        // day, so Calendars for the same day in the same zone hold the same instant.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    public static boolean isHoliday(Calendar date) {
        // A day is a holiday exactly when EntryData gives it a name.
        return getHolidayName(date) != null;
    }

    public static String getHolidayName(Calendar date) {
        return EntryData.getHolidayName(date);
    }

    public static boolean isQuarterMilestone(Calendar date) {
        return getQuarterMilestoneName(date) != null;
    }

    /** "End of Q2 2024" for the last day of a quarter, null for any other day. */
    public static String getQuarterMilestoneName(Calendar date) {
        // Formatted in the Calendar's own time zone, so the string names the same day as its
        // fields; it must match the table's zero-padded yyyy-MM-dd form.
        String day = format("yyyy-MM-dd", date);
        int index = QUARTER_ENDS.indexOf(day);
        if (index < 0) {
            return null;
        }
        // The table holds four dates per year in quarter order from index 0, so index % 4 gives
        // the quarter: 2024-06-21 sits at index 45, and 45 % 4 + 1 = 2 gives End of Q2 2024.
        return "End of Q" + (index % 4 + 1) + " " + day.substring(0, 4);
    }

    private static String format(String pattern, Calendar date) {
        // A new formatter per call, since SimpleDateFormat keeps mutable state and must not be
        // shared between threads; Locale.US keeps day names such as Mon in English and digits in
        // ASCII.
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.US);
        dateFormat.setTimeZone(date.getTimeZone());
        return dateFormat.format(date.getTime());
    }

    public static String getTimestampStringFromCalendar(Calendar date) {
        return format("yyyyMMdd-HHmmss", date);
    }

    public static String getMonthDateStringFromCalendar(Calendar date) {
        return format("MM/dd", date);
    }

    public static String getMonthDateYearStringFromCalendar(Calendar date) {
        return format("MM/dd/yyyy", date);
    }

    public static String getDayOfWeekStringFromCalendar(Calendar date) {
        return format("EEE", date);
    }

    /** A text colour per shift, readable on the light rows. */
    public static int getColorForShift(String shift) {
        // Matching is exact and case-sensitive; any other name, the empty string included, gets
        // dark grey, and a null shift throws NullPointerException from the string switch.
        switch (shift) {
            case "Day":
                return Color.rgb(0x15, 0x65, 0xC0);
            case "Night":
                return Color.rgb(0x6A, 0x1B, 0x9A);
            case "Hoot":
                return Color.rgb(0xC6, 0x28, 0x28);
            case "Vaca":
                return Color.rgb(0x2E, 0x7D, 0x32);
            case "Disab":
                return Color.rgb(0x6D, 0x4C, 0x41);
            default:
                return Color.DKGRAY;
        }
    }

    /** The file path behind a file or media content Uri, or null when there is none. */
    public static String getPath(Context context, Uri uri) {
        // A file Uri carries its path directly; any other scheme is looked up through the content
        // resolver's DATA column.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.MediaColumns.DATA};
        // try-with-resources skips closing when query returns null, and the null check below then
        // falls through to return null.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws IllegalArgumentException if the provider has no
                // DATA column.
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        }
        return null;
    }

    public static boolean isCSV(String path) {
        // Lower-casing with Locale.US keeps the check independent of the device locale, so .CSV
        // matches too; null gives false.
        return path != null && path.toLowerCase(Locale.US).endsWith(".csv");
    }
}
