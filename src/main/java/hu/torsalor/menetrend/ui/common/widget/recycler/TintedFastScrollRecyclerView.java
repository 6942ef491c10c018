/*
 * A fast-scroll RecyclerView with the same optional child clipping as ClippingRecyclerView, plus
 * an edge-effect tint. Once a tint color is set, it is stored and applied through
 * EdgeEffects.setTint again after every layout and every clip-to-padding change.
 */
package hu.torsalor.menetrend.ui.common.widget.recycler;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import effects.EdgeEffects;

public class TintedFastScrollRecyclerView extends com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView implements ChildClipper.ChildDrawer {

    public ChildClipper clipper;
    /**
     * Null until setTintColor is called; while it is null, the layout and clip-to-padding hooks
     * skip tinting.
     */
    public Integer tintColor;

    public TintedFastScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean drawChildInternal(Canvas canvas, View child, long drawingTime) {
        // Goes straight to the superclass drawChild. The clipper calls this method, so using the
        // overridden drawChild would recurse into the clipper.
        return super.drawChild(canvas, child, drawingTime);
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        if (clipper != null) {
            // Resets the visited flags before the children of this pass are drawn.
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

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (tintColor != null) {
            // Runs after the superclass layout, so the tint is applied to the view as just laid
            // out.
            EdgeEffects.setTint(this, tintColor);
        }
    }

    @Override
    public void setClipToPadding(boolean clipToPadding) {
        super.setClipToPadding(clipToPadding);
        if (tintColor != null) {
            EdgeEffects.setTint(this, tintColor);
        }
    }

    public void setTintColor(int tintColor) {
        this.tintColor = tintColor;

        // Applied at once as well as stored, so the tint shows without waiting for the next
        // layout.
        EdgeEffects.setTint(this, tintColor);
    }

    /**
     * When enabled, each child is clipped against the children drawn after it,
     * so overlapping children are not drawn over each other.
     */
    public void setViewClippingEnabled(boolean enabled) {
        if (enabled != (clipper != null)) {
            // Only a change of state replaces the clipper; invalidate redraws the children under
            // the new setting.
            clipper = enabled ? new ChildClipper(this) : null;
            invalidate();
        }
    }
}
