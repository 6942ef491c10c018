package swipe;

import G1.X_2;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

import hu.torsalor.menetrend.ui.common.widget.recycler.ClippingRecyclerView;

/**
 * Lifts a touched item above every sibling while it is active, then restores its own elevation.
 */
public abstract class ElevationSwipeCallback extends ItemTouchHelper.g_2 {
    public boolean elevated;
    public float originalElevation;

    public float elevationDelta;

    @Override
    public final void a(ClippingRecyclerView recyclerView, RecyclerView.C_2 viewHolder) {
        super.a(recyclerView, viewHolder);
        // Puts back the elevation saved when the item was lifted.
        updateElevation(recyclerView, viewHolder, false);
    }

    @Override
    public final void e(Canvas canvas, RecyclerView recyclerView, RecyclerView.C_2 viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // The superclass always gets false as the active flag. Lifting is done below.
        super.e(canvas, recyclerView, viewHolder, dX, dY, actionState, false);
        // The elevated flag makes the original value get saved only once. Saving it twice would
        // record the lifted value.
        if (isCurrentlyActive && !elevated) {
            updateElevation(recyclerView, viewHolder, true);
        }
    }

    public final void updateElevation(RecyclerView recyclerView, RecyclerView.C_2 viewHolder, boolean animating) {
        if (animating) {
            originalElevation = X_2.d_2.i(viewHolder.x);
            // The search starts at 0 and includes the item itself. With siblings at 4 and 8 and a
            // delta of 1, the item ends at 9.
            float highest = 0;
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                final View child = recyclerView.getChildAt(i);
                final float elevation = X_2.d_2.i(child);
                if (elevation > highest) {
                    highest = elevation;
                }
            }
            X_2.d_2.s(viewHolder.x, highest + elevationDelta);
            elevated = true;
        } else {
            X_2.d_2.s(viewHolder.x, originalElevation);
            originalElevation = 0;
            elevated = false;
        }
    }
}
