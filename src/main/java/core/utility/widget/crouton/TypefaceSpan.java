/*
 * Span that measures and draws text in a font loaded from the app's assets, keeping up to five
 * loaded fonts in a static LRU cache keyed by name so spans for the same font share one Typeface.
 */
package core.utility.widget.crouton;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.util.LruCache;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public class TypefaceSpan extends MetricAffectingSpan {
    // LruCache for recently viewed Typefaces.
    private static LruCache<String, Typeface> sTypefaceCache =
            new LruCache<String, Typeface>(5);

    private Typeface mTypeface;

    public TypefaceSpan(Context context, String typefaceName) {
        // On a cache miss the name is used unchanged as the asset path, loaded through the
        // application context's assets.
        mTypeface = sTypefaceCache.get(typefaceName);
        if (mTypeface == null) {
            mTypeface = Typeface.createFromAsset(context.getApplicationContext()
                    .getAssets(), String.format("%s", typefaceName));
            // Cache the loaded Typeface
            sTypefaceCache.put(typefaceName, mTypeface);
        }

    }

    @Override
    public void updateMeasureState(TextPaint p) {
        p.setTypeface(mTypeface);
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setTypeface(mTypeface);
    }
}
