package at.elralix.misc;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.util.LruCache;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public class LaolaCachedTypefaceSpan extends MetricAffectingSpan {

    /** An <code>LruCache</code> for previously loaded typefaces. */
    private static LruCache<String, Typeface> sTypefaceCache = new LruCache<String, Typeface>(12);

    /** The typeface applied by this span */
    private Typeface mTypeface = null;

    /**
     * Create a span that applies the given {@link Typeface}.
     */
    public LaolaCachedTypefaceSpan(Typeface typeface) {
        mTypeface = typeface;
    }

    /**
     * Find within the cache or return null if it doesn't exist
     * @param name the name the typeface was cached under
     * @return the cached typeface or null
     */
    public static Typeface findTypeface(final String name) {
        return sTypefaceCache.get(name);
    }

    /**
     * Save into the cache
     * @param typeface the typeface to cache
     * @param name the name to put the typeface under
     */
    public static void saveTypeface(final Typeface typeface, final String name) {
        //can't overwrite
        if (findTypeface(name) == null) {
            // The first typeface saved under a name stays until it is evicted; later saves under
            // that name are ignored.
            sTypefaceCache.put(name, typeface);
        }
    }

    @Override
    public void updateMeasureState(final TextPaint p) {
        // A null typeface leaves the paint untouched. Measure and draw state set the same values,
        // so measured width matches the drawn text.
        if (mTypeface != null) {
            p.setTypeface(mTypeface);

            // Note: This flag is required for proper typeface rendering
            p.setFlags(p.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
    }

    @Override
    public void updateDrawState(final TextPaint tp) {
        if (mTypeface != null) {
            tp.setTypeface(mTypeface);

            // Note: This flag is required for proper typeface rendering
            tp.setFlags(tp.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
    }

    public Typeface getTypeface() {
        return mTypeface;
    }
}
