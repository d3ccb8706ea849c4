/*
 * Tests widgets on the camera screen and the dial on its own: the zoom text's font, the progress
 * bar's sweep while started and its reset when stopped, and the dial's scroll offset per step. The
 * bar is timed by the wall clock, so its test sleeps for real before running the looper.
 */
package com.norbelor.camerabinoculars;

import static com.norbelor.camerabinoculars.Host.*;
import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.TextView;

import com.norbelor.camerabinoculars.widgets.KhansollerView;
import com.norbelor.camerabinoculars.widgets.khans_ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fonts.FontLoader;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    /** The bar sweeps by the wall clock. */
    private static void sleepThenIdle() throws InterruptedException {
        Thread.sleep(300);
        // The short idleFor then runs the work the bar posted during the sleep.
        idleFor(20);
    }

    @Test
    public void textViewTakesItsFontFromTheLayoutAndProgressBarSweepsWhileStarted() throws InterruptedException {
        MainActivity screen = cameraScreen();
        // assertSame holds only if FontLoader hands back one shared Typeface per file name rather
        // than a new one on each call.
        assertSame(FontLoader.load(screen, "digital.ttf"), ((TextView) screen.findViewById(R.id.txtZoom)).getTypeface());

        khans_ProgressBar bar = screen.findViewById(R.id.myProgressBar);
        bar.startProgress();
        sleepThenIdle();
        assertTrue((int) field(bar, "progress") > 0);
        bar.stopProgress();
        sleepThenIdle();
        // After stopProgress and another sleep, progress is back at 0.
        assertEquals(0, (int) field(bar, "progress"));
    }

    @Test
    public void dialScrollsByItsStepAndWrapsAfterAWholeWidth() {
        KhansollerView dial = new KhansollerView(app(), null);
        // The dial's step sizes are measured against the width of its private source bitmap.
        int width = ((Bitmap) field(dial, "sourceBitmap")).getWidth();
        Canvas canvas = new Canvas();
        // Each pair is a step to set and the offset expected after one drawScrolling; the pairs
        // run in order on the same dial, so each starts from the offset the one before left.
        float[][] steps = {{100, 100}, {width, 0}, {-100, -100}, {-width, 0}};
        for (float[] step : steps) {
            dial.setStep(step[0]);
            dial.drawScrolling(canvas);
            // The delta of 0 demands the exact offset.
            assertEquals(step[1], (float) field(dial, "offset"), 0);
        }
    }
}
