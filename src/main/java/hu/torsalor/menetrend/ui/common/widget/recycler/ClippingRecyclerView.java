/*
 * A RecyclerView that can route each child draw through a ChildClipper, so overlapping children
 * are clipped against each other; with clipping off it draws as usual.
 */
package hu.torsalor.menetrend.ui.common.widget.recycler;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ClippingRecyclerView extends RecyclerView implements ChildClipper.ChildDrawer {

    public ChildClipper clipper;

    public ClippingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean drawChildInternal(Canvas canvas, View child, long drawingTime) {
        // Calls the superclass drawChild directly, bypassing the override below. The clipper calls
        // this method, so going through drawChild would loop back into the clipper.
        return super.drawChild(canvas, child, drawingTime);
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        if (clipper != null) {
            // Clearing the visited flags before any child is drawn starts each pass fresh.
            clipper.reset();
        }
        super.dispatchDraw(canvas);
    }

    @Override
    public final boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (clipper != null) {
            return clipper.drawChildClipped(canvas, child, drawingTime);
        }
        return super.drawChild(canvas, child, drawingTime);
    }

    /**
     * When enabled, each child is clipped against the children drawn after it,
     * so overlapping children are not drawn over each other.
     */
    public void setViewClippingEnabled(boolean enabled) {
        if (enabled != (clipper != null)) {
            // A clipper is created or dropped only on a real change, and invalidate redraws the
            // children under the new setting.
            clipper = enabled ? new ChildClipper(this) : null;
            invalidate();
        }
    }
}
