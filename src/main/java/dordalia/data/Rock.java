/*
 * Maps the keys "1" to "11" and "big" to boxes on a two-column sprite sheet, built fresh per call.
 */
package dordalia.data;

import android.graphics.Rect;

import java.util.HashMap;
import java.util.Map;

public class Rock {
	/**
	 * The right column holds big on top, then 1 to 5 downward; the left column holds 6 to 11.
	 * Every box is 113 px wide and 90 to 93 px tall.
	 */
	public static Map<String, Rect> CreateRockDictionary() {
		final Map<String, Rect> data = new HashMap<String, Rect>();

		data.put("6", new Rect(10, 3, 123, 96));
		data.put("big", new Rect(137, 3, 250, 96));

		data.put("7", new Rect(10, 106, 123, 196));
		data.put("1", new Rect(139, 104, 252, 194));

		data.put("8", new Rect(10, 205, 123, 295));
		data.put("2", new Rect(138, 205, 251, 295));

		data.put("9", new Rect(8, 305, 121, 395));
		data.put("3", new Rect(136, 304, 249, 394));

		data.put("10", new Rect(9, 405, 122, 495));
		data.put("4", new Rect(134, 405, 247, 495));

		data.put("11", new Rect(9, 504, 122, 596));
		data.put("5", new Rect(134, 505, 247, 595));

		return data;
	}
}
