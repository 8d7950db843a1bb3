/*
 * Two lookup tables for the same emoticon frames on differently arranged sprite sheets, each built
 * fresh on every call.
 */
package dordalia.data;

import android.graphics.Rect;

import java.util.HashMap;
import java.util.Map;

/**
 * Содержит две статические функции (CreateEmoDictionary...), возвращающие
 * Map<String, Rect>: ключ - название картинки, значение - её координаты
 * (левый, верхний, правый, нижний) в конкретном варианте изображения.
 */
public class Emo {
	/**
	 * Each emotion has a row of 160×160 cells, and the frame number selects the column: SMILE2 is
	 * row 2, column 2, giving (320, 320, 480, 480).
	 */
	public static Map<String, Rect> CreateEmoDictionaryVertical() {
		final Map<String, Rect> data = new HashMap<String, Rect>();

		data.put("CRY0", new Rect(0, 0, 160, 160));
		data.put("CRY1", new Rect(160, 0, 320, 160));

		data.put("THINKING0", new Rect(0, 160, 160, 320));
		data.put("THINKING1", new Rect(160, 160, 320, 320));

		data.put("SMILE0", new Rect(0, 320, 160, 480));
		data.put("SMILE1", new Rect(160, 320, 320, 480));
		data.put("SMILE2", new Rect(320, 320, 480, 480));

		return data;
	}

	/**
	 * The grid is turned a quarter: frame n becomes row n, and emotion row r becomes column 4 − r,
	 * so CRY1 moves from (160, 0) to (640, 160).
	 */
	public static Map<String, Rect> CreateEmoDictionaryHorizontal() {
		final Map<String, Rect> data = new HashMap<String, Rect>();

		data.put("CRY0", new Rect(640, 0, 800, 160));
		data.put("CRY1", new Rect(640, 160, 800, 320));

		data.put("THINKING0", new Rect(480, 0, 640, 160));
		data.put("THINKING1", new Rect(480, 160, 640, 320));

		data.put("SMILE0", new Rect(320, 0, 480, 160));
		data.put("SMILE1", new Rect(320, 160, 480, 320));
		data.put("SMILE2", new Rect(320, 320, 480, 480));
		return data;
	}
}
