package ui.binding;

import android.widget.RelativeLayout;

import com.google.android.material.tabs.TabLayout;

import hu.torsalor.menetrend.ui.common.widget.recycler.TintedFastScrollRecyclerView;

/**
 * Views of the routes screen, looked up by RoutesFragment itself: the empty state, the route list
 * and the tabs of the route groups.
 */
public final class FragmentRoutesBinding {
    public final RelativeLayout rootView;

    /**
     * The empty state, held as its own binding rather than as single views.
     */
    public final DetailsLayoutBinding details;

    public final TintedFastScrollRecyclerView list;

    public final TabLayout tabs;

    /**
     * Stored as passed, with no lookup or null check. The caller must supply every view.
     */
    public FragmentRoutesBinding(RelativeLayout rootView, DetailsLayoutBinding details, TintedFastScrollRecyclerView list, TabLayout tabs) {
        this.rootView = rootView;
        this.details = details;
        this.list = list;
        this.tabs = tabs;
    }
}
