/*
 * Counts down in one-second steps and keeps a display-ready minutes/seconds snapshot of the time
 * left. Both classes are inner classes, so they need an enclosing TimeUtility instance to be
 * created. Each tick of TimeDecrease replaces its public showTimeDecrease field with a fresh
 * ShowTimeDecrease, which callers poll to read the time; onFinish sets 0:0, which ToString turns
 * into an empty string.
 */
package core.utility.time;

import android.os.CountDownTimer;

public class TimeUtility {

    public class TimeDecrease extends CountDownTimer {

        private final int PERIOD = 1000;

        public ShowTimeDecrease showTimeDecrease = new ShowTimeDecrease(-750511, -750511);

        /**
         * The argument is passed on as the total milliseconds to count down, ticking every 1000
         * ms.
         */
        public TimeDecrease(long minutes) {
            super(minutes, 1000L);
        }

        @Override
        public void onTick(long l) {
            synchronized(this){
                // Splits the remaining milliseconds, e.g. 125400 gives 125 whole seconds, 2
                // minutes and 5 seconds left over.
                long totalSeconds = l / PERIOD;
                long wholeMinutes = totalSeconds / 60;
                long restSeconds = totalSeconds - wholeMinutes * 60;
                showTimeDecrease = new ShowTimeDecrease(wholeMinutes, restSeconds);
            }
        }

        @Override
        public synchronized void onFinish() {
            showTimeDecrease = new ShowTimeDecrease(0, 0);
        }
    }

    public class ShowTimeDecrease {
        long minutes;
        long second;

        public ShowTimeDecrease(long m, long s) {
            minutes = m;
            second = s;
        }

        public synchronized long GetMinutes() {
            return minutes;
        }

        public synchronized long GetSecond() {
            return second;
        }

        public synchronized String ToString() {
            // Pads each part below 10 with one zero, e.g. 2 and 5 give "02:05"; when both are zero
            // or less the result is "".
            if (minutes > 0 || second > 0) {
                if (minutes < 10 && second < 10) {
                    return "0" + minutes + ":0" + second;
                } else if (minutes < 10) {
                    return "0" + minutes + ":" + second;
                } else if (second < 10) {
                    return minutes + ":0" + second;
                } else {
                    return minutes + ":" + second;
                }
            }
            return "";
        }
    }
}
