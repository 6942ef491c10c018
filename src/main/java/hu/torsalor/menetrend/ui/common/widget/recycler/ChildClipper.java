/*
 * Draws each RecyclerView child clipped to its decorated bounds, minus those of the visible
 * children not yet drawn in the current pass. Where two children overlap, the one drawn later is
 * therefore not covered by the earlier one. reset must run before each draw pass to clear the
 * per-index visited flags. The RecyclerView must implement ChildDrawer, because drawChildClipped
 * calls back into it to do the real drawing.
 */
package hu.torsalor.menetrend.ui.common.widget.recycler;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Region;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws each child of a RecyclerView clipped to its own bounds, minus the bounds
 * of the visible children that are drawn after it.
 */
public final class ChildClipper {

    public final RecyclerView recyclerView;

    public Rect clipBounds;
    public boolean[] visitedChildren;

    public interface ChildDrawer {

        boolean drawChildInternal(Canvas canvas, View child, long drawingTime);
    }

    public ChildClipper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public final void reset() {
        int childCount = recyclerView.getChildCount();
        // The array only grows. When too short, it is reallocated to the larger of 16 and twice
        // the child count plus one, for example 21 for 10 children, which leaves room for more
        // children before the next allocation.
        if (visitedChildren == null || visitedChildren.length < childCount) {
            visitedChildren = new boolean[Math.max(16, childCount * 2 + 1)];
        }
        for (int i = 0; i < visitedChildren.length; i++) {
            visitedChildren[i] = false;
        }
        if (clipBounds == null) {
            clipBounds = new Rect();
        }
    }

    public final boolean drawChildClipped(Canvas canvas, View child, long drawingTime) {
        int n = recyclerView.getChildCount();
        if (n == 1) {
            // A single child has nothing to overlap
            return ((ChildDrawer) recyclerView).drawChildInternal(canvas, child, drawingTime);
        }

        int saveCount = canvas.save();
        // The bounds include decorations and margins. Adding the translation, truncated to whole
        // pixels, lets the clip follow children that are moved by translation.
        recyclerView.getLayoutManager().getDecoratedBoundsWithMargins(child, clipBounds);
        clipBounds.offset((int) child.getTranslationX(), (int) child.getTranslationY());
        canvas.clipRect(clipBounds);

        for (int i = 0; i < n; i++) {
            View otherChild = recyclerView.getChildAt(i);
            // Marking the child as drawn means children drawn after it will not clip against it.
            if (otherChild == child) {
                visitedChildren[i] = true;
            } else if (!visitedChildren[i]
                    && otherChild.getVisibility() == View.VISIBLE
                    && otherChild.getAlpha() != 0f) {
                // clipBounds is reused here; the child's own clip is already on the canvas, so
                // overwriting the rect does not change that clip.
                recyclerView.getLayoutManager().getDecoratedBoundsWithMargins(otherChild, clipBounds);
                clipBounds.offset(
                        (int) otherChild.getTranslationX(), (int) otherChild.getTranslationY());
                // With A at index 0 and B at index 1 overlapping, drawing A subtracts B's rect,
                // while drawing B finds A already marked and clips nothing away.
                canvas.clipRect(clipBounds, Region.Op.DIFFERENCE);
            }
        }

        boolean result = ((ChildDrawer) recyclerView).drawChildInternal(canvas, child, drawingTime);

        // Restoring drops all clips, so the next child starts from the unclipped canvas.
        canvas.restoreToCount(saveCount);
        return result;
    }
}
