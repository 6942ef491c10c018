package ui.binding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the root of layout/item_permission_location (the "allow location" row of a stop's board)
 * and its title; LocationPermissionAdapter looks the views up and builds it.
 */
public final class ItemPermissionLocationBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final TextView title;

    /**
     * There is no bind method here. The caller finds both views and passes them in.
     */
    public ItemPermissionLocationBinding(ConstraintLayout rootView, TextView title) {
        this.rootView = rootView;
        this.title = title;
    }

    /**
     * Returns the stored root, so code that holds only a ViewBinding gets the whole row.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
