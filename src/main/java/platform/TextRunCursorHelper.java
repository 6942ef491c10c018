/*
 * Gets a cursor position from TextPaint.getTextRunCursor over the context from 0 to contextEnd,
 * left to right. The argument order differs from the platform call.
 */
package platform;

import android.text.TextPaint;

public final class TextRunCursorHelper {
    public static int getTextRunCursor(int contextEnd, int offset, TextPaint paint, CharSequence text) {
        return paint.getTextRunCursor(text, 0, contextEnd, false, offset, 0);
    }
}
