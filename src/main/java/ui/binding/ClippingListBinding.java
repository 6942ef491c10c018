package ui.binding;

import android.widget.FrameLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import hu.torsalor.menetrend.ui.common.widget.recycler.ClippingRecyclerView;

/**
 * Holds a container, a clipping recycler view and the swipe-to-refresh wrapper around it.
 */
public final class ClippingListBinding {
    public final FrameLayout container;

    public final ClippingRecyclerView recyclerView;

    public final SwipeRefreshLayout refreshLayout;

    public ClippingListBinding(FrameLayout container, ClippingRecyclerView recyclerView, SwipeRefreshLayout refreshLayout) {
        this.container = container;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
    }
}
