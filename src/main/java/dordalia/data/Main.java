/*
 * Maps item names to 160×160 cells of a sprite sheet that is five columns by three rows, built
 * fresh per call.
 */
package dordalia.data;

import android.graphics.Rect;

import java.util.HashMap;
import java.util.Map;

public class Main {

	/**
	 * The cell at row r, column c is (160c, 160r, 160c + 160, 160r + 160), so gemstone at row 1,
	 * column 3 is (480, 160, 640, 320).
	 */
	public static Map<String, Rect> CreateTreasurekDictionary() {
		final Map<String, Rect> data = new HashMap<String, Rect>();

		data.put("ruby", new Rect(0, 0, 160, 160));
		data.put("gold", new Rect(160, 0, 320, 160));
		data.put("ducat", new Rect(320, 0, 480, 160));
		data.put("bag", new Rect(480, 0, 640, 160));
		data.put("cash", new Rect(640, 0, 800, 160));

		data.put("chests", new Rect(0, 160, 160, 320));
		data.put("box", new Rect(160, 160, 320, 320));
		data.put("diamond", new Rect(320, 160, 480, 320));
		data.put("gemstone", new Rect(480, 160, 640, 320));
		data.put("mark", new Rect(640, 160, 800, 320));

		data.put("skull", new Rect(0, 320, 160, 480));
		data.put("cranium", new Rect(160, 320, 320, 480));
		data.put("bomb", new Rect(320, 320, 480, 480));
		data.put("gunpowder", new Rect(480, 320, 640, 480));
		// markPress sits directly below mark, in column 4 of the last row.
		data.put("markPress", new Rect(640, 320, 800, 480));
		return data;
	}
}
