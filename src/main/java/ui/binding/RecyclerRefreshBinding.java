/*
 * Wraps the recycler_refresh layout: a FrameLayout holding a LoadingView, a RecyclerView and a
 * SwipeRefreshLayout. inflate builds the views, adds them to parent on request, and passes them to
 * bind. bind finds each child by id, or throws a NullPointerException naming the first missing id.
 * The root is kept in the field named container, and getRoot returns it.
 */
package ui.binding;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import hu.torsalor.menetrend.ui.common.widget.loading.LoadingView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import hu.torsalor.menetrend.R;

public final class RecyclerRefreshBinding implements ViewBinding {
    /**
     * Holds the root view itself, not a child looked up by id.
     */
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

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return container;
    }

    public static RecyclerRefreshBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The view is inflated unattached, so it is added only by the addView below. Passing true
        // for attachToParent requires a non-null parent.
        View root = inflater.inflate(R.layout.recycler_refresh, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each child in constructor order; the first one missing is named in the exception.
     */
    public static RecyclerRefreshBinding bind(View rootView) {
        int id;
        // Lookups run in the order loadingView, recyclerView, refreshLayout. A failure breaks out
        // with id still set to that view, so if recyclerView is missing, the message names
        // recyclerView and refreshLayout is never searched.
        missingId: {
            id = R.id.loadingView;
            LoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }
            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            id = R.id.refreshLayout;
            SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }
            // The root must be a FrameLayout, or this cast throws ClassCastException.
            return new RecyclerRefreshBinding((FrameLayout) rootView, loadingView, recyclerView, refreshLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
