/*
 * Gives a countdown that can be paused and resumed by wrapping Android's CountDownTimer. A
 * CountDownTimer cannot resume after cancel, so pausing cancels it and start builds a fresh one
 * from the remaining time recorded on each tick.
 */
package com.braviria.techiapplib.util;

import android.os.CountDownTimer;

public abstract class PausableCountDownTimer {

    //milliseconds
    long millisInFuture = 0;

    //countDownInterval in milliseconds
    long countDownInterval = 0;

    /**
     * Updated on every tick and used as the length of the next timer. Time elapsed since the last
     * tick is counted again on resume: paused 600 ms after a tick showing 5000, the timer resumes
     * from 5000.
     */
    long timeLeft = 0;
    CountDownTimer countDownTimer = null;
    boolean paused = true;

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public PausableCountDownTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
        timeLeft = millisInFuture;
    }

    private void createTimer() {
        countDownTimer = new CountDownTimer(timeLeft, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                timeLeft = millisUntilFinished;
                PausableCountDownTimer.this.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                PausableCountDownTimer.this.onFinish();
            }
        };

    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * The timer starts in the paused state, so calling pause before the first start throws.
     */
    public void pause() throws IllegalStateException {
        if (paused) {
            throw new IllegalStateException(
                    "CountDownTimerPausable is already in pause state, start counter before pausing it.");
        }
        countDownTimer.cancel();
        paused = true;
    }

    /**
     * Does nothing while running, so calling it twice does not start a second timer.
     */
    public final synchronized PausableCountDownTimer start() {
        if (paused) {
            createTimer();
            countDownTimer.start();
            paused = false;
        }

        return this;
    }

}
