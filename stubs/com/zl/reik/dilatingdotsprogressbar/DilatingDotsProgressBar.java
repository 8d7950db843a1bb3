/*
 * Cycles the larger of three dots every 300 ms; stays hidden until showNow.
 */
package com.zl.reik.dilatingdotsprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the DilatingDotsProgressBar library (no registry serves it): three dots, one of them
 * larger in turn, shown and hidden at once by showNow and hideNow.
 */
public class DilatingDotsProgressBar extends View {
    private static final long STEP_MS = 300;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int bigDot = 0;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            bigDot = (bigDot + 1) % 3;
            invalidate();
            postDelayed(this, STEP_MS);
        }
    };

    public DilatingDotsProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fixed colour; the library reads it from XML attributes instead.
        paint.setColor(0xFF2E7D32);
        setVisibility(GONE);
    }

    public void showNow() {
        setVisibility(VISIBLE);
        removeCallbacks(step);
        postDelayed(step, STEP_MS);
    }

    public void hideNow() {
        removeCallbacks(step);
        setVisibility(GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth() / 6f, getHeight() / 2f);
        for (int i = 0; i < 3; i++) {
            float r = (i == bigDot) ? radius : radius / 2f;
            canvas.drawCircle(getWidth() * (2 * i + 1) / 6f, getHeight() / 2f, r, paint);
        }
    }
}
