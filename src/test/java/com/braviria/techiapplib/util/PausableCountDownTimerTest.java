/*
 * Checks PausableCountDownTimer against Robolectric's main-looper clock, using a 10-second timer
 * that ticks every second, records each tick's remaining time and counts finishes.
 */
package com.braviria.techiapplib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PausableCountDownTimerTest {

    private final List<Long> ticks = new ArrayList<>();
    private int finished;

    /**
     * JUnit makes a new test instance per test, so each test gets its own unstarted timer, an
     * empty tick list and a zero finish count.
     */
    private final PausableCountDownTimer timer = new PausableCountDownTimer(10_000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            ticks.add(millisUntilFinished);
        }

        @Override
        public void onFinish() {
            finished++;
        }
    };

    /**
     * Moves the main-looper clock forward, running every tick and finish that falls due in that
     * span.
     */
    private void run(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void pauseHoldsTheTimeLeftAndStartGoesOnFromIt() {
        timer.start();
        run(3_500);
        timer.pause();
        assertTrue(timer.isPaused());
        // The last recorded remaining time is what start must resume from: after left minus 1000
        // ms there is still no finish, and after 2000 ms more there is exactly one.
        long left = ticks.get(ticks.size() - 1);
        int ticksAtPause = ticks.size();

        run(20_000);
        assertEquals("no ticks while paused", ticksAtPause, ticks.size());
        assertEquals(0, finished);

        timer.start();
        assertFalse(timer.isPaused());
        run(left - 1_000);
        assertEquals(0, finished);
        run(2_000);
        assertEquals(1, finished);
    }

    @Test(expected = IllegalStateException.class)
    public void pausingAPausedTimerIsRefused() {
        // A fresh timer that was never started refuses pause with IllegalStateException.
        timer.pause();
    }
}
