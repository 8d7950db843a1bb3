/*
 * Turns a count of seconds into a clock-style duration string, either through localized format
 * resources or a fixed zero-padded pattern. It also builds strings made of one repeated character.
 */
package core.utility.general;

import android.content.Context;

import hdh.com.BluetoothGames.R;

import java.util.Locale;

public class IntegerUtility {

    public static String toDurationTime(Context context, int second) {
        // Zero and negative counts both give "00:00" without touching the resources.
        if (second <= 0) {
            return "00:00";
        }

        // For 3725 seconds, hour = 1, minute = 125 / 60 = 2 and _second = 5.
        int hour = second / 3600;
        int minute = (second % 3600) / 60;
        int _second = second % 60;

        // The largest non-zero unit picks the resource. The Day format gets three values, the Hour
        // format two and the Minute format one, so each resource must have that many placeholders.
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

    public static String toDurationTime(int second) {
        if (second <= 0) {
            return "00:00";
        }

        int hour = second / 3600;
        int minute = (second % 3600) / 60;
        int _second = second % 60;

        // 3725 gives "01:02:05" and 65 gives "01:05"; hours are shown only from 3600 seconds up.
        if (hour > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hour, minute, _second);
        } else {
            return String.format(Locale.US, "%02d:%02d", minute, _second);
        }
    }

    //- Generator
    public static String generateMinus_CharacterNumber(int number) {
        return generateString_CharacterNumber(number, "-");
    }

    public static String generateSpace_CharacterNumber(int number) {
        return generateString_CharacterNumber(number, " ");
    }

    private static String generateString_CharacterNumber(int number, String character) {
        StringBuilder stringBuilder = new StringBuilder();
        // A zero or negative number gives an empty string.
        for (int e = 0; e < number; e++) {
            stringBuilder.append(character);
        }

        return stringBuilder.toString();
    }
}
