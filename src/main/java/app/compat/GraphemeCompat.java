/*
 * Static factory for a GraphemeClusterSegmentFinder over the given text and paint, plus a method
 * that takes no arguments and does nothing.
 */
package app.compat;

import android.text.GraphemeClusterSegmentFinder;
import android.text.TextPaint;

public final class GraphemeCompat {
    public static GraphemeClusterSegmentFinder createSegmentFinder(CharSequence text, TextPaint paint) {
        return new GraphemeClusterSegmentFinder(text, paint);
    }

    public static void noop() {}
}
