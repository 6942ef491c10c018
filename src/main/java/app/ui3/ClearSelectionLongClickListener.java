/*
 * Long-press handler that resets the fragment's selected position to 0 and hides its list.
 */
package app.ui3;

import android.view.View;

public final class ClearSelectionLongClickListener implements View.OnLongClickListener {
    public ClearSelectionLongClickListener(final StopFragment.LongClickOwner fragment) {
        this.owner = fragment;
    }

    @Override
    public final boolean onLongClick(final View v) {
        StopFragment fragment = this.owner.fragment;

        fragment.selectionState.selectedPosition = 0;
        fragment.listVisibilityController.setVisible(false);
        // Returning true tells Android the long press was handled, so no click follows it.
        return true;
    }

    public final StopFragment.LongClickOwner owner;
}
