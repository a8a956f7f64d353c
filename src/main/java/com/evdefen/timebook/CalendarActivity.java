/*
 * Shows a month calendar of time-book entries, the entries for one chosen day and a running hours
 * total, and opens the entry, summary, profile and license screens. onCreate builds the grids and
 * wires up the clicks, swipes and buttons. onStart opens the EntryData store that every query
 * uses, and onStop closes it along with the entry list's cursor, so data calls only work between
 * those two callbacks. Two Calendars are the shared state: month is the displayed month and
 * selectedDate is the chosen day. Navigation methods change them and then call refreshCalendar,
 * which reloads the list, the day cells and the hours total from them.
 */
package com.evdefen.timebook;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.vending.billing.util.Inventory;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.evdefen.timebook.adapter.CalendarAdapter;
import com.evdefen.timebook.adapter.CalendarEntryAdapter;
import com.evdefen.timebookdatabase.EntryData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CalendarActivity extends AppCompatActivity {
    private static final byte[] SALT = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    private static final String TAG = CalendarActivity.class.getSimpleName();

    /**
     * Application object that holds the user's settings, the greatest purchased year and the retro
     * pay flags read by refreshCalendar and startEntryActivity.
     */
    private TimeBookApplication timebook;

    /**
     * Displayed month; calendarUpdater reads only its MONTH and YEAR fields, and the arrow and
     * swipe handlers move it one month at a time.
     */
    private Calendar month;
    /**
     * Chosen day whose entries are listed and whose millis are passed as the "date" extra to every
     * screen that takes a date; day clicks, month navigation and gotoToday all replace or reset
     * it.
     */
    private Calendar selectedDate;

    private CalendarAdapter calendarAdapter;
    private CalendarEntryAdapter calendarEntryAdapter;
    /**
     * Queues calendarUpdater to run after the current refresh returns, so the entry-date markers
     * load in a later step.
     */
    private Handler calendarUpdateHandler;

    private GridView calendarGrid;
    private ListView calendarEntries;

    private ArrayAdapter<String> daysOfWeekAdapter;
    private GridView daysOfWeekGrid;
    /**
     * Column headers, Sunday first, shown in their own grid above the day cells.
     */
    private static final String[] DAYS_OF_WEEK = new String[]{"SUN", "MON",
            "TUE", "WED", "THU", "FRI", "SAT"};

    private TextView monthYearButton;
    private TextView previousMonthButton;
    private TextView nextMonthButton;
    /**
     * Created anew in every onStart and closed in onStop, so any code that runs while the activity
     * is stopped has no open store.
     */
    private EntryData entryData;
    private GestureDetector gestureDetector;
    private View.OnTouchListener gestureListener;

    private TextView weekSummaryButton;
    private TextView monthSummaryButton;
    private TextView hoursSummaryButton;
    private TextView addEntryButton;
    private LicenseCheckerCallback licenseCheckerCallback;
    private boolean mLicensed;
    private Handler updateLicenseStatusHandler;

    /**
     * Asks the store for the dates in the displayed month that have a job entry, hands them to the
     * grid adapter and redraws it; month is read when the runnable runs, not when it is posted.
     */
    public Runnable calendarUpdater = new Runnable() {

        @Override
        public void run() {
            calendarAdapter.setItems(entryData.getListOfDatesWithJobEntry(month.get(Calendar.MONTH), month.get(Calendar.YEAR)));
            calendarAdapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);

        // The cast only succeeds when the manifest names TimeBookApplication as the application
        // class.
        timebook = (TimeBookApplication) getApplication();

        // The completion listener does nothing, and the ad request below is sent without waiting
        // for initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        updateLicenseStatusHandler = new Handler();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }

        // Both start at the current moment; selectedDate is a separate clone so that moving one
        // never moves the other.
        month = Calendar.getInstance();
        selectedDate = (Calendar) month.clone();

        daysOfWeekAdapter = new ArrayAdapter<String>(this, R.layout.gridcell_day_of_week, DAYS_OF_WEEK);
        daysOfWeekGrid = (GridView) findViewById(R.id.daysOfWeekGrid);
        daysOfWeekGrid.setAdapter(daysOfWeekAdapter);

        calendarAdapter = new CalendarAdapter(this, month);

        calendarGrid = (GridView) findViewById(R.id.mainCalendarGrid);
        calendarGrid.setAdapter(calendarAdapter);

        calendarUpdateHandler = new Handler();

        calendarEntries = (ListView) findViewById(R.id.calendarEntries);
        // Starts with no cursor; the first refreshCalendar, run from onResume, supplies the cursor
        // for the selected day.
        calendarEntryAdapter = new CalendarEntryAdapter(this, null);
        calendarEntries.setAdapter(calendarEntryAdapter);
        calendarEntries.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // List rows are cursor positions; the row's "_id" column goes into the "id" extra,
                // so EntryActivity opens that existing entry and not a new one.
                Cursor entry = (Cursor) calendarEntries.getItemAtPosition(position);

                Intent entryIntent = new Intent(CalendarActivity.this, EntryActivity.class);
                entryIntent.putExtra("id", entry.getString(entry.getColumnIndex("_id")));
                startActivity(entryIntent);
            }
        });
        calendarEntries.setLongClickable(true);
        calendarEntries.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                final Cursor entry = (Cursor) calendarEntries.getItemAtPosition(position);

                AlertDialog.Builder builder = new AlertDialog.Builder(CalendarActivity.this);
                builder.setTitle(entry.getString(entry.getColumnIndex("job")));
                builder.setItems(R.array.entry_long_click_actions, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int item) {
                        // Item 0 opens the entry just like a tap; any other item deletes it by
                        // "_id" and refreshes so that both the list and the day markers drop it.
                        switch (item) {
                            case 0:
                                Intent entryIntent = new Intent(CalendarActivity.this, EntryActivity.class);
                                entryIntent.putExtra("id", entry.getString(entry.getColumnIndex("_id")));
                                startActivity(entryIntent);
                                break;
                            default:
                                entryData.delete(entry.getString(entry.getColumnIndex("_id")));
                                refreshCalendar();
                                break;
                        }
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
                return true;
            }
        });

        monthYearButton = (TextView) findViewById(R.id.monthYearButton);
        // Same "MMMM yyyy" pattern that refreshCalendar writes each time the month changes.
        monthYearButton.setText(android.text.format.DateFormat.format("MMMM yyyy", month));
        monthYearButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                gotoToday();
            }

        });

        previousMonthButton = (TextView) findViewById(R.id.previousMonthButton);
        previousMonthButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                goToPreviousMonth();
            }
        });

        nextMonthButton = (TextView) findViewById(R.id.nextMonthButton);
        nextMonthButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                goToNextMonth();
            }
        });

        gestureDetector = new GestureDetector(this, new MyGestureDetector());
        // Forwards grid touches to the gesture detector and consumes them only when it reports
        // handling; since onFling always returns false, taps still reach the grid's item click
        // listener.
        gestureListener = new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                if (gestureDetector.onTouchEvent(event)) {
                    return true;
                }
                return false;
            }
        };
        calendarGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Padding cells outside the month have empty date text, so only numbered cells are
                // parsed and selected.
                TextView date = (TextView) view.findViewById(R.id.date);
                if (date instanceof TextView && !date.getText().equals("")) {
                    int day = Integer.parseInt(date.getText().toString());
                    selectDayOfCurrentMonth(day);
                }
            }
        });
        calendarGrid.setOnTouchListener(gestureListener);

        weekSummaryButton = (TextView) findViewById(R.id.weekSummaryButton);
        weekSummaryButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startWeekSummaryActivity();
            }
        });

        monthSummaryButton = (TextView) findViewById(R.id.monthSummaryButton);
        monthSummaryButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startMonthSummaryActivity();
            }
        });

        hoursSummaryButton = (TextView) findViewById(R.id.hoursSummaryButton);
        hoursSummaryButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startHoursSummaryActivity();
            }
        });

        addEntryButton = (TextView) findViewById(R.id.addEntryButton);
        addEntryButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startEntryActivity();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Opens a fresh store on each start, paired with the close in onStop.
        entryData = new EntryData(this, getApplication());
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Today is re-read on every resume so the highlighted day stays right if the date rolled
        // over while the activity was in the background.
        calendarAdapter.setToday(Calendar.getInstance());
        refreshCalendar();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The list cursor is closed before the store it came from.
        calendarEntryAdapter.getCursor().close();
        entryData.close();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main_calendar, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_hours_per_job_report) {
            startHoursPerJobSummaryActivity();
            return true;
        }

        if (id == R.id.action_earnings_report) {
            startEarningsSummaryActivity();
            return true;
        }

        if (id == R.id.action_settings) {
            startUserProfileActivity();
            return true;
        }

        if (id == R.id.action_id_calendar) {
            startIDCalendarActivity();
            return true;
        }

        if (id == R.id.action_steady_calendar) {
            startSteadyCalendarActivity();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void selectDayOfCurrentMonth(int day) {
        // A copy of the old selection is kept so a second tap on the same day can be detected
        // after selectedDate is overwritten.
        Calendar previouslySelectedDate = (Calendar) selectedDate.clone();
        // The day is placed in the displayed month, not in selectedDate's old month; e.g. showing
        // April with 20 March selected, tapping 5 gives 5 April.
        selectedDate.set(month.get(Calendar.YEAR), month.get(Calendar.MONTH), day);
        calendarAdapter.setSelectedDate(selectedDate);

        // Holiday and quarter-milestone toasts are checked separately, so a date that is both
        // shows two toasts.
        if (TimeBookApplication.isHoliday(selectedDate)) {
            Toast.makeText(this, TimeBookApplication.getHolidayName(selectedDate), Toast.LENGTH_SHORT).show();
        }
        if (TimeBookApplication.isQuarterMilestone(selectedDate)) {
            Toast.makeText(this, TimeBookApplication.getQuarterMilestoneName(selectedDate), Toast.LENGTH_SHORT).show();
        }

        // Tapping the already-selected day opens a new entry for it; e.g. 12 March selected, tap
        // 12 again gives startEntryActivity, tap 13 only moves the highlight.
        if (previouslySelectedDate.equals(selectedDate)) {
            startEntryActivity();
        } else {
            calendarAdapter.notifyDataSetChanged();
        }

        // Runs in both branches so the entry list follows the new selectedDate.
        refreshCalendar();
    }

    /**
     * refresh calendar
     */
    public void refreshCalendar() {
        // Reloads the chosen day's entries, rebuilds and redraws the day cells, then posts the
        // marker reload to run after this method.
        calendarEntryAdapter.changeCursor(getEntriesForSelectedDate());
        calendarAdapter.refreshDays();
        calendarAdapter.notifyDataSetChanged();
        calendarUpdateHandler.post(calendarUpdater); // generate some calendar items

        monthYearButton.setText(DateFormat.format("MMMM yyyy", month));

        // The hours total covers the first day of selectedDate's month through selectedDate, with
        // both times cleared so the range compares whole dates.
        Calendar firstDayOfMonth = (Calendar) selectedDate.clone();
        firstDayOfMonth.set(Calendar.DAY_OF_MONTH, 1);
        TimeBookApplication.clearCalendarNonDateValues(firstDayOfMonth);
        TimeBookApplication.clearCalendarNonDateValues(selectedDate);

        // When an "on average" entry falls in that range, counting starts at its date instead of
        // the first of the month; e.g. 20 June selected with the latest one on 10 June sums 10 to
        // 20 June.
        Calendar latestOnAverageDateBetweenTheseDates = entryData.getLatestOnAverageDateBetweenTheseDates(firstDayOfMonth, selectedDate);
        Calendar startDate = firstDayOfMonth;
        if (latestOnAverageDateBetweenTheseDates != null) {
            startDate = latestOnAverageDateBetweenTheseDates;
        }

        double sumOfWorkHoursExcludingHolidayBetweenTheseDates = entryData.getSumOfWorkHoursExcludingHolidayBetweenTheseDates(startDate, selectedDate, true);
        double sumOfFlopHoursBetweenTheseDates = entryData.getSumOfFlopHoursBetweenTheseDates(startDate, selectedDate, true);

        // The total is work hours excluding holidays plus flop hours, then travel hours unless the
        // user's local is "Local 94", then the on-average hours when such a date was found.
        double totalHoursForMonth = sumOfWorkHoursExcludingHolidayBetweenTheseDates + sumOfFlopHoursBetweenTheseDates;

        if (!timebook.getLocal().equals("Local 94")) {
            double sumOfTravelHoursBetweenTheseDates = entryData.getSumOfTravelHoursBetweenTheseDates(startDate, selectedDate, true);
            totalHoursForMonth += sumOfTravelHoursBetweenTheseDates;
        }

        if (latestOnAverageDateBetweenTheseDates != null) {
            double latestOnAverageHoursBetweenTheseDates = entryData.getLatestOnAverageHoursBetweenTheseDates(startDate, selectedDate, true);
            totalHoursForMonth += latestOnAverageHoursBetweenTheseDates;
        }

        hoursSummaryButton.setText(String.valueOf(totalHoursForMonth));

        // Each retro pay message shows once for 8000 ms; its flag is cleared right after, so later
        // refreshes skip it.
        if (timebook.getShowRetroPay2022()) {
            String instructionsMessage = "Retro pay 2022 = $" + timebook.getRetroactivePay2022();
            Snackbar.make(findViewById(R.id.mainCalendarGrid), instructionsMessage, 8000).show();
            timebook.setShowRetroPay2022(false);
        }

        if (timebook.getShowRetroPay2023()) {
            String instructionsMessage = "Retro pay 2023 = $" + timebook.getRetroactivePay2023();
            Snackbar.make(findViewById(R.id.mainCalendarGrid), instructionsMessage, 8000).show();
            timebook.setShowRetroPay2023(false);
        }
    }

    private Cursor getEntriesForSelectedDate() {
        // The local month below shadows the field and holds selectedDate's month, not the
        // displayed one.
        int day = selectedDate.get(Calendar.DAY_OF_MONTH);
        int month = selectedDate.get(Calendar.MONTH);
        int year = selectedDate.get(Calendar.YEAR);
        return entryData.getEntries(day, month, year);
    }

    private void gotoToday() {
        // Selection jumps to now; only the month and year of the displayed month are copied, so
        // the grid moves to the current month.
        selectedDate = Calendar.getInstance();
        month.set(Calendar.MONTH, selectedDate.get(Calendar.MONTH));
        month.set(Calendar.YEAR, selectedDate.get(Calendar.YEAR));
        calendarAdapter.setSelectedDate(selectedDate);
        refreshCalendar();
    }

    private void startEntryActivity() {
        // Years after 2025 are refused before any purchase or trial check.
        if (selectedDate.get(Calendar.YEAR) > 2025) {
            Toast.makeText(this, getString(R.string.year_out_of_bounds), Toast.LENGTH_LONG).show();

        } else {
            // One-time reset of the purchased year to 2024, guarded by a stored flag so later
            // purchases that raise it are not undone.
            if (!timebook.isResetPurchaseOnce()) {
                timebook.setGreatestPurchasedYear(2024);
                timebook.setResetPurchaseOnce(true);
            }

            // a purchased license for the selected year or the free trial is required
            if (yearPurchased(selectedDate.get(Calendar.YEAR)) || inFreeTrialPeriod()) {

                // A user profile must exist before an entry can be made; without it the profile
                // screen opens instead.
                if (timebook.userProfileHasBeenSet()) {
                    Intent entryIntent = new Intent(this, EntryActivity.class);
                    // The new entry's date travels as epoch millis under "date", with no "id"
                    // extra.
                    entryIntent.putExtra("date", selectedDate.getTimeInMillis());
                    startActivity(entryIntent);
                } else {
                    Toast.makeText(this, getString(R.string.enter_default_prefs_prompt), Toast.LENGTH_LONG).show();
                    startUserProfileActivity();
                }
            } else {
                Toast.makeText(this, getString(R.string.license_expired_prompt), Toast.LENGTH_LONG).show();
                startLicenseActivity();
            }
        }
    }

    private void queryLicenseInventory() {
        List<String> additionalSkuList = new ArrayList<>();
        additionalSkuList.add("2024_license");
        additionalSkuList.add("2025_license");
        try {
            Inventory inventory = null;

            inventory.hasPurchase("2024_license");

        } catch (Exception e) {
            Log.e(TAG, "Exception while querying inventory: " + e);
        }
    }

    /**
     * A purchase covers its year and every earlier one; e.g. greatest purchased 2024 makes 2024
     * and 2023 true and 2025 false.
     */
    private boolean yearPurchased(int year) {
        Log.e(TAG, "yearPurchased: " + timebook.getGreatestPurchasedYear() + year);
        return (timebook.getGreatestPurchasedYear() >= year);
    }

    /**
     * The trial runs until five days after first install, and installs before 2025 count as made
     * on 1 January 2025 at the same time of day. For example, an install in 2023 gives a trial
     * until 6 January 2025, and one on 10 March 2025 gives a trial until 15 March 2025. If the
     * package is not found, there is no trial.
     */
    private boolean inFreeTrialPeriod() {
        Calendar installDate = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo("com.evdefen.timebook", 0);
            installDate.setTimeInMillis(packageInfo.firstInstallTime);

            if (installDate.get(Calendar.YEAR) < 2025) {
                // special condition for 2025 :)
                installDate.set(2025, Calendar.JANUARY, 1);
            }

            // Calendar.DATE add rolls over month and year ends, so 29 December plus five days
            // gives 3 January.
            installDate.add(Calendar.DATE, 5);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Exception while retrieving install time: " + e);
            return false;
        }
        return (installDate.getTimeInMillis() >= today.getTimeInMillis());
    }

    /**
     * Like the other date-taking launchers below, this passes selectedDate as millis under "date".
     */
    private void startEarningsSummaryActivity() {
        Intent summaryIntent = new Intent(this, EarningsSummaryActivity.class);
        summaryIntent.putExtra("date", selectedDate.getTimeInMillis());
        startActivity(summaryIntent);
    }

    private void startIDCalendarActivity() {
        Intent idCalendarIntent = new Intent(this, IDCalendarActivity.class);
        idCalendarIntent.putExtra("date", selectedDate.getTimeInMillis());
        startActivity(idCalendarIntent);
    }

    private void startSteadyCalendarActivity() {
        Intent idCalendarIntent = new Intent(this, SteadyCalendarActivity.class);
        idCalendarIntent.putExtra("date", selectedDate.getTimeInMillis());
        startActivity(idCalendarIntent);
    }

    private void startHoursSummaryActivity() {
        Intent summaryIntent = new Intent(this, HoursSummaryActivity.class);
        summaryIntent.putExtra("date", selectedDate.getTimeInMillis());
        startActivity(summaryIntent);
    }

    private void startWeekSummaryActivity() {
        Intent weekSummaryIntent = new Intent(this, WeekSummaryActivity.class);
        weekSummaryIntent.putExtra("date", selectedDate.getTimeInMillis());
        startActivity(weekSummaryIntent);
    }

    private void startMonthSummaryActivity() {
        Intent monthSummaryIntent = new Intent(this, MonthSummaryActivity.class);
        monthSummaryIntent.putExtra("date", selectedDate.getTimeInMillis());
        startActivity(monthSummaryIntent);
    }

    /**
     * Takes no date, unlike the summary launchers above.
     */
    private void startHoursPerJobSummaryActivity() {
        Intent summaryIntent = new Intent(this, HoursPerJobSummaryActivity.class);
        startActivity(summaryIntent);
    }

    private void startUserProfileActivity() {
        Intent userProfileIntent = new Intent(this, UserProfileActivity.class);
        startActivity(userProfileIntent);
    }

    /**
     * Reached from startEntryActivity when the selected year is not purchased and the trial has
     * ended.
     */
    private void startLicenseActivity() {
        Intent licenseIntent = new Intent(this, LicenseActivity.class);
        startActivity(licenseIntent);
    }

    private class MyLicenseCheckerCallback implements LicenseCheckerCallback {

        @Override
        public void allow(int reason) {
            if (isFinishing()) {
                // do nothing
                return;
            }
            // we're licensed
            updateLicensedStatus(true);
        }

        @Override
        public void dontAllow(int reason) {
            if (isFinishing()) {
                // do nothing
                return;
            }
            // we're not allowed to use the app
            if (reason == 561) {
                Toast.makeText(CalendarActivity.this, getString(R.string.not_licensed), Toast.LENGTH_SHORT).show();
                updateLicensedStatus(false);
            }
        }

        @Override
        public void applicationError(int errorCode) {
            if (isFinishing()) {
                // do nothing
                return;
            }
            // just fail silently
        }

    }

    private void updateLicensedStatus(final boolean licensed) {
        updateLicenseStatusHandler.post(new Runnable() {
            @Override
            public void run() {
                mLicensed = licensed;
            }
        });
    }

    /**
     * Go to the previous month
     */
    private void goToPreviousMonth() {
        // When the month is JANUARY, move to DECEMBER of the previous year
        if (month.get(Calendar.MONTH) == month.getActualMinimum(Calendar.MONTH)) {
            // From January this moves to December of the year before, and the day field is set to
            // 1.
            month.set((month.get(Calendar.YEAR) - 1), month.getActualMaximum(Calendar.MONTH), 1);
        } else {
            month.set(Calendar.MONTH, month.get(Calendar.MONTH) - 1);
        }
        // Month navigation always selects the first day of the new month, which also refreshes the
        // list, the grid and the total.
        selectDayOfCurrentMonth(1);
    }

    /**
     * Go to the next month
     */
    private void goToNextMonth() {
        // When the month is DECEMBER, move to JANUARY of the next year
        if (month.get(Calendar.MONTH) == month.getActualMaximum(Calendar.MONTH)) {
            // From December this moves to January of the next year, and the day field is set to 1.
            month.set((month.get(Calendar.YEAR) + 1), month.getActualMinimum(Calendar.MONTH), 1);
        } else {
            month.set(Calendar.MONTH, month.get(Calendar.MONTH) + 1);
        }
        // Because the month has changed, this selection always differs from the old one, so it
        // redraws and never opens an entry.
        selectDayOfCurrentMonth(1);
    }

    /**
     * Turns mostly horizontal flings on the day grid into month changes.
     */
    private class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // A fling that drifts more than 500 px vertically is ignored, so vertical scrolling
            // does not change the month.
            if (Math.abs(e1.getY() - e2.getY()) > 500) {
                return false;
            }

            // A move of more than 120 px with a horizontal speed above 200 px/s is a swipe; right
            // to left goes forward a month and left to right goes back one.
            if ((e1.getX() - e2.getX()) > 120 && Math.abs(velocityX) > 200) {
                goToNextMonth();
            } else if ((e2.getX() - e1.getX()) > 120 && Math.abs(velocityX) > 200) {
                goToPreviousMonth();
            }
            return false;
        }

    }
}
