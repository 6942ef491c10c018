/*
 * Handles a click by logging it, clearing the owning fragment's selection, having the fragment
 * apply that and refresh, and then hiding the list.
 */
package app.ui3;

import android.view.View;

import app.analytics.Analytics;

public final class ClearAndRefreshClickListener implements View.OnClickListener {
    public ClearAndRefreshClickListener(final StopFragment.MenuItemOwner menuItemOwner) {
        this.owner = menuItemOwner;
    }

    @Override
    public final void onClick(final View v) {
        Analytics.INSTANCE.logClick(v);
        StopFragment fragment = this.owner.fragment;
        SelectionState selectionState = fragment.selectionState;

        // Both fields are cleared before updateSelection runs, so it reads no item at position 0.
        selectionState.selectedItem = null;
        selectionState.selectedPosition = 0;

        fragment.updateSelection();

        fragment.refresh();

        // The controller may be null here, and then hiding is skipped.
        if (fragment.listVisibilityController != null) {
            fragment.listVisibilityController.setVisible(false);
        }
    }

    public final StopFragment.MenuItemOwner owner;
}
