/*
 * Draws a circle of one colour filling the smaller side of its bounds, with the text centred on it
 * in white, sized to the radius.
 */
package com.amulyakhare.textdrawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for the TextDrawable library (no registry serves it): a round drawable of one colour
 * with a short text centred on it in white, as the letter avatars use it.
 */
public class TextDrawable extends Drawable {
    private final String text;
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint letter = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TextDrawable(String text, int color) {
        this.text = text;
        fill.setColor(color);
        letter.setColor(0xFFFFFFFF);
        letter.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, fill);
        letter.setTextSize(radius);
        float baseline = bounds.exactCenterY() - (letter.descent() + letter.ascent()) / 2f;
        canvas.drawText(text, bounds.exactCenterX(), baseline, letter);
    }

    @Override
    public void setAlpha(int alpha) {
        fill.setAlpha(alpha);
        letter.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        fill.setColorFilter(colorFilter);
        letter.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
