/*
 * Click handler that reaches the fragment through two levels of owners and hides its list.
 */
package app.ui3;

import android.view.View;

public final class HideOnClickListener implements View.OnClickListener {
    public HideOnClickListener(final StopFragment.ItemClickOwner.InnerClickOwner itemClickOwner) {
        this.owner = itemClickOwner;
    }

    @Override
    public final void onClick(final View v) {
        // The fragment is looked up through the owner chain each time a click arrives.
        StopFragment fragment = this.owner.itemClickOwner.fragment;

        fragment.listVisibilityController.setVisible(false);
    }

    public final StopFragment.ItemClickOwner.InnerClickOwner owner;
}
