/*
 * Maps each single-character key (uppercase letters, digits, punctuation and space) to the pixel
 * box of that glyph on a font sprite sheet, in two orientations. Boxes fit tightly around each
 * glyph, so sizes vary: '|' is 13 px wide and 'W' is 94 px. Keys are case-sensitive and there are
 * no lowercase letters, so a lookup of "q" returns null. Both methods build a new HashMap on every
 * call.
 */
package dordalia.data;

import android.graphics.Rect;

import java.util.HashMap;
import java.util.Map;

public class Fonts {
	/**
	 * Glyphs run in rows in keyboard order: Q to P near y 3, A to Z near y 83, X to 4 near y 153,
	 * 5 to - near y 222, = to ( near y 312, and * to ~ from y 397.
	 */
	public static Map<String, Rect> CreateDictionaryVertical() {
		final Map<String, Rect> data = new HashMap<String, Rect>();

		data.put("Q", new Rect(3, 2, 70, 83));
		data.put("W", new Rect(88, 3, 182, 69));
		data.put("E", new Rect(198, 4, 255, 67));
		data.put("R", new Rect(275, 4, 344, 67));
		data.put("T", new Rect(356, 3, 414, 67));
		data.put("Y", new Rect(432, 3, 501, 67));
		data.put("U", new Rect(516, 4, 582, 68));
		data.put("I", new Rect(599, 4, 635, 67));
		data.put("O", new Rect(654, 3, 722, 68));
		data.put("P", new Rect(740, 4, 794, 67));
		data.put("A", new Rect(1, 83, 67, 147));
		data.put("S", new Rect(87, 82, 133, 149));
		data.put("D", new Rect(152, 84, 216, 147));
		data.put("F", new Rect(236, 84, 291, 147));
		data.put("G", new Rect(310, 82, 380, 148));
		data.put("H", new Rect(396, 83, 468, 148));
		data.put("J", new Rect(483, 84, 532, 148));
		data.put("K", new Rect(547, 83, 621, 148));
		data.put("L", new Rect(634, 84, 694, 147));
		data.put("Z", new Rect(713, 84, 774, 147));
		data.put("X", new Rect(1, 153, 69, 218));
		data.put("C", new Rect(86, 152, 149, 218));
		data.put("V", new Rect(166, 153, 234, 219));
		data.put("B", new Rect(250, 154, 309, 217));
		data.put("N", new Rect(328, 154, 393, 219));
		data.put("M", new Rect(411, 154, 498, 218));
		data.put("1", new Rect(518, 152, 556, 217));
		data.put("2", new Rect(577, 152, 620, 217));
		data.put("3", new Rect(640, 152, 682, 218));
		data.put("4", new Rect(704, 152, 747, 217));
		data.put("5", new Rect(2, 224, 45, 288));
		data.put("6", new Rect(66, 222, 110, 288));
		data.put("7", new Rect(129, 224, 172, 288));
		data.put("8", new Rect(192, 223, 234, 288));
		data.put("9", new Rect(253, 222, 298, 288));
		data.put("0", new Rect(317, 222, 361, 288));
		// The comma's box runs down to y 302, below the 288 where the digits and '.' end, so glyph
		// boxes do not share one bottom edge.
		data.put(",", new Rect(380, 270, 401, 302));
		data.put(".", new Rect(422, 270, 440, 288));
		data.put("/", new Rect(458, 222, 488, 288));
		data.put(";", new Rect(508, 241, 529, 302));
		data.put("'", new Rect(555, 221, 573, 255));
		data.put("[", new Rect(601, 224, 624, 304));
		data.put("]", new Rect(642, 224, 666, 303));
		data.put("\\", new Rect(688, 222, 719, 288));
		data.put("-", new Rect(733, 257, 764, 271));
		// The fifth row begins at '=', whose box (2, 333, 53, 358) is 25 px tall, while '{' on the
		// same row is 84 px tall.
		data.put("=", new Rect(2, 333, 53, 358));
		data.put("<", new Rect(71, 321, 122, 369));
		data.put(">", new Rect(139, 322, 192, 369));
		data.put("?", new Rect(212, 312, 251, 378));
		data.put(":", new Rect(278, 331, 297, 378));
		data.put("\"", new Rect(326, 312, 364, 345));
		data.put("{", new Rect(394, 311, 423, 395));
		data.put("}", new Rect(444, 312, 472, 395));
		data.put("|", new Rect(499, 312, 512, 396));
		data.put("+", new Rect(533, 319, 585, 371));
		data.put("_", new Rect(599, 386, 650, 397));
		data.put(")", new Rect(664, 311, 694, 395));
		data.put("(", new Rect(714, 312, 745, 396));
		// The last row starts at y 397 for every glyph from '*' to '`'; only '~' starts lower, at
		// 426.
		data.put("*", new Rect(5, 397, 43, 435));
		data.put("&", new Rect(66, 397, 138, 463));
		data.put("^", new Rect(161, 397, 205, 434));
		data.put("%", new Rect(231, 397, 314, 465));
		data.put("$", new Rect(337, 397, 380, 468));
		data.put("#", new Rect(397, 397, 445, 464));
		data.put("@", new Rect(464, 397, 545, 481));
		data.put("!", new Rect(567, 397, 588, 463));
		data.put("`", new Rect(611, 397, 634, 416));
		data.put("~", new Rect(658, 426, 710, 446));
		// The space has its own 55×20 box, from x 12 to 67 and y 299 to 319.
		data.put(" ", new Rect(12, 299, 67, 319));

		return data;
	}

	/**
	 * Every entry is the vertical box turned a quarter: left = 479 − vertical bottom, top =
	 * vertical left, right = 479 − vertical top, bottom = vertical right. For Q, (3, 2, 70, 83)
	 * becomes (479 − 83, 3, 479 − 2, 70) = (396, 3, 477, 70), so width and height swap.
	 */
	public static Map<String, Rect> CreateDictionaryHorizontal() {
		final Map<String, Rect> data = new HashMap<String, Rect>();

		data.put("Q", new Rect(396, 3, 477, 70));
		data.put("W", new Rect(410, 88, 476, 182));
		data.put("E", new Rect(412, 198, 475, 255));
		data.put("R", new Rect(412, 275, 475, 344));
		data.put("T", new Rect(412, 356, 476, 414));
		data.put("Y", new Rect(412, 432, 476, 501));
		data.put("U", new Rect(411, 516, 475, 582));
		data.put("I", new Rect(412, 599, 475, 635));
		data.put("O", new Rect(411, 654, 476, 722));
		data.put("P", new Rect(412, 740, 475, 794));
		data.put("A", new Rect(332, 1, 396, 67));
		data.put("S", new Rect(330, 87, 397, 133));
		data.put("D", new Rect(332, 152, 395, 216));
		data.put("F", new Rect(332, 236, 395, 291));
		data.put("G", new Rect(331, 310, 397, 380));
		data.put("H", new Rect(331, 396, 396, 468));
		data.put("J", new Rect(331, 483, 395, 532));
		data.put("K", new Rect(331, 547, 396, 621));
		data.put("L", new Rect(332, 634, 395, 694));
		data.put("Z", new Rect(332, 713, 395, 774));
		data.put("X", new Rect(261, 1, 326, 69));
		data.put("C", new Rect(261, 86, 327, 149));
		data.put("V", new Rect(260, 166, 326, 234));
		data.put("B", new Rect(262, 250, 325, 309));
		data.put("N", new Rect(260, 328, 325, 393));
		data.put("M", new Rect(261, 411, 325, 498));
		data.put("1", new Rect(262, 518, 327, 556));
		data.put("2", new Rect(262, 577, 327, 620));
		data.put("3", new Rect(261, 640, 327, 682));
		data.put("4", new Rect(262, 704, 327, 747));
		data.put("5", new Rect(191, 2, 255, 45));
		data.put("6", new Rect(191, 66, 257, 110));
		data.put("7", new Rect(191, 129, 255, 172));
		data.put("8", new Rect(191, 192, 256, 234));
		data.put("9", new Rect(191, 253, 257, 298));
		data.put("0", new Rect(191, 317, 257, 361));
		data.put(",", new Rect(177, 380, 209, 401));
		data.put(".", new Rect(191, 422, 209, 440));
		data.put("/", new Rect(191, 458, 257, 488));
		data.put(";", new Rect(177, 508, 238, 529));
		data.put("'", new Rect(224, 555, 258, 573));
		data.put("[", new Rect(175, 601, 255, 624));
		data.put("]", new Rect(176, 642, 255, 666));
		data.put("\\", new Rect(191, 688, 257, 719));
		data.put("-", new Rect(208, 733, 222, 764));
		// '=' comes out as (121, 2, 146, 53): its vertical box, 51 wide and 25 tall, becomes 25
		// wide and 51 tall here.
		data.put("=", new Rect(121, 2, 146, 53));
		data.put("<", new Rect(110, 71, 158, 122));
		data.put(">", new Rect(110, 139, 157, 192));
		data.put("?", new Rect(101, 212, 167, 251));
		data.put(":", new Rect(101, 278, 148, 297));
		data.put("\"", new Rect(134, 326, 167, 364));
		data.put("{", new Rect(84, 394, 168, 423));
		data.put("}", new Rect(84, 444, 167, 472));
		data.put("|", new Rect(83, 499, 167, 512));
		data.put("+", new Rect(108, 533, 160, 585));
		data.put("_", new Rect(82, 599, 93, 650));
		data.put(")", new Rect(84, 664, 168, 694));
		data.put("(", new Rect(83, 714, 167, 745));
		data.put("*", new Rect(44, 5, 82, 43));
		data.put("&", new Rect(16, 66, 82, 138));
		data.put("^", new Rect(45, 161, 82, 205));
		data.put("%", new Rect(14, 231, 82, 314));
		data.put("$", new Rect(11, 337, 82, 380));
		data.put("#", new Rect(15, 397, 82, 445));
		// The same formula gives '@' a left edge of −2, because its vertical box reaches y 481,
		// past 479.
		data.put("@", new Rect(-2, 464, 82, 545));
		data.put("!", new Rect(16, 567, 82, 588));
		data.put("`", new Rect(63, 611, 82, 634));
		data.put("~", new Rect(33, 658, 53, 710));
		// The space box (12, 299, 67, 319) turns into (160, 12, 180, 67), 20 wide and 55 tall.
		data.put(" ", new Rect(160, 12, 180, 67));

		return data;
	}

}
