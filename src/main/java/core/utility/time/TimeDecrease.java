/*
 * Countdown built on Android's CountDownTimer that logs a warning on each tick and at the end; it
 * runs once start() is called.
 */
package core.utility.time;

import android.os.CountDownTimer;

import core.manager.LogManager;

public class TimeDecrease extends CountDownTimer {

    private final long PERIOD = 1000;

    public TimeDecrease(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    @Override
    public void onTick(long l) {
        // Whole minutes left: 125000 ms gives 125 s, then 2.
        long remain = l / PERIOD / 60;
        LogManager.tagDefault().warn();
    }

    @Override
    public void onFinish() {
        LogManager.tagDefault().warn();

    }
}
