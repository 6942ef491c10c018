/*
 * An ItemTouchHelper callback base that lifts the item being dragged or swiped above its siblings
 * and restores it afterwards. onChildDraw raises the item once, when it first becomes active.
 * clearView restores the elevation saved at that moment. The elevated flag and the saved elevation
 * are shared by these calls, so one instance tracks one raised item at a time.
 */
package swipe;

import androidx.core.view.ViewCompat;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

import hu.torsalor.menetrend.ui.common.widget.recycler.ClippingRecyclerView;

public abstract class ElevationSwipeCallback extends ItemTouchHelper.Callback {
    public boolean elevated;
    public float originalElevation;

    /**
     * This is the extra height added above the highest child. At its default of 0, the item only
     * ties the highest sibling.
     */
    public float elevationDelta;

    @Override
    public final void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        updateElevation(recyclerView, viewHolder, false);
    }

    @Override
    public final void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // isCurrentlyActive is passed on as false, so ItemTouchHelper's default elevation change
        // is skipped and only updateElevation sets elevation.
        super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, false);
        if (isCurrentlyActive && !elevated) {
            updateElevation(recyclerView, viewHolder, true);
        }
    }

    public final void updateElevation(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, boolean animating) {
        if (animating) {
            originalElevation = ViewCompat.getElevation(viewHolder.itemView);
            // The scan starts at 0, so negative elevations never win. It includes the item itself:
            // children at 2 and 8 with the item at 4 and a delta of 1 give 9.
            float highest = 0;
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                final View child = recyclerView.getChildAt(i);
                final float elevation = ViewCompat.getElevation(child);
                if (elevation > highest) {
                    highest = elevation;
                }
            }
            ViewCompat.setElevation(viewHolder.itemView, highest + elevationDelta);
            elevated = true;
        } else {
            ViewCompat.setElevation(viewHolder.itemView, originalElevation);
            // Resetting the saved value and the flag lets the next active draw save a fresh
            // elevation.
            originalElevation = 0;
            elevated = false;
        }
    }
}
