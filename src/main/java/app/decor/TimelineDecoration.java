/*
 * Draws a vertical line at a fixed x over the part of an adapter-reported index range that is on
 * screen. Each of two fractional positions dims the line above and below a dot, and caps mark the
 * range's first and last items when they are visible. onDrawOver reads the range into rangeBuffer
 * and files each attached child into itemViews by its offset from the range start. It then finds
 * the first and last filled slots and takes the line's end y values from those views. computeLineY
 * turns each fractional position into a y value from the same slots. Callers must set paint,
 * density, the colors and a rangeBuffer of at least two elements before drawing, since none of
 * them is created here.
 */
package app.decor;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

/**
 * Draws a vertical timeline line with two position pointers and end caps for the items of a
 * {@link RecyclerView} whose adapter implements {@link RangeFiller}.
 */
public final class TimelineDecoration extends RecyclerView.ItemDecoration {

    /**
     * The adapter implements this, and onDrawOver calls it on every frame; the bounds are adapter
     * positions, compared with each child's absolute adapter position.
     */
    public interface RangeFiller {
        /**
         * Fills {@code out[0]} with min-index and {@code out[1]} with max-index of the range.
         * Nothing is drawn when {@code out[0]} is negative or greater than {@code out[1]}.
         */
        void fillRange(int[] out);
    }

    /**
     * Style, color and stroke width are set before each shape that depends on them, so the paint
     * carries no meaning between frames.
     */
    public Paint paint;
    /**
     * Pixels per dp; every size and the line's x scale by it, so at density 2 the line sits at x =
     * 86.66.
     */
    public float density;

    /**
     * Its alpha is reduced per part with a bitwise AND, so a part never gets more alpha than this
     * color has: with alpha 0xFF the full line gets 0xC0, and with alpha 0x80 it gets 0x80 & 0xC0
     * = 0x80.
     */
    public int lineColor;
    /**
     * Drawn over lineColor: the 4 dp inner line, the pointer cores and the cap outlines.
     */
    public int innerColor;

    // Fractional item positions, relative to the first index of the range, at which
    // the two pointers are drawn; values outside the range hide the pointer.
    public float topPosition;
    /**
     * This pointer is drawn after topPosition, so its segments and dot lie over the first
     * pointer's.
     */
    public float bottomPosition;

    /**
     * Slot k holds the attached child at adapter position (range start + k), or null; when it is
     * too small it is replaced by max(16, ceil(size * 1.5)) slots, so a range of 20 gets 30.
     */
    public View[] itemViews;
    /**
     * After fillRange, element 0 holds the range's first index and element 1 its last.
     */
    public int[] rangeBuffer;

    @Override
    public final void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        final int childCount = parent.getChildCount();
        if (childCount == 0) return;

        final RecyclerView.Adapter<?> adapter = parent.getAdapter();
        // A null adapter also fails this test, so nothing is drawn without one.
        if (!(adapter instanceof RangeFiller)) return;

        // Identify visible (min, max) of the range.
        ((RangeFiller) adapter).fillRange(rangeBuffer);
        int topIndex = rangeBuffer[0];
        int bottomIndex = rangeBuffer[1];
        if (topIndex < 0 || topIndex > bottomIndex) return;
        // Both ends count, so a range of 3..7 gives a size of 5.
        int size = bottomIndex - topIndex + 1;

        if (itemViews == null || itemViews.length < size) {
            itemViews = new View[Math.max(16, (int) Math.ceil(size * 1.5))];
        } else {
            // Clears every slot, not just the first size, so no view from an earlier, larger range
            // is left behind.
            Arrays.fill(itemViews, null);
        }

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final int pos = ((RecyclerView.LayoutParams) child.getLayoutParams()).getAbsoluteAdapterPosition();
            // This also skips children with no adapter position (-1), since topIndex is at least 0
            // here.
            if (pos < topIndex || pos > bottomIndex) {
                continue;
            }
            // If two children report the same position, the later one in child order takes the
            // slot.
            itemViews[pos - topIndex] = child;
        }

        final int topItem;
        {
            // Scans forward to the first visible slot of the range; topItem is -1 when there is
            // none.
            int i = 0;
            while (i < size && itemViews[i] == null) i++;
            topItem = i < size ? i : -1;
        }
        final int bottomItem;
        {
            // Scans backward to the last visible slot; bottomItem is -1 when there is none.
            int i = size - 1;
            while (i >= 0 && itemViews[i] == null) i--;
            bottomItem = i >= 0 ? i : -1;
        }
        // Both are -1 together, when no attached child falls inside the range.
        if (topItem < 0 || bottomItem < 0) {
            // Nothing to draw
            return;
        }

        // The first item of the range is visible
        final boolean topYear = topItem <= 0;

        // The last item of the range is visible
        final boolean bottomYear = bottomItem >= size - 1;

        final View topView = itemViews[topItem];
        final View bottomView = itemViews[bottomItem];

        // The line ends sit at most this far inside the first and last item.
        final float capSize = 12 * density;
        // Width of the pointer and cap outlines.
        final float strokeOutset = Math.round(1.33f * density);
        // Width of the outer line.
        final float strokeWidth = 2 * strokeOutset + 4 * density;

        final float line1X = 43.33f * density;
        final int topY;
        {
            int yy;
            // With the range's first item on screen, the line starts half a cap zone below its
            // top, the zone being min(height, 2 * capSize): at density 2 with height 100 and top
            // 200 it is 48, so topY = 224; with height 30 it is 30, so topY = 215.
            if (topYear) {
                final float height = topView.getHeight();
                final float cap = height > 2 * capSize ? 2 * capSize : height;
                yy = (int) (cap / 2 + (topView.getTranslationY() + topView.getTop()));
            } else {
                // Otherwise the line starts at the top edge of the first visible item of the
                // range.
                yy = (int) (topView.getTranslationY() + topView.getTop());
            }
            topY = yy;
        }
        final int bottomY;
        {
            final int yy;
            // Mirrors the top end: half of min(height, 2 * capSize) above the last item's bottom,
            // or its bottom edge when the range's last item is off screen.
            if (bottomYear) {
                final float height = bottomView.getHeight();
                final float cap = height > 2 * capSize ? 2 * capSize : height;
                yy = (int) (bottomView.getTranslationY() + bottomView.getBottom() - cap / 2);
            } else {
                yy = (int) (bottomView.getTranslationY() + bottomView.getBottom());
            }
            bottomY = yy;
        }

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(lineColor & 0xC0ffffff);
        paint.setStrokeWidth(strokeWidth);
        canvas.drawLine(line1X, topY, line1X, bottomY, paint);
        // The inner line is narrower by 2 * strokeOutset, leaving a strokeOutset border of
        // lineColor on each side: at density 2, strokeOutset = round(2.66) = 3, the outer width is
        // 14 and the inner is 8.
        paint.setColor(innerColor);
        paint.setStrokeWidth(4 * density);
        canvas.drawLine(line1X, topY, line1X, bottomY, paint);

        // Draw the pointers
        if (topPosition >= 0 && topPosition <= size) {
            int pointerPos = computeLineY(parent, itemViews, topItem, bottomItem, topPosition);

            // The pointer is clamped only at the bottom end of the line.
            if (pointerPos > bottomY) pointerPos = bottomY;
            // The part above the pointer gets alpha at most 0x40, and the part below at most 0x10,
            // both drawn over the full line.
            if (pointerPos > topY) {
                paint.setColor(lineColor & 0x40ffffff);
                paint.setStrokeWidth(strokeWidth);
                canvas.drawLine(line1X, topY, line1X, pointerPos, paint);
            }
            if (pointerPos < bottomY) {
                paint.setColor(lineColor & 0x10ffffff);
                paint.setStrokeWidth(strokeWidth);
                canvas.drawLine(line1X, pointerPos, line1X, bottomY, paint);
            }

            // The dot is drawn only where the pointer lies on the line: a ring of radius 3 *
            // strokeOutset with an innerColor core of radius strokeOutset.
            if (pointerPos >= topY && pointerPos <= bottomY) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(lineColor & 0x40ffffff);
                canvas.drawCircle(line1X + 0.25f, pointerPos, 3 * strokeOutset, paint);
                paint.setColor(innerColor);
                canvas.drawCircle(line1X + 0.25f, pointerPos, strokeOutset, paint);
            }
        }

        if (bottomPosition >= 0 && bottomPosition <= size) {
            int pointerPos = computeLineY(parent, itemViews, topItem, bottomItem, bottomPosition);

            if (pointerPos > bottomY) pointerPos = bottomY;
            if (pointerPos > topY) {
                // Above the second pointer the alpha is at most 0x90, stronger than the first
                // pointer's 0x40.
                paint.setColor(lineColor & 0x90ffffff);
                paint.setStrokeWidth(strokeWidth);
                canvas.drawLine(line1X, topY, line1X, pointerPos, paint);
            }
            if (pointerPos < bottomY) {
                paint.setColor(lineColor & 0x10ffffff);
                paint.setStrokeWidth(strokeWidth);
                canvas.drawLine(line1X, pointerPos, line1X, bottomY, paint);
            }

            if (pointerPos >= topY && pointerPos <= bottomY) {
                paint.setStyle(Paint.Style.FILL);
                // Unlike the first pointer, this dot uses lineColor at its own alpha.
                paint.setColor(lineColor);
                canvas.drawCircle(line1X + 0.25f, pointerPos, 3 * strokeOutset, paint);
                paint.setColor(innerColor);
                canvas.drawCircle(line1X + 0.25f, pointerPos, strokeOutset, paint);
            }
        }

        // Show top-cap
        if (topYear) {
            // The top cap is a filled circle of radius 8.66 dp with an innerColor ring inset by
            // strokeOutset.
            final float c = 8.66f * density;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(lineColor);
            canvas.drawCircle(line1X, topY, c, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(innerColor);
            paint.setStrokeWidth(strokeOutset);
            canvas.drawCircle(line1X, topY, c - strokeOutset, paint);
        }

        // Show bottom-cap
        if (bottomYear) {
            // The bottom cap is a square with a half side of 7.33 dp and an innerColor outline
            // inset by strokeOutset.
            final float c = 7.33f * density;
            final float i = c - strokeOutset;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(lineColor);
            canvas.drawRect(line1X - c, bottomY - c, line1X + c, bottomY + c, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(innerColor);
            paint.setStrokeWidth(strokeOutset);
            canvas.drawRect(line1X - i, bottomY - i, line1X + i, bottomY + i, paint);
        }

        // Clear the view buffer
        for (int i = 0; i < itemViews.length; i++) {
            // Drops the view references so the buffer holds no children between frames.
            itemViews[i] = null;
        }
    }

    /**
     * Rounds position to the nearest slot ii and keeps the remainder f, from -0.5 to 0.5; the y is
     * that view's center plus f of its height. For example, 2.3 gives ii 2 and f 0.3, and a view
     * at top 400 with height 100 gives 480, while 2.5 rounds to ii 3 with f -0.5. The slot just
     * before the first visible one uses that view shifted up one height, and the slot just after
     * the last uses the last view shifted down one height. Slots farther before give -100 dp,
     * slots farther after give the parent height plus 150 dp, and an empty slot between visible
     * ones gives -150 dp.
     */
    public final int computeLineY(
            RecyclerView parent,
            View[] itemViews,
            int topItem,
            int bottomItem,
            float position) {
        final int ii = Math.round(position);
        final float f = position - Math.round(position);
        int lineY;
        // Expects ii to be at least 0; a lower ii throws, and an ii past the buffer end counts as
        // an empty slot.
        if (ii < itemViews.length && itemViews[ii] != null) {
            final View view = itemViews[ii];
            lineY = view.getTop() + (int) view.getTranslationY()
                    + view.getHeight() / 2 + (int) (f * view.getHeight());
        } else if (ii == topItem - 1) {
            final View view = itemViews[topItem];
            lineY = view.getTop() + (int) view.getTranslationY()
                    + view.getHeight() / 2 + (int) (f * view.getHeight()) - view.getHeight();
        } else if (ii < topItem - 1) {
            lineY = (int) (-100 * density);
        } else if (ii == bottomItem + 1) {
            final View view = itemViews[bottomItem];
            lineY = view.getTop() + (int) view.getTranslationY()
                    + view.getHeight() / 2 + (int) (f * view.getHeight())
                    + view.getHeight();
        } else if (ii > bottomItem + 1) {
            lineY = parent.getHeight() + (int) (150 * density);
        } else {
            lineY = (int) (-150 * density);
        }
        return lineY;
    }
}
