/*
 * Formats epoch millisecond times with SimpleDateFormat patterns in the default time zone, and
 * millisecond durations as clock strings. A new formatter is created on each call, so no formatter
 * is shared between threads. Every date method returns an empty string for zero or negative times.
 */
package core.utility.general;

import android.content.Context;

import hdh.com.BluetoothGames.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LongUtility {
    /**
     * Returned by both duration methods for any input up to and including one second.
     */
    public static final String TIME_DEFAULT = "00:00";

    //- Get formatted time
    public static String toDayMonth_YearFormat(long time) {
        if (time <= 0L) {
            return "";
        }

        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        return sdf.format(new Date(time));
    }

    public static String toMonthDay_YearHour_MinuteFormat(long time) {
        if (time <= 0L) {
            return "";
        }

        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
        return sdf.format(new Date(time));
    }

    public static String toYearMonth_DayHour_MinuteFormat(long time) {
        if (time <= 0L) {
            return "";
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm", Locale.getDefault());
        return sdf.format(new Date(time));
    }

    public static String toYearMonth_DayHourMinute_SecondFormat(long time) {
        if (time <= 0L) {
            return "";
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault());
        return sdf.format(new Date(time));
    }

    public static String toYearMonth_DayHourMinute_SecondMillisecondFormat(long time) {
        if (time <= 0L) {
            return "";
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS", Locale.getDefault());
        return sdf.format(new Date(time));
    }

    public static String toMinuteSecond_MillisecondFormat(long time) {
        if (time <= 0L) {
            return "";
        }

        // Prints the minute, second and millisecond fields of the local clock time, not an elapsed
        // duration.
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss-SSS", Locale.getDefault());
        return sdf.format(new Date(time));
    }

    public static String toHourMinute_SecondFormat(long time) {
        if (time <= 0L) {
            return "";
        }

        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        return sdf.format(new Date(time));
    }

    public static String toHourMinute_SecondTimeFormat(long time) {
        if (time <= 0L) {
            return "";
        }

        // Uses Locale.US, so the marker is always AM or PM, and it is printed next to 24-hour HH
        // values.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss a", Locale.US);
        return sdf.format(new Date(time));
    }

    public static String toDayMonthYear(long time) {
        if (time <= 0L) {
            return "";
        }

        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        return sdf.format(new Date(time));
    }

    //- Time Duration
    public static String toDurationTime(long millisecond) {
        // Exactly 1000 ms also returns "00:00" rather than "00:01".
        if (millisecond <= 1000L) {
            return TIME_DEFAULT;
        }

        // For 3,725,000 ms: timeSecond = 3725, second = 5 and minute = 62, so the hour branch
        // below gives "01:02:05". For 65,000 ms it gives "00:01:05".
        long timeSecond = millisecond / 1000L;
        long second = timeSecond % 60L;
        long minute = timeSecond / 60L;
        if (minute < 60L) {
            return new StringBuilder().append("00:")
                    .append(minute < 10L ? "0" + minute : minute)
                    .append(":")
                    .append(second < 10L ? "0" + second : second).toString();
        }

        long hour = minute / 60L;
        minute %= 60L;
        // Hours are padded only below 10; 100 hours prints as "100:00:00".
        return new StringBuilder().append(hour < 10L ? "0" + hour : hour)
                .append(":")
                .append(minute < 10L ? "0" + minute : minute)
                .append(":")
                .append(second < 10L ? "0" + second : second).toString();
    }

    public static String toDurationTime(Context context, long millisecond) {
        if (millisecond <= 1000L) {
            return TIME_DEFAULT;
        }

        int second = (int) (millisecond / 1000L);

        int hour = second / 3600;
        int minute = (second % 3600) / 60;
        int _second = second % 60;

        // Picks the resource by the largest non-zero unit, the same way as
        // IntegerUtility.toDurationTime with a Context.
        if (hour > 0) {
            return String.format(Locale.US, context.getString(R.string.callDuration_InDayFormat),
                    hour, minute, _second);
        } else if (minute > 0) {
            return String.format(Locale.US, context.getString(R.string.callDuration_InHourFormat),
                    minute, _second);
        } else {
            return String.format(Locale.US, context.getString(R.string.callDuration_InMinuteFormat),
                    _second);
        }
    }

    //- String to Time combination
    public static String toTimeDate(long time) {
        if (time <= 0L) {
            return "";
        }

        // Time of day comes before the date here, as in "HH:mm dd/MM/yyyy".
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm dd/MM/yyyy", Locale.getDefault());
        return sdf.format(new Date(time));
    }
}
