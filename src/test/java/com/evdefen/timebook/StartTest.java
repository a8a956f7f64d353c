/*
 * Starts the app from the launch intent the package manager gives for its own package. It checks
 * that the first screen shows the current month with an empty list and a zero-hour summary. It
 * then lays the window out at 480 by 800 pixels and writes it out as a PNG. Native graphics mode
 * is set on the class so the drawn bitmap holds real pixels.
 */
package com.evdefen.timebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Starts the app the way Android does, from the manifest's launcher activity, and saves the first
 * screen to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void startsOnTodaysMonth() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Robolectric creates the application class named in the manifest, so this checks that
        // class is the app's own.
        assertTrue(context instanceof TimeBookApplication);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launcher class name comes from the launch intent, so the test follows whichever
        // activity the manifest marks for launch.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        // Built from the default locale and today's date, so the expected label matches the screen
        // on whatever day the test runs.
        String month = new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(Calendar.getInstance().getTime());
        assertEquals(month, ((TextView) activity.findViewById(R.id.monthYearButton)).getText().toString());
        GridView grid = (GridView) activity.findViewById(R.id.mainCalendarGrid);
        // Checks for at least one cell per day of the month, leaving room for any other cells the
        // grid holds.
        assertTrue(grid.getCount() >= Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH));
        assertEquals(7, ((GridView) activity.findViewById(R.id.daysOfWeekGrid)).getCount());
        assertEquals("0.0", ((TextView) activity.findViewById(R.id.hoursSummaryButton)).getText().toString());
        assertEquals(0, ((android.widget.ListView) activity.findViewById(R.id.calendarEntries)).getCount());

        View root = activity.getWindow().getDecorView();
        // EXACTLY specs force the whole window to 480 by 800 before layout and drawing.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        // The target folder is resolved against the working directory. FileOutputStream does not
        // create it, so it must already exist.
        try (FileOutputStream out = new FileOutputStream(new File("target", "start-screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
