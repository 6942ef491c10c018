package ui.binding;

import android.widget.FrameLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import hu.torsalor.menetrend.ui.common.widget.recycler.TintedRecyclerView;

/**
 * Views of the trip screen, looked up by TripFragment itself: the error state, the stop list and
 * the pull-to-refresh layout around it.
 */
public final class TripFragmentBinding {
    public final FrameLayout rootView;

    /**
     * A nested binding, not a view; the error state's views are reached through it.
     */
    public final DetailsLayoutBinding errorState;

    public final TintedRecyclerView recycler;

    public final SwipeRefreshLayout swipeRefresh;

    /**
     * Nothing is checked here; whoever builds this must already have found every view.
     */
    public TripFragmentBinding(FrameLayout rootView, DetailsLayoutBinding errorState, TintedRecyclerView recycler, SwipeRefreshLayout swipeRefresh) {
        this.rootView = rootView;
        this.errorState = errorState;
        this.recycler = recycler;
        this.swipeRefresh = swipeRefresh;
    }
}
