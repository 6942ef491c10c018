/*
 * Holds a FrameLayout root with a ClippingRecyclerView and a SwipeRefreshLayout. The constructor
 * stores them as root, recycler and swipeRefresh, with no lookup or check.
 */
package ui.binding;

import android.widget.FrameLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import hu.torsalor.menetrend.ui.common.widget.recycler.ClippingRecyclerView;

public final class ClippingListBinding {
    public final FrameLayout root;

    public final ClippingRecyclerView recycler;

    public final SwipeRefreshLayout swipeRefresh;

    public ClippingListBinding(FrameLayout container, ClippingRecyclerView recyclerView, SwipeRefreshLayout refreshLayout) {
        this.root = container;
        this.recycler = recyclerView;
        this.swipeRefresh = refreshLayout;
    }
}
