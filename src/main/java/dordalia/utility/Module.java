/*
 * Static drawing helpers that render whole bitmaps, sub-regions of sprite-sheet bitmaps, glyph
 * strings and simple shapes onto the shared canvas and paint held in hdhData.game. Sprite regions
 * are found through GetRect, which looks a string key up in a map of source Rects, optionally
 * upper-casing ASCII letters first. Each draw then maps that source rectangle onto a destination
 * sized by a scale factor, often one of the mutable autoScale fields. String drawing chains
 * glyphs: each per-character method returns the edge where the next glyph starts, and the string
 * methods feed that back in as the next position. Most methods first call an IsNull helper, which
 * logs through LogManager and makes them return early when a bitmap, map, string, canvas or paint
 * is missing.
 */
package dordalia.utility;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;

import dordalia.config.hdhData;

import core.manager.LogManager;
import core.utility.general.PointUtility;

import java.util.Map;

public class Module {

	/**
	 * Preset public scale values, a 480 by 800 reference screen size and a card width-to-height
	 * ratio of 0.7, kept as constants for other code to read.
	 */
	public static final float DEFAULT_SCALE_CARDS_SIZE = 100;
	public static final float DEFAULT_SCALE_LOGO = 1.0f;
	public static final float DEFAULT_SCALE_MAIN = 0.2f;
	public static final float DEFAULT_SCALE_SELECTED = 0.45f;
	public static final float DEFAULT_SCALE_EMO = 0.2f;
	public static final float DEFAULT_SCALE_CHESSMAN = 0.125f;
	public static final float DEFAULT_SCALE_VN_CHESSMAN = 0.1f;
	public static final float DEFAULT_SCALE_VN_MARK = 0.24f;
	public static final float DEFAULT_SCALE_SOUND = 0.24f;
	public static final float DEFAULT_SCALE_STRING = 0.3f;
	public static final float DEFAULT_SCALE_BLACK = 0.25f;
	public static final float DEFAULT_SCALE_RED = 0.25f;
	public static final float DEFAULT_SCALE_X = 0.25f;
	public static final float DEFAULT_SCALE_O = 0.25f;
	public static final float DEFAULT_SCALE_MOVE = 0.2f;
	public static final float DEFAULT_SCALE_ROCK = 1.0f;
	public static final int DEFAULT_SCREEN_W = 480;
	public static final int DEFAULT_SCREEN_H = 800;
	public static final float RATE_WIDTH_PER_HEIGHT_OF_CARDS = 0.7f;
	public static final float DEFAULT_SCALE_ANOTHER_USER = 0.3f;
	public static final float DEFAULT_SCALE_ME = 0.3f;
	public static final float DEFAULT_MARK = 0.25f;
	public static final float DEFAULT_SCALE_MARK = 0.30f;
	
	/**
	 * Live scale factors, each starting at 1.0 (drawn at source size). They are public and
	 * mutable, and the methods below read autoScaleRock, autoScaleAnotherUser, autoScaleMe,
	 * autoScaleSound and autoScaleString at call time, so a new value takes effect on the next
	 * draw.
	 */
	public static float autoScaleCards = 1.0f;
	public static float autoScaleLogo = 1.0f;
	public static float autoScaleMain = 1.0f;
	public static float autoScaleSelected = 1.0f;
	public static float autoScaleEmo = 1.0f;
	public static float autoScaleChessman = 1.0f;
	public static float autoScaleMark = 1.0f;
	public static float autoScaleSound = 1.0f;
	public static float autoScaleString = 1.0f;
	public static float autoScaleBlack = 1.0f;
	public static float autoScaleRed = 1.0f;
	public static float autoScaleX = 1.0f;
	public static float autoScaleO = 1.0f;
	public static float autoScaleMove = 1.0f;
	public static float autoScaleRock = 1.0f;
	public static float autoScaleAnotherUser = 1.0f;
	public static float autoScaleMe = 1.0f;

	/**
	 * Messages logged by the IsNull helpers when an argument or the shared canvas or paint is
	 * missing.
	 */
	private static final String BIT_IS_NULL = "Bitmap is null";
	private static final String CH_IS_NULL = "Char is null";
	private static final String DIC_IS_NULL = "Dictionary is null";
	private static final String ST_IS_NULL = "String is null";
	private static final String CAN_IS_NULL = "Canvas is null";
	private static final String PAINT_IS_NULL = "Paint is null";

	/**
	 * Draws one straight segment with the shared paint, so colour and stroke width are whatever
	 * the paint currently holds.
	 */
	public static void DrawLine(PointUtility start, PointUtility end) {
		if (IsNull() == true) {
			return;
		}

		hdhData.game.canvas.drawLine(start.x, start.y, end.x, end.y,
				hdhData.game.paint);
	}

	/**
	 * Passes the integer edges of rect on to the float overload.
	 */
	public static void DrawBorderOfRect(Rect rect) {
		DrawBorderOfRect(rect.left, rect.top, rect.right, rect.bottom);
	}

	public static void DrawBorderOfRect(float left, float top, float right,
			float bottom) {
		if (IsNull() == true) {
			return;
		}

		// Draws the outline as four separate lines, in the order left, top, right, bottom edge.
		// Lines ignore the paint's fill style, so only the border appears even when the paint is
		// set to fill.
		hdhData.game.canvas.drawLine(left, top, left, bottom, hdhData.game.paint);
		hdhData.game.canvas.drawLine(left, top, right, top, hdhData.game.paint);
		hdhData.game.canvas.drawLine(right, top, right, bottom, hdhData.game.paint);
		hdhData.game.canvas.drawLine(left, bottom, right, bottom, hdhData.game.paint);
	}

	public static void DrawArcLeft(RectF rect) {
		if (IsNull() == true) {
			return;
		}

		// Canvas angles run clockwise from 3 o'clock, so a 180-degree sweep starting at 180 covers
		// the upper half of the oval bounded by rect. With useCenter true the wedge closes through
		// the centre.
		hdhData.game.canvas.drawArc(rect, 180, 180, true, hdhData.game.paint);
	}

	public static void DrawArcRight(RectF rect) {
		if (IsNull() == true) {
			return;
		}

		// A sweep from 0 through 180 degrees clockwise covers the lower half of the oval bounded
		// by rect.
		hdhData.game.canvas.drawArc(rect, 0, 180, true, hdhData.game.paint);
	}

	/**
	 * Fills or outlines rect depending on the shared paint's current style.
	 */
	public static void DrawRect(Rect rect) {
		if (IsNull() == true) {
			return;
		}

		hdhData.game.canvas.drawRect(rect.left, rect.top, rect.right,
				rect.bottom, hdhData.game.paint);
	}

	public static void DrawRectBlack(Rect rect) {
		if (IsNull() == true) {
			return;
		}

		// Sets the shared paint to black and leaves it that way, so later draws that rely on paint
		// colour also come out black.
		hdhData.game.paint.setColor(Color.BLACK);
		hdhData.game.canvas.drawRect(rect.left, rect.top, rect.right,
				rect.bottom, hdhData.game.paint);
	}
	
	public static void DrawBackground() {
		if (IsNull() == true) {
			return;
		}
		
		// Saves the paint colour, fills the whole screen area from hdhData with green, then
		// restores the colour so later draws keep it.
		int color = hdhData.game.paint.getColor();
		
		hdhData.game.paint.setColor(Color.GREEN);
		hdhData.game.canvas.drawRect(0, 0, hdhData.screenWidth, hdhData.screenHeight, hdhData.game.paint);
		hdhData.game.paint.setColor(color);
	}

	public static void DrawImageIntoRect(Bitmap bitmap, Rect rect) {
		if (IsNull(bitmap) == true) {
			return;
		}
		// The source is the entire bitmap, so it is stretched to fill rect and its aspect ratio is
		// not kept.
		Rect fromRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		Rect toRect = rect;
		
		hdhData.game.canvas.drawBitmap(bitmap, fromRect, toRect,
				hdhData.game.paint);
	}

	/**
	 * Looks the key up exactly as given, with no upper-casing, and stretches that sprite region to
	 * fill rect.
	 */
	public static void DrawAPartOfImageIntoRectWithoutUpcase(Bitmap bitmap,
			Map<?, ?> dic, String ch, Rect rect) {
		if (IsNull(bitmap, dic) == true) {
			return;
		}

		Rect fromRect = GetRect(dic, ch, false);
		Rect toRect = rect;

		hdhData.game.canvas.drawBitmap(bitmap, fromRect, toRect,
				hdhData.game.paint);
	}
	
	/**
	 * The key is upper-cased before lookup, so "ok" and "OK" both resolve to the "OK" entry of
	 * dic.
	 */
	public static void DrawAPartOfImageIntoRect(Bitmap bitmap, Map<?, ?> dic,
			String ch, Rect rect) {
		if (IsNull(bitmap, dic) == true) {
			return;
		}
		Rect fromRect = GetRect(dic, ch, true);
		Rect toRect = rect;
		
		hdhData.game.canvas.drawBitmap(bitmap, fromRect, toRect,
				hdhData.game.paint);
	}
	
	public static void DrawAPartOfImageIntoMiddleRect(Bitmap bitmap,
			Map<?, ?> dic, String ch, Rect rect) {
		if (IsNull(bitmap, dic) == true) {
			return;
		}
		Rect fromRect = GetRect(dic, ch, true);
		
		// Insets by a fifth of the width on each side and a fifth of the height at top and bottom.
		// For example, rect 0,0,100,50 gives size1 20 and size2 10, and the sprite lands in
		// 20,10,80,40.
		int size1 = (rect.right - rect.left) / 5;
		int size2 = (rect.bottom - rect.top) / 5;
		
		// Changes the caller's Rect in place, because toRect is the same object; reusing rect
		// after this call sees the shrunk bounds.
		rect.set(rect.left + size1, rect.top + size2, rect.right - size1, rect.bottom - size2);
		
		Rect toRect = rect;
		
		hdhData.game.canvas.drawBitmap(bitmap, fromRect, toRect,
				hdhData.game.paint);
	}
	
	public static void DrawAPartOfImageIntoLeftRect(Bitmap bitmap, Map<?, ?> dic,
			String ch, Rect rect) {
		if (IsNull(bitmap, dic) == true) {
			return;
		}
		Rect fromRect = GetRect(dic, ch, true);
		
		int size1 = (rect.right - rect.left) / 5;
		int size2 = (rect.bottom - rect.top) / 5;
		
		// Same insets as the middle variant but keeps the right edge. For example, 0,0,100,50
		// becomes 20,10,100,40. The caller's rect is modified.
		rect.set(rect.left + size1, rect.top + size2, rect.right, rect.bottom - size2);
		
		Rect toRect = rect;
		
		hdhData.game.canvas.drawBitmap(bitmap, fromRect, toRect,
				hdhData.game.paint);
	}
	
	public static void DrawAPartOfImageIntoRightRect(Bitmap bitmap, Map<?, ?> dic,
			String ch, Rect rect) {
		if (IsNull(bitmap, dic) == true) {
			return;
		}
		Rect fromRect = GetRect(dic, ch, true);
		
		int size1 = (rect.right - rect.left) / 5;
		int size2 = (rect.bottom - rect.top) / 5;
		
		// Keeps the left edge and trims the right. For example, 0,0,100,50 becomes 0,10,80,40. The
		// caller's rect is modified.
		rect.set(rect.left, rect.top + size2, rect.right - size1, rect.bottom - size2);
		
		Rect toRect = rect;
		
		hdhData.game.canvas.drawBitmap(bitmap, fromRect, toRect,
				hdhData.game.paint);
	}

	public static void DrawRock(Bitmap bitmap, Map<?, ?> dic, int number, int x, int y) {
		if (IsNull(bitmap, dic) == true) {
			return;
		}
		
		if (number <= 0) return;
		
		// Buckets the count into sprite indices: 1 to 6 stay as they are, 7 to 12 become 7, 13 to
		// 15 become 8, 16 to 20 become 9, 21 to 25 become 10, and anything above 25 becomes 11.
		// For example, 14 selects sprite "8".
		if (number > 25) {
			number = 11;
		} else if (number > 20) {
			number = 10;
		} else if (number > 15) {
			number = 9;
		} else if (number > 12) {
			number = 8;
		} else if (number >= 7) {
			number = 7;
		} 
		
		// The key is the decimal index with no upper-casing. The sprite is drawn with its top-left
		// corner at x,y and scaled by autoScaleRock.
		Rect fromRect = GetRect(dic, String.valueOf(number), false);
		int fromRectHeight = fromRect.bottom - fromRect.top;
		Rect toRect = new Rect(x, y, x + (int) ((fromRect.right - fromRect.left) * autoScaleRock),
				y + (int) (fromRectHeight * autoScaleRock));
		
		hdhData.game.canvas.drawBitmap(bitmap, fromRect, toRect,
				hdhData.game.paint);
	}
	
	public static void DrawAnotherUser(Bitmap bitmap, int x, int y) {
		if (IsNull(bitmap) == true) {
			return;
		}
		Rect fromRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// Draws the whole bitmap with its top-left at x,y, scaled by autoScaleAnotherUser. A 100
		// by 120 bitmap at scale 0.3 fills 30 by 36 pixels.
		Rect toRect = new Rect(x, y, x + (int) ((fromRect.right - fromRect.left) * autoScaleAnotherUser),
				y + (int) ((fromRect.bottom - fromRect.top) * autoScaleAnotherUser));
		
		hdhData.game.canvas.drawBitmap(bitmap, fromRect, toRect,
				hdhData.game.paint);
	}
	
	/**
	 * Uses IsNullBitmap, which does not need a canvas, so sizes can be measured before drawing is
	 * set up. Returns -1 for a null bitmap.
	 */
	public static int GetWidthOfAnotherUser(Bitmap bitmap) {
		if (IsNullBitmap(bitmap) == true) {
			return -1;
		}
		return (int)(bitmap.getWidth() * autoScaleAnotherUser);
	}
	
	public static int GetHeightOfAnotherUser(Bitmap bitmap) {
		if (IsNullBitmap(bitmap) == true) {
			return -1;
		}
		return (int)(bitmap.getHeight() * autoScaleAnotherUser);
	}
	
	/**
	 * Same measurement as the AnotherUser pair, but scaled by autoScaleMe, so it matches what
	 * DrawMe draws.
	 */
	public static int GetWidthOfMe(Bitmap bitmap) {
		if (IsNullBitmap(bitmap) == true) {
			return -1;
		}
		return (int)(bitmap.getWidth() * autoScaleMe);
	}
	
	public static int GetHeightOfMe(Bitmap bitmap) {
		if (IsNullBitmap(bitmap) == true) {
			return -1;
		}
		return (int)(bitmap.getHeight() * autoScaleMe);
	}
	
	public static void DrawMe(Bitmap bitmap, int x, int y) {
		if (IsNull(bitmap) == true) {
			return;
		}
		Rect fromRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		Rect toRect = new Rect(x, y, x + (int) ((fromRect.right - fromRect.left) * autoScaleMe),
				y + (int) ((fromRect.bottom - fromRect.top) * autoScaleMe));
		
		hdhData.game.canvas.drawBitmap(bitmap, fromRect, toRect,
				hdhData.game.paint);
	}
	
	/**
	 * Has no null checks of its own and draws the sprite region at its source size with its
	 * top-left at x,y. A null dic makes GetRect return a rect of -1s, which has zero size.
	 */
	public static void DrawApartOfImageWithoutAutoScale(Bitmap bitmap, Map<String, Rect> dic,
			int x, int y, String str) {
	
		Rect fromRect = GetRect(dic, str, false);
		Rect toRect = new Rect(x, y, fromRect.right + x - fromRect.left,
				fromRect.bottom + y - fromRect.top);

		hdhData.game.canvas.drawBitmap(bitmap, fromRect, toRect,
				hdhData.game.paint);
	}

	public static void DrawExit(Bitmap bitmap, Map<String, Rect> dic, int x, int y,
			boolean isPressed) {
		if (IsNull(bitmap) == true) {
			return;
		}
		
		// Picks the "exit_press" or "exit" sprite. Only the bitmap is checked here; the map is
		// passed through unchecked.
		if (isPressed == true) {
			DrawApartOfImageWithoutAutoScale(bitmap, dic, x, y, "exit_press");
		} else {
			DrawApartOfImageWithoutAutoScale(bitmap, dic, x, y, "exit");
		}
	}
	
	public static void DrawApartOfImageWithAutoScaleAndCenterOfPosition(Bitmap bitmap,
			Map<String, Rect> dic, int centerX, int centerY, String str, float autoScale) {

		Rect fromRect = GetRect(dic, str, false);

		// Each half-size is truncated after scaling, so an odd size loses a pixel. For example,
		// width 45 at scale 1.0 gives a half of 22 and a drawn width of 44, centred on centerX.
		int width = (int) ((fromRect.right - fromRect.left) * autoScale) / 2;
		int height = (int) ((fromRect.bottom - fromRect.top) * autoScale) / 2;

		Rect toRect = new Rect(centerX - width, centerY - height, centerX + width,
				centerY + height);
	
		hdhData.game.canvas.drawBitmap(bitmap, fromRect, toRect,
				hdhData.game.paint);
	}
	
	public static void DrawApartOfImageWithAutoScaleAndCenterOfY(Bitmap bitmap,
			Map<String, Rect> dic, int x, int centerY, String str, float autoScale) {

		Rect fromRect = GetRect(dic, str, false);

		// Centres only vertically: the left edge is x, and the height is split around centerY with
		// the same truncation as the fully centred variant.
		int height = (int) ((fromRect.bottom - fromRect.top) * autoScale) / 2;

		Rect toRect = new Rect(x, centerY - height, x
				+ (int) ((fromRect.right - fromRect.left) * autoScale), centerY
				+ height);
	
		hdhData.game.canvas.drawBitmap(bitmap, fromRect, toRect,
				hdhData.game.paint);
	}
	
	public static void DrawApartOfImageWithAutoScaleAndCenterOfX(Bitmap bitmap,
			Map<String, Rect> dic, int centerX, int y, String str, float autoScale) {

		Rect fromRect = GetRect(dic, str, false);

		// Centres only horizontally around centerX; the top edge is y.
		int width = (int) ((fromRect.right - fromRect.left) * autoScale) / 2;

		Rect toRect = new Rect(centerX - width, y, centerX + width, y
				+ (int) ((fromRect.bottom - fromRect.top) * autoScale));
	
		hdhData.game.canvas.drawBitmap(bitmap, fromRect, toRect,
				hdhData.game.paint);
	}
	
	public static void DrawApartOfImageWithAutoScale(Bitmap bitmap,
			Map<String, Rect> dic, int x, int y, String str, float autoScale) {

		Rect fromRect = GetRect(dic, str, false);

		// The sprite region is scaled by autoScale and placed with its top-left at x,y. For
		// example, a 40 by 20 region at 0.5 becomes 20 by 10.
		Rect toRect = new Rect(x, y, x
				+ (int) ((fromRect.right - fromRect.left) * autoScale), y
				+ (int) ((fromRect.bottom - fromRect.top) * autoScale));
	
		hdhData.game.canvas.drawBitmap(bitmap, fromRect, toRect,
				hdhData.game.paint);
	}
	
	public static void DrawSoundOn(Bitmap bitmap, Map<String, Rect> dic, int x, int y,
			boolean isPressed) {
		if (IsNull(bitmap) == true) {
			return;
		}
		// The sound toggle sprites use keys "on_press"/"on" here and "off_press"/"off" below, all
		// scaled by autoScaleSound.
		if (isPressed == true) {
			DrawApartOfImageWithAutoScale(bitmap, dic, x, y, "on_press", autoScaleSound);
		} else {
			DrawApartOfImageWithAutoScale(bitmap, dic, x, y, "on", autoScaleSound);
		}
	}
	
	public static void DrawSoundOff(Bitmap bitmap, Map<String, Rect> dic, int x, int y,
			boolean isPressed) {
		if (IsNull(bitmap) == true) {
			return;
		}
		if (isPressed == true) {
			DrawApartOfImageWithAutoScale(bitmap, dic, x, y, "off_press", autoScaleSound);
		} else {
			DrawApartOfImageWithAutoScale(bitmap, dic, x, y, "off", autoScaleSound);
		}
	}
	
	public static void DrawSound(Bitmap bitmap, int x, int y) {
		if (IsNull(bitmap) == true) {
			return;
		}

		// Draws the whole bitmap scaled by autoScaleSound, not a sprite region.
		Rect fromRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		Rect toRect = new Rect(x, y, x
				+ (int) ((fromRect.right - fromRect.left) * autoScaleSound), y
				+ (int) ((fromRect.bottom - fromRect.top) * autoScaleSound));

		hdhData.game.canvas.drawBitmap(bitmap, fromRect, toRect,
				hdhData.game.paint);
	}
	
	public static int GetHeightOfApartOfImageWithAutoScale(float scale, Map<String, Rect> dic, String key) {
		// Measures a sprite region without drawing. A null map or key gives the -1 rect from
		// GetRect, so the result is 0.
		Rect rect1 = Module.GetRect(dic, key, false);

		return (int) ((rect1.bottom - rect1.top) * scale);
	}
	
	public static int GetWidthOfApartOfImageWithAutoScale(float scale, Map<String, Rect> dic, String key) {
		Rect rect1 = Module.GetRect(dic, key, false);

		return (int) ((rect1.right - rect1.left) * scale);
	}

	/**
	 * Returns -1 for a null bitmap. Otherwise the scaled size is truncated to int, so 101 pixels
	 * at 0.5 gives 50.
	 */
	public static int GetHeightOfImageWithAutoScale(Bitmap bitmap, float scale) {
		if (IsNullBitmap(bitmap) == true) {
			return -1;
		}
		return (int) (bitmap.getHeight() * scale);
	}

	public static int GetWidthOfImageWithAutoScale(Bitmap bitmap, float scale) {
		if (IsNullBitmap(bitmap) == true) {
			return -1;
		}
		return (int) ((bitmap.getWidth() * scale));
	}
	
	public static void DrawImageWithAutoScale(Bitmap bitmap, int x, int y,
			float scale) {
		if (IsNull(bitmap) == true) {
			return;
		}
		// Draws the whole bitmap scaled by the given factor, top-left at x,y.
		Rect fromRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		Rect toRect = new Rect(x, y, x
				+ (int) ((fromRect.right - fromRect.left) * scale), y
				+ (int) ((fromRect.bottom - fromRect.top) * scale));

		hdhData.game.canvas.drawBitmap(bitmap, fromRect, toRect,
				hdhData.game.paint);
	}

	public static void DrawImageWithAutoScaleAndCenterOfPosition(
			Bitmap bitmap, int centerX, int centerY, float scale) {
		if (IsNull(bitmap) == true) {
			return;
		}
		Rect fromRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

		// The same centring arithmetic as the sprite version: each half is truncated, so the drawn
		// size can be one pixel under the scaled size.
		int width = (int) ((fromRect.right - fromRect.left) * scale) / 2;
		int height = (int) ((fromRect.bottom - fromRect.top) * scale) / 2;

		Rect toRect = new Rect(centerX - width, centerY - height, centerX + width,
				centerY + height);

		hdhData.game.canvas.drawBitmap(bitmap, fromRect, toRect,
				hdhData.game.paint);
	}
	
	public static void ClearImageWithAutoScale(Bitmap bitmap, int x, int y,
			float scale) {
		if (IsNull(bitmap) == true) {
			return;
		}
		Rect fromRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		Rect toRect = new Rect(x, y, x
				+ (int) ((fromRect.right - fromRect.left) * scale), y
				+ (int) ((fromRect.bottom - fromRect.top) * scale));

		// Wipes the bitmap's own pixels to transparent in place, so the caller's image content is
		// lost. This requires a mutable bitmap. The now-transparent bitmap is then drawn using the
		// shared paint.
		bitmap.eraseColor(Color.TRANSPARENT);
		hdhData.game.canvas.drawBitmap(bitmap, fromRect, toRect,
				hdhData.game.paint);
	}

	public static void DrawImageCenterWithAutoScale(Bitmap bitmap,
			float scale) {
		if (IsNull(bitmap) == true) {
			return;
		}
		// Centres on the screen size stored in hdhData. For example, a 480 by 800 screen and a 200
		// by 100 bitmap at 0.5 give drawX 240 - 50 = 190 and drawY 400 - 25 = 375.
		int drawX = hdhData.screenWidth / 2 - GetWidthOfImageWithAutoScale(bitmap, scale) / 2;
		int drawY = hdhData.screenHeight / 2
				- GetHeightOfImageWithAutoScale(bitmap, scale) / 2;

		Rect fromRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

		Rect toRect = new Rect(drawX, drawY, drawX
				+ (int) ((fromRect.right - fromRect.left) * scale), drawY
				+ (int) ((fromRect.bottom - fromRect.top) * scale));

		hdhData.game.canvas.drawBitmap(bitmap, fromRect, toRect,
				hdhData.game.paint);
	}
	
	public static void DrawImageAtMiddle(Bitmap bitmap, float scale) {
		if (IsNull(bitmap) == true) {
			return;
		}
		// Pins the left edge to 0 and centres only vertically on the screen height.
		int y = hdhData.screenHeight / 2
				- GetHeightOfImageWithAutoScale(bitmap, scale) / 2;

		Rect fromRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

		Rect toRect = new Rect(0, y, (int) ((fromRect.right - fromRect.left) * scale), y
				+ (int) ((fromRect.bottom - fromRect.top) * scale));

		hdhData.game.canvas.drawBitmap(bitmap, fromRect, toRect,
				hdhData.game.paint);
	}
	
	public static void DrawImage(Bitmap bitmap, int x, int y) {
		if (IsNull(bitmap) == true) {
			return;
		}

		Rect fromRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// Draws the bitmap at its own pixel size with its top-left at x,y.
		Rect toRect = new Rect(x, y, fromRect.right + x - fromRect.left,
				fromRect.bottom + y - fromRect.top);

		hdhData.game.canvas.drawBitmap(bitmap, fromRect, toRect,
				hdhData.game.paint);
	}

	public static void DrawImageAndScale(Bitmap bitmap, int x, int y, int scale) {
		if (IsNull(bitmap) == true) {
			return;
		}

		Rect fromRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// The scale is an integer percentage applied in integer arithmetic, multiplying before
		// dividing. For example, 150 pixels at 50 gives 75, and 3 pixels at 50 gives 1.
		Rect toRect = new Rect(x, y, x + (fromRect.right - fromRect.left)
				* scale / 100, y + (fromRect.bottom - fromRect.top) * scale
				/ 100);

		hdhData.game.canvas.drawBitmap(bitmap, fromRect, toRect,
				hdhData.game.paint);
	}

	private static Rect GetRect(Map<?, ?> dic, String ch,
			boolean upcase) {
		// Returns a rect of -1s, which has zero width and height, when dic or ch is null. Sizes
		// derived from it come out as 0.
		String key = "";
		if (IsNull(dic, ch) == true)
			return new Rect(-1, -1, -1, -1);
		// Only ASCII a to z are upper-cased; digits, punctuation and other letters are copied as
		// they are. For example, "exit_press" with upcase becomes "EXIT_PRESS".
		for (int i = 0; i < ch.length(); i++) {
			if (upcase) {
				if (ch.charAt(i) >= 'a' && ch.charAt(i) <= 'z') {
					key = key + String.valueOf(Character.toUpperCase(ch.charAt(i)));
				} else {
					key = key + ch.charAt(i);
				}
			} else {
				key = key + ch.charAt(i);
			}
		}
		// The map's value must be a Rect, or the cast throws. A copy is returned so callers can
		// resize or move it without altering the shared sprite table.
		Rect rect = (Rect) dic.get(key);
		return new Rect(rect);
	}

	public static void DrawString(Bitmap bitmap, Map<?, ?> dic,
			String sz, int x, int y) {
		if (IsNull(bitmap, dic, sz) == true)
			return;
		// Each DrawChar returns the right edge of the glyph it drew, which becomes the next
		// glyph's x, so characters run left to right on the same top y.
		for (int i = 0; i < sz.length(); i++) {
			x = Module.DrawChar(bitmap, dic, sz.charAt(i), x, y);
		}
	}

	public static void DrawStringHorizontal(Bitmap bitmap, Map<?, ?> dic,
			String sz, int x, int y) {
		if (IsNull(bitmap, dic, sz) == true)
			return;
		for (int i = 0; i < sz.length(); i++) {
			// Each DrawCharHorizontal returns the bottom of its glyph, which becomes the next y,
			// so characters are stacked downward in a column at x.
			y = Module.DrawCharHorizontal(bitmap, dic, sz.charAt(i), x, y);
		}
	}
	
	public static void DrawStringHorizontalWithRedColor(Bitmap bitmap, Map<?, ?> dic,
			String sz, int x, int y) {
		if (IsNull(bitmap, dic, sz) == true)
			return;
		for (int i = 0; i < sz.length(); i++) {
			y = Module.DrawCharHorizontalWithRedColor(bitmap, dic, sz.charAt(i), x, y);
		}
	}
	
	public static int GetWidthOfStringHorizontal(Map<?, ?> dic, String sz) {
		if (dic == null) {
			LogManager.tagDefault().error(DIC_IS_NULL);
			return -1;
		}
		if (sz == null) {
			LogManager.tagDefault().error(ST_IS_NULL);
			return -1;
		}
		
		int result = 0;
		// Adds up glyph heights because DrawStringHorizontal advances y by each glyph's height.
		// The sum is scaled once at the end, so it can differ by a pixel or so from the per-glyph
		// truncated steps.
		for (int i = 0; i < sz.length(); i++) {
			String key = "";

			if (sz.charAt(i) >= 'a' && sz.charAt(i) <= 'z') {
				key = key + String.valueOf(Character.toUpperCase(sz.charAt(i)));
			} else {
				key = key + String.valueOf(sz.charAt(i));
			}

			Rect fromRect = new Rect((Rect) dic.get(key));
			result += fromRect.bottom - fromRect.top;
		}

		return (int) (result * autoScaleString);
	}
	
	public static int GetHeightOfStringHorizontal(Map<?, ?> dic, String sz) {
		if (dic == null) {
			LogManager.tagDefault().error(DIC_IS_NULL);
			return -1;
		}
		if (sz == null) {
			LogManager.tagDefault().error(ST_IS_NULL);
			return -1;
		}
		
		int result = 0;
		for (int i = 0; i < sz.length(); i++) {
			String key = "";

			if (sz.charAt(i) >= 'a' && sz.charAt(i) <= 'z') {
				key = key + String.valueOf(Character.toUpperCase(sz.charAt(i)));
			} else {
				key = key + String.valueOf(sz.charAt(i));
			}

			Rect fromRect = new Rect((Rect) dic.get(key));
			// The column's extent across x is its widest glyph, scaled by autoScaleString.
			result = Math.max(result, fromRect.right - fromRect.left);
		}

		return (int) (result * autoScaleString);
	}
	
	public static void DrawStringHorizontalAndDrawCenterOfPosition(Bitmap bitmap, Map<?, ?> dic, String sz, int center, int y) {
		if (IsNull(bitmap, dic, sz) == true)
			return;
		// Passes center through as x and starts the column half its stacked length above y. For
		// example, a total of 90 starts at y - 45.
		Module.DrawStringHorizontal(bitmap, dic, sz, center , y - GetWidthOfStringHorizontal(dic, sz) / 2);	
	}
	
	public static void DrawStringHorizontalAndDrawCenterOfPositionWithRedColor(Bitmap bitmap, Map<?, ?> dic, String sz, int center, int y) {
		if (IsNull(bitmap, dic, sz) == true)
			return;
		// Same centring as the plain column, but each glyph gets a red background square.
		Module.DrawStringHorizontalWithRedColor(bitmap, dic, sz, center , y - GetWidthOfStringHorizontal(dic, sz) / 2);	
	}

	public static int GetWidthOfStringVertical(Map<?, ?> dic, String sz) {
		if (dic == null) {
			LogManager.tagDefault().error(DIC_IS_NULL);
			return -1;
		}
		if (sz == null) {
			LogManager.tagDefault().error(ST_IS_NULL);
			return -1;
		}
		
		int result = 0;
		for (int i = 0; i < sz.length(); i++) {
			String key = "";

			if (sz.charAt(i) >= 'a' && sz.charAt(i) <= 'z') {
				key = key + String.valueOf(Character.toUpperCase(sz.charAt(i)));
			} else {
				key = key + String.valueOf(sz.charAt(i));
			}

			Rect fromRect = new Rect((Rect) dic.get(key));
			// Adds up glyph widths, matching how DrawStringVertical advances x by each glyph's
			// right edge.
			result += fromRect.right - fromRect.left;
		}

		return (int) (result * autoScaleString);
	}
	
	public static int GetHeightOfStringVertical(Map<?, ?> dic, String sz) {
		if (dic == null) {
			LogManager.tagDefault().error(DIC_IS_NULL);
			return -1;
		}
		if (sz == null) {
			LogManager.tagDefault().error(ST_IS_NULL);
			return -1;
		}
		
		int result = 0;
		for (int i = 0; i < sz.length(); i++) {
			String key = "";

			if (sz.charAt(i) >= 'a' && sz.charAt(i) <= 'z') {
				key = key + String.valueOf(Character.toUpperCase(sz.charAt(i)));
			} else {
				key = key + String.valueOf(sz.charAt(i));
			}

			Rect fromRect = new Rect((Rect) dic.get(key));
			// The row's extent down y is its tallest glyph, scaled by autoScaleString.
			result = Math.max(result, fromRect.bottom - fromRect.top);
		}

		return (int) (result * autoScaleString);
	}

	public static void DrawStringVerticalAndDrawCenterOfPosition(Bitmap bitmap, Map<?, ?> dic, String sz, int x, int center) {
		if (IsNull(bitmap, dic, sz) == true)
			return;
		// Starts the row half its total width left of x. The center argument is used as the top y,
		// so only x is centred.
		Module.DrawStringVertical(bitmap, dic, sz , x - GetWidthOfStringVertical(dic, sz) / 2, center);	
	}
	
	public static void DrawStringVerticalAndDrawCenterOfPositionWithRedColor(Bitmap bitmap, Map<?, ?> dic, String sz, int x, int center) {
		if (IsNull(bitmap, dic, sz) == true)
			return;
		Module.DrawStringVerticalWithRedColor(bitmap, dic, sz , x - GetWidthOfStringVertical(dic, sz) / 2, center);	
	}
	
	public static void DrawStringVertical(Bitmap bitmap, Map<?, ?> dic, String sz, int x, int y) {
		if (IsNull(bitmap, dic, sz) == true)
			return;
		// Chains glyphs left to right through the right edge returned by DrawCharVertical.
		for (int i = 0; i < sz.length(); i++) {
			x = Module.DrawCharVertical(bitmap, dic, sz.charAt(i), x, y);
		}
	}
	
	public static void DrawStringVerticalWithRedColor(Bitmap bitmap, Map<?, ?> dic, String sz, int x, int y) {
		if (IsNull(bitmap, dic, sz) == true)
			return;
		for (int i = 0; i < sz.length(); i++) {
			x = Module.DrawCharVerticalWithRedColor(bitmap, dic, sz.charAt(i), x, y);
		}
	}
	
	public static int DrawCharVertical(Bitmap bitmap, Map<?, ?> dic, char ch, int x, int y) {
		if (IsNull(bitmap, dic, String.valueOf(ch)) == true)
			return -1;
		Rect fromRect;
		Rect toRect;

		fromRect = GetRect(dic, String.valueOf(ch), true);
		
		// The drawn height is the source glyph height scaled by autoScaleString. heightOfA is a
		// vertical offset that moves punctuation up or down within the line.
		int height = fromRect.bottom - fromRect.top;
		int heightOfA = 0;

		// For these marks, the offset is a fraction of the "A" glyph's height taken from
		// GetHeightDestinationForSpecialCharacterVertical. For example, ',' with "A" 60 tall and
		// scale 0.5 gives 60 / 6 * 5 = 50, then 25, so the comma is drawn 25 pixels lower.
		if (String.valueOf(ch).equals("`") || String.valueOf(ch).equals("~") || String.valueOf(ch).equals("'")
				|| String.valueOf(ch).equals("=") || String.valueOf(ch).equals("\"") || String.valueOf(ch).equals("*")
				|| String.valueOf(ch).equals("^") || String.valueOf(ch).equals(":") || String.valueOf(ch).equals("-")
				|| String.valueOf(ch).equals(",") || String.valueOf(ch).equals(";") || String.valueOf(ch).equals("_")) {

			Rect rectOfA = GetRect(dic, "A", true);
			heightOfA = rectOfA.bottom - rectOfA.top;
			heightOfA = GetHeightDestinationForSpecialCharacterVertical(ch, heightOfA);

		} else {
			// The offset table has no entries for '.', '(' or ')', so for them this branch yields
			// an offset of 0.
			if (String.valueOf(ch).equals(".") || String.valueOf(ch).equals("(") || String.valueOf(ch).equals(")")) {

				Rect rectOfA = GetRect(dic, "A", true);
				heightOfA = rectOfA.bottom - rectOfA.top;
				heightOfA = GetHeightDestinationForSpecialCharacterVertical(ch, heightOfA);

			} else {
				heightOfA = 0;
			}
		}

		// Returns the right edge so the string loop can place the next glyph there.
		toRect = new Rect(x, y + heightOfA, x + (int) ((fromRect.right - fromRect.left) * autoScaleString), y
				+ heightOfA + (int) (height * autoScaleString));

		hdhData.game.canvas.drawBitmap(bitmap, fromRect, toRect, hdhData.game.paint);
	
		return toRect.right;
	}
	
	public static int DrawCharVerticalWithRedColor(Bitmap bitmap, Map<?, ?> dic, char ch, int x, int y) {
		if (IsNull(bitmap, dic, String.valueOf(ch)) == true)
			return -1;
		Rect fromRect;
		Rect toRect;
		
		// The background square's side is the largest of the widths and heights of the "W" and "@"
		// glyphs. This gives every character the same-sized red cell whatever its own size.
		Rect rectW = GetRect(dic, "W", true);
		int width = rectW.right - rectW.left;
		int height = rectW.bottom - rectW.top;
		Rect rectA = GetRect(dic, "@", true);
		if (rectA.bottom - rectA.top > height) {
			height = rectA.bottom - rectA.top;
		}
		if (rectA.right - rectA.left > width) {
			width = rectA.right - rectA.left;
		}
		width = height < width ? width : height;
		Rect toRectBackground = new Rect(x, y, x + (int) ((width) * autoScaleString), y + (int)((width) * autoScaleString));
		
		//draw background red color
		int color = hdhData.game.paint.getColor();		
		// The previous paint colour is saved just above and restored before the glyph bitmap is
		// drawn, so the red only affects the background rectangle.
		hdhData.game.paint.setColor(Color.RED);
		
		hdhData.game.canvas.drawRect(toRectBackground.left, toRectBackground.top, toRectBackground.right,
				toRectBackground.bottom, hdhData.game.paint);
		
		fromRect = GetRect(dic, String.valueOf(ch), true);
		
		int heightOfA = 0;

		if (String.valueOf(ch).equals("`") || String.valueOf(ch).equals("~") || String.valueOf(ch).equals("'")
				|| String.valueOf(ch).equals("=") || String.valueOf(ch).equals("\"") || String.valueOf(ch).equals("*")
				|| String.valueOf(ch).equals("^") || String.valueOf(ch).equals(":") || String.valueOf(ch).equals("-")
				|| String.valueOf(ch).equals(",") || String.valueOf(ch).equals(";") || String.valueOf(ch).equals("_")) {

			Rect rectOfA = GetRect(dic, "A", true);
			heightOfA = rectOfA.bottom - rectOfA.top;
			heightOfA = GetHeightDestinationForSpecialCharacterVertical(ch, heightOfA);

		} else {
			if (String.valueOf(ch).equals(".") || String.valueOf(ch).equals("(") || String.valueOf(ch).equals(")")) {

				Rect rectOfA = GetRect(dic, "A", true);
				heightOfA = rectOfA.bottom - rectOfA.top;
				heightOfA = GetHeightDestinationForSpecialCharacterVertical(ch, heightOfA);

			} else {
				heightOfA = 0;
			}
		}

		toRect = new Rect(x, y + heightOfA, x + (int) ((fromRect.right - fromRect.left) * autoScaleString), y
				+ heightOfA + (int) ((fromRect.bottom - fromRect.top) * autoScaleString));

		// Restoring the colour here keeps later draws that use the shared paint from turning red.
		hdhData.game.paint.setColor(color);
		hdhData.game.canvas.drawBitmap(bitmap, fromRect, toRect, hdhData.game.paint);
	
		return toRect.right;
	}
	
	public static void DrawStringHorizontalAndDrawCenter(Bitmap bitmap, Map<?, ?> dic, String sz, int centerX, int centerY) {
		if (IsNull(bitmap, dic, sz) == true)
			return;
		// Both coordinates are halved before use, so callers pass full extents. For example, 480
		// and 800 give column x 240 centred on y 400.
		Module.DrawStringHorizontalAndDrawCenterOfPosition(bitmap, dic, sz, centerX / 2, centerY / 2);	
	}
	
	public static void DrawStringAndScale(Bitmap bitmap, Map<?, ?> dic, String sz, int x, int y,
			int scale) {
		if (IsNull(bitmap, dic, sz) == true)
			return;
		// Chains glyphs left to right, each scaled by autoScaleString and the extra integer
		// percentage.
		for (int i = 0; i < sz.length(); i++) {
			x = Module.DrawCharAndScale(bitmap, dic, sz.charAt(i), x, y, scale);
		}
	}

	public static void DrawStringAndScaleWidth(Bitmap bitmap, Map<?, ?> dic, String sz, int x, int y,
			int scale) {
		if (IsNull(bitmap, dic, sz) == true)
			return;
		for (int i = 0; i < sz.length(); i++) {
			x = Module.DrawCharAndScaleWidth(bitmap, dic, sz.charAt(i), x, y, scale);
		}
	}

	public static void DrawStringAndScaleHeight(Bitmap bitmap, Map<?, ?> dic, String sz, int x, int y,
			int scale) {
		if (IsNull(bitmap, dic, sz) == true)
			return;
		for (int i = 0; i < sz.length(); i++) {
			x = Module.DrawCharAndScaleHeight(bitmap, dic, sz.charAt(i), x, y, scale);
		}
	}

	/**
	 * Accepts a whole string as one key, so a multi-character ch is looked up as a single
	 * upper-cased entry.
	 */
	public static int DrawChar(Bitmap bitmap, Map<?, ?> dic, String ch, int x, int y) {
		if (IsNull(bitmap, dic, ch) == true)
			return -1;
		Rect fromRect;
		Rect toRect;

		fromRect = GetRect(dic, ch, true);

		toRect = new Rect(x, y, x
				+ (int) ((fromRect.right - fromRect.left) * autoScaleString), y
				+ (int) ((fromRect.bottom - fromRect.top) * autoScaleString));

		hdhData.game.canvas.drawBitmap(bitmap, fromRect, toRect,
				hdhData.game.paint);

		return toRect.right;
	}
	
	public static int DrawChar(Bitmap bitmap, Map<?, ?> dic, char ch, int x, int y) {
		if (IsNull(bitmap, dic, String.valueOf(ch)) == true)
			return -1;
		Rect fromRect;
		Rect toRect;

		fromRect = GetRect(dic, String.valueOf(ch), true);

		// The char overload is the one the string loops call; it returns the glyph's right edge.
		toRect = new Rect(x, y, x
				+ (int) ((fromRect.right - fromRect.left) * autoScaleString), y
				+ (int) ((fromRect.bottom - fromRect.top) * autoScaleString));

		hdhData.game.canvas.drawBitmap(bitmap, fromRect, toRect,
				hdhData.game.paint);

		return toRect.right;
	}

	public static int DrawCharHorizontal(Bitmap bitmap, Map<?, ?> dic, char ch, int x, int y) {
		if (IsNull(bitmap, dic, String.valueOf(ch)) == true)
			return -1;
		Rect fromRect;
		Rect toRect;

		fromRect = GetRect(dic, String.valueOf(ch), true);

		int height = fromRect.bottom - fromRect.top;
		int heightOfA = 0;

		// For the column layout the punctuation offset runs along x and is based on the "A"
		// glyph's width. Both cases of Q are included, and ':' and '_' get no shift here, unlike
		// in the row layout.
		if (String.valueOf(ch).equals("`") || String.valueOf(ch).equals("~") || String.valueOf(ch).equals("'")
				|| String.valueOf(ch).equals("=") || String.valueOf(ch).equals("\"") || String.valueOf(ch).equals("*")
				|| String.valueOf(ch).equals("^") || String.valueOf(ch).equals("-")
				|| Character.toUpperCase(ch) == 'Q'
				|| ch == 'q'
				|| String.valueOf(ch).equals(",") || String.valueOf(ch).equals(";")) {

			Rect rectOfA = GetRect(dic, "A", true);
			heightOfA = rectOfA.right - rectOfA.left;
			heightOfA = GetHeightDestinationForSpecialCharacter(ch, heightOfA);

		} else {
			heightOfA = 0;
		}

		// Shifts the glyph right by a positive offset or left by a negative one. For example, '`'
		// with "A" 40 wide at scale 1.0 gives 40 / 4 * 3 = 30 pixels right, and ',' gives -40 / 6
		// = -6.
		toRect = new Rect(x + heightOfA, y, x + heightOfA + (int) ((fromRect.right - fromRect.left) * autoScaleString),
				y + (int) (height * autoScaleString));

		hdhData.game.canvas.drawBitmap(bitmap, fromRect, toRect, hdhData.game.paint);

		// Returns the bottom edge so the column loop stacks the next glyph below it.
		return toRect.bottom;
	}
	
	public static int DrawCharHorizontalWithRedColor(Bitmap bitmap, Map<?, ?> dic, char ch, int x, int y) {
		if (IsNull(bitmap, dic, String.valueOf(ch)) == true)
			return -1;
		Rect fromRect;
		Rect toRect;
		
		Rect rectW = GetRect(dic, "W", true);
		int width = rectW.right - rectW.left;
		int height = rectW.bottom - rectW.top;
		Rect rectA = GetRect(dic, "@", true);
		if (rectA.right - rectA.left > width) {
			width = rectA.right - rectA.left;
		}
		if (rectA.bottom - rectA.top > height) {
			height = rectA.bottom - rectA.top;
		}
		// As in the row variant, the cell is a square whose side is the largest "W" or "@"
		// dimension, scaled by autoScaleString.
		height = height < width ? width : height;
		Rect toRectBackground = new Rect(x, y, x + (int) ((height) * autoScaleString), y + (int) ((height) * autoScaleString));
		String str = String.valueOf(ch);
		// "W" and "w" get a cell a fifth taller. For example, a side of 50 gives 50 by 60 before
		// scaling.
		if (str.equals("W") || str.equals("w")) {
			toRectBackground = new Rect(x, y, x + (int) ((height) * autoScaleString), y + (int) ((height + height / 5) * autoScaleString));
		}
		
		//draw background red color
		int color = hdhData.game.paint.getColor();		
		hdhData.game.paint.setColor(Color.RED);
		
		hdhData.game.canvas.drawRect(toRectBackground.left, toRectBackground.top, toRectBackground.right,
				toRectBackground.bottom, hdhData.game.paint);

		fromRect = GetRect(dic, String.valueOf(str), true);

		int height2 = fromRect.bottom - fromRect.top;
		int heightOfA = 0;

		if (String.valueOf(ch).equals("`") || String.valueOf(ch).equals("~") || String.valueOf(ch).equals("'")
				|| String.valueOf(ch).equals("=") || String.valueOf(ch).equals("\"") || String.valueOf(ch).equals("*")
				|| String.valueOf(ch).equals("^") || String.valueOf(ch).equals("-")
				|| Character.toUpperCase(ch) == 'Q'
				|| ch == 'q'
				|| String.valueOf(ch).equals(",") || String.valueOf(ch).equals(";")) {

			Rect rectOfA = GetRect(dic, "A", true);
			heightOfA = rectOfA.right - rectOfA.left;
			heightOfA = GetHeightDestinationForSpecialCharacter(ch, heightOfA);

		} else {
			heightOfA = 0;
		}
		
		toRect = new Rect(x + heightOfA, y, x + heightOfA + (int) ((fromRect.right - fromRect.left) * autoScaleString),
				y + (int) (height2 * autoScaleString));

		// Puts back the saved paint colour before drawing the glyph, so only the background is
		// red.
		hdhData.game.paint.setColor(color);
		hdhData.game.canvas.drawBitmap(bitmap, fromRect, toRect, hdhData.game.paint);

		return toRect.bottom;
	}
	
	public static int DrawCharAndScale(Bitmap bitmap, Map<?, ?> dic, char ch, int x, int y, int percent) {
		if (IsNull(bitmap, dic, String.valueOf(ch)) == true)
			return -1;
		Rect fromRect;
		Rect toRect;
		fromRect = GetRect(dic, String.valueOf(ch), true);
		// The percentage multiplies on top of autoScaleString in float arithmetic. For example, a
		// 40-wide glyph at 0.5 and 150 percent draws 30 wide.
		toRect = new Rect(x, y, x
				+ (int) ((fromRect.right - fromRect.left) * autoScaleString
						* percent / 100.0f), y
				+ (int) ((fromRect.bottom - fromRect.top) * autoScaleString
						* percent / 100.0f));

		hdhData.game.canvas.drawBitmap(bitmap, fromRect, toRect,
				hdhData.game.paint);

		return toRect.right;
	}

	public static int DrawCharAndScaleWidth(Bitmap bitmap, Map<?, ?> dic, char ch, int x, int y,
			int percent) {
		if (IsNull(bitmap, dic, String.valueOf(ch)) == true)
			return -1;
		Rect fromRect;
		Rect toRect;
		fromRect = GetRect(dic, String.valueOf(ch), true);
		// Applies the percentage to the width only; the height uses autoScaleString alone.
		toRect = new Rect(x, y, x
				+ (int) ((fromRect.right - fromRect.left) * autoScaleString
						* percent / 100.0f), y
				+ (int) ((fromRect.bottom - fromRect.top) * autoScaleString));

		hdhData.game.canvas.drawBitmap(bitmap, fromRect, toRect,
				hdhData.game.paint);

		return toRect.right;
	}

	public static int DrawCharAndScaleHeight(Bitmap bitmap, Map<?, ?> dic, char ch, int x, int y,
			int percent) {
		if (IsNull(bitmap, dic, String.valueOf(ch)) == true)
			return -1;
		Rect fromRect;
		Rect toRect;
		fromRect = GetRect(dic, String.valueOf(ch), true);
		// Applies the percentage to the height only. It still returns the right edge, so chained
		// glyphs advance by their unstretched width.
		toRect = new Rect(x, y, x
				+ (int) ((fromRect.right - fromRect.left) * autoScaleString), y
				+ (int) ((fromRect.bottom - fromRect.top) * autoScaleString
						* percent / 100.0f));

		hdhData.game.canvas.drawBitmap(bitmap, fromRect, toRect,
				hdhData.game.paint);

		return toRect.right;
	}

	/**
	 * Checks in order bitmap, map, string, then canvas and paint; the first missing one is logged
	 * and stops the caller's draw.
	 */
	private static boolean IsNull(Bitmap bitmap, Map<?, ?> dic, String ch) {
		if (IsNull(bitmap, dic) == true) {
			return true;
		}
		if (IsNull(ch) == true) {
			return true;
		}
		return IsNull();
	}

	private static boolean IsNull(Bitmap bitmap, Map<?, ?> dic) {
		if (IsNull(bitmap) == true) {
			return true;
		}
		if (IsNull(dic) == true) {
			return true;
		}
		return IsNull();
	}
	
	/**
	 * Unlike the bitmap checks, this one does not look at the canvas or paint, so GetRect lookups
	 * and measurements work before a canvas exists.
	 */
	private static boolean IsNull(Map<?, ?> dic, String ch) {
		if (IsNull(ch) == true) {
			return true;
		}
		if (IsNull(dic) == true) {
			return true;
		}
		return false;
	}
	
	@SuppressWarnings("unused")
	private static boolean IsNull(Map<?, ?> dic, char ch) {
		if (IsNull(ch) == true) {
			return true;
		}
		if (IsNull(dic) == true) {
			return true;
		}
		return IsNull();
	}

	private static boolean IsNull(Map<?, ?> dic) {
		boolean result = false;
		if (dic == null) {
			LogManager.tagDefault().error(DIC_IS_NULL);
			result = true;
		}
		return result;
	}
	
	/**
	 * Checks only the bitmap. The measurement methods use it so they can run without a canvas,
	 * while IsNull(Bitmap) below also requires the canvas and paint.
	 */
	private static boolean IsNullBitmap(Bitmap bitmap) {
		boolean result = false;
		if (bitmap == null) {
			LogManager.tagDefault().error(BIT_IS_NULL);
			result = true;
		}
		return result;
	}

	private static boolean IsNull(Bitmap bitmap) {
		boolean result = false;
		if (bitmap == null) {
			LogManager.tagDefault().error(BIT_IS_NULL);
			result = true;
		}
		return result || IsNull();
	}

	private static boolean IsNull(String ch) {
		boolean result = false;
		if (ch == null || ch.equals(null)) {
			LogManager.tagDefault().error(ST_IS_NULL);
			result = true;
		}
		return result;
	}
	
	private static boolean IsNull(char ch) {
		boolean result = false;
		if (String.valueOf(ch) == null) {
			LogManager.tagDefault().error(CH_IS_NULL);
			result = true;
		}
		return result;
	}

	/**
	 * The canvas is checked before the paint, and only the first missing one is logged.
	 */
	private static boolean IsNull() {
		if (hdhData.game.canvas == null) {
			LogManager.tagDefault().error(CAN_IS_NULL);
			return true;
		}
		if (hdhData.game.paint == null) {
			LogManager.tagDefault().error(PAINT_IS_NULL);
			return true;
		}
		
		return false;
	}

	/**
	 * Offsets for the column layout, as fractions of the reference glyph size. Positive values
	 * push right, ',' ';' Q and q give negative values that pull left, and any other character
	 * gives 0.
	 */
	private static int GetHeightDestinationForSpecialCharacter(char ch, int height) {
		int result = 0;
		switch (ch) {
		case '`':
			result = QuarterTop(height);
			break;
		case '~':
			result = QuarterBottom(height);
			break;
		case '^':
			result = SpecialHeight(height);
			break;
		case '=':
			result = QuarterBottom(height);
			break;
		case '-':
			result = QuarterBottom(height);
			break;
		case '\'':
			result = Half(height);
			break;
		case '\"':
			result = Half(height);
			break;
		case '*':
			result = SpecialHeight(height);
			break;
		case ',':
		case ';':
			result = Below(height);
			break;
		case 'Q':
		case 'q':
			result = BelowQ(height);
			break;
		}
		// The offset is scaled here, so callers add it to x without scaling it again.
		return (int) (result * autoScaleString);
	}

	/**
	 * Divides before multiplying, so the result truncates. For example, 50 gives 12 * 3 = 36, not
	 * 37.
	 */
	private static int QuarterTop(int height) {
		return height / 4 * 3;
	}

	private static int QuarterBottom(int height) {
		return height / 4;
	}

	private static int Half(int height) {
		return height / 2;
	}

	private static int SpecialHeight(int height) {
		return height / 3;
	}

	/**
	 * Negates before dividing, and integer division truncates toward zero. For example, 40 gives
	 * -40 / 6 = -6.
	 */
	private static int Below(int height) {
		return -height / 6;
	}

	private static int BelowQ(int height) {
		return -height / 5;
	}

	/**
	 * Vertical offsets for the row layout. ',' and '_' drop five sixths of the reference height,
	 * '-' a quarter, and '=' '~' ':' ';' a third. '`' quote marks '*' and '^' get a negative
	 * sixth, which lifts them, and any other character gives 0.
	 */
	private static int GetHeightDestinationForSpecialCharacterVertical(char ch, int height) {
		int result = 0;
		switch (ch) {
		case ',':
			result = height / 6 * 5;
			break;
		case '-':
			result = QuarterBottom(height);
			break;
		case '`':
			result = Below(height);
			break;
		case '=':
			result = SpecialHeight(height);
			break;
		case '~':
			result = SpecialHeight(height);
			break;
		case '\'':
			result = Below(height);
			break;
		case '\"':
			result = Below(height);
			break;
		case '*':
			result = Below(height);
			break;
		case '^':
			result = Below(height);
			break;
		case ':':
			result = SpecialHeight(height);
			break;
		case ';':
			result = SpecialHeight(height);
			break;
		case '_':
			result = height / 6 * 5;
			break;
		}
		// Scaled by autoScaleString like the horizontal table, so callers add it to y directly.
		return (int) (result * autoScaleString);
	}
}
