/*
 * Lookup tables for the toggle button (off, on and their pressed states) and the exit button on a
 * sprite sheet, in two orientations, built fresh per call.
 */
package dordalia.data;

import android.graphics.Rect;

import java.util.HashMap;
import java.util.Map;

public class General {
	/**
	 * Each pressed state sits directly below its normal state: off spans y 0 to 193, and off_press
	 * spans y 194 to 387.
	 */
	public static Map<String, Rect> CreateVertical() {
		final Map<String, Rect> data = new HashMap<String, Rect>();

		data.put("off", new Rect(0, 0, 236, 193));
		data.put("on", new Rect(247, 1, 478, 195));
		data.put("off_press", new Rect(0, 194, 236, 387));
		data.put("on_press", new Rect(247, 196, 478, 390));

		data.put("exit", new Rect(11, 417, 61, 467));
		data.put("exit_press", new Rect(80, 419, 130, 469));

		return data;
	}

	/**
	 * Each box is the vertical one turned a quarter with left = 479 − vertical bottom: exit (11,
	 * 417, 61, 467) becomes (12, 11, 62, 61).
	 */
	public static Map<String, Rect> CreateHorizontal() {
		final Map<String, Rect> data = new HashMap<String, Rect>();

		data.put("off", new Rect(286, 0, 479, 236));
		data.put("on", new Rect(284, 247, 478, 478));
		data.put("off_press", new Rect(92, 0, 285, 236));
		data.put("on_press", new Rect(89, 247, 283, 478));

		data.put("exit", new Rect(12, 11, 62, 61));
		data.put("exit_press", new Rect(10, 80, 60, 130));

		return data;
	}
}
