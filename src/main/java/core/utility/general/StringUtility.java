package core.utility.general;

import android.graphics.Color;

import com.amulyakhare.textdrawable.TextDrawable;

import java.util.Locale;

/**
 * String checks and helpers shared by the library and the Bluetooth protocol parsing.
 */
public class StringUtility {

    public static boolean nullOrEmpty(String what) {
        return what == null || what.isEmpty();
    }

    /**
     * Drops the white space around a token and folds inner runs of it into one space, so a token
     * read from the socket compares equal to the constant it stands for. Null gives "".
     */
    public static String deleteSpaceNoNeed(String what) {
        if (what == null) {
            return "";
        }
        return what.trim().replaceAll("\\s+", " ");
    }

    /**
     * A round letter avatar: the first letter of the text, upper case, on a colour picked from the
     * text, so the same text always gets the same colour. Empty or blank text gives "?".
     */
    public static TextDrawable generalAvatar(String text) {
        String letter = nullOrEmpty(text) || text.trim().isEmpty() ? "?" : text.trim().substring(0, 1).toUpperCase(Locale.US);
        float hue = Math.abs((nullOrEmpty(text) ? 0 : text.hashCode()) % 360);
        return new TextDrawable(letter, Color.HSVToColor(new float[]{hue, 0.6f, 0.7f}));
    }

    public static boolean isPNGFile(String path) {
        return path != null && path.toLowerCase(Locale.US).endsWith(".png");
    }
}
