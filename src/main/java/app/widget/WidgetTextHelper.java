/*
 * Sizes and formats widget text: fitTextSize shrinks a font one pixel at a time until the text,
 * wrapped to a 48 dp wide box, fits 48 dp of height, and formatTime renders a departure time given
 * in Unix seconds.
 */
package app.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.format.DateUtils;
import android.util.TypedValue;

import app.api.DateFormatUtils;

import hu.torsalor.menetrend.App;

import java.util.Date;

public final class WidgetTextHelper {
    public static float fitTextSize(CharSequence text) {
        Context ctx = App.getInstance();
        // The box is 48 dp square and the search starts at 24 sp, each converted to whole pixels
        // for the current display.
        int maxTextWidth = (int) Math.floor(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 48, ctx.getResources().getDisplayMetrics()));
        int maxTextHeight = (int) Math.floor(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 48, ctx.getResources().getDisplayMetrics()));
        int defaultTextSize = (int) Math.floor(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 24, ctx.getResources().getDisplayMetrics()));

        while (true) {
            Paint paint = new TextPaint();
            paint.setTextSize(defaultTextSize);

            int offset = 0;
            int lineCount = 0;
            // Counts wrapped lines with breakText; empty text gives zero lines and fits at once.
            while (offset < text.length()) {
                int subCount = paint.breakText(text, offset, text.length(), true, maxTextWidth, null);
                offset += subCount;
                ++lineCount;
            }
            Rect tb = new Rect();
            paint.getTextBounds("Yy", 0, 2, tb);
            // Needed height is one "Yy" bounds height per line plus a quarter of it between lines:
            // with a 40 px bound, two lines need 80 + 10 = 90 px.
            if ((int) Math.floor(tb.height() * lineCount + Math.max(0, tb.height() * (lineCount - 1) * 0.25))
                    <= maxTextHeight) {
                break;
            }

            --defaultTextSize;
        }
        // Converts the pixel size back into whole sp, the unit setTextSize takes by default.
        return (float) Math.floor(defaultTextSize / TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                1,
                ctx.getResources().getDisplayMetrics()));
    }

    /**
     * A time outside today gets a leading asterisk.
     */
    public static String formatTime(long unix) {
        Date date = new Date(unix * 1000L);
        if (DateUtils.isToday(date.getTime())) {
            return DateFormatUtils.formatTimeOfDay(date);
        }
        else {
            return "*" + DateFormatUtils.formatTimeOfDay(date);
        }
    }
}
