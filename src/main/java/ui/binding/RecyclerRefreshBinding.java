package ui.binding;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import hu.torsalor.menetrend.ui.common.widget.loading.LoadingView;

/**
 * Holds a container, a loading view, a recycler view and its swipe-to-refresh wrapper; the
 * container is passed in, not looked up.
 */
public final class RecyclerRefreshBinding {
    public final FrameLayout container;

    public final LoadingView loadingView;

    public final RecyclerView recyclerView;

    public final SwipeRefreshLayout refreshLayout;

    public RecyclerRefreshBinding(FrameLayout container, LoadingView loadingView, RecyclerView recyclerView, SwipeRefreshLayout refreshLayout) {
        this.container = container;
        this.loadingView = loadingView;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
    }
}
