package layouts;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import hu.torsalor.menetrend.R;
import hu.torsalor.menetrend.ui.common.widget.recycler.ClippingRecyclerView;

/**
 * Binding for layout/fragment_favorites: the favorites list inside its pull-to-refresh layout, and
 * the text shown when the folder is empty.
 */
public final class ListScreenViews implements ViewBinding {
    public final FrameLayout rootView;

    public final ClippingRecyclerView recyclerView;

    public final SwipeRefreshLayout refreshLayout;

    public final TextView emptyText;

    public ListScreenViews(FrameLayout rootView, ClippingRecyclerView recyclerView, SwipeRefreshLayout refreshLayout, TextView emptyText) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.emptyText = emptyText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Looks up each required child in field order; the first one missing is named in the exception.
     */
    public static ListScreenViews bind(View rootView) {
        // Holds the id being looked up, so the exception after the block names the view that was
        // missing.
        int id;
        // A missing view breaks out of this labeled block; only a complete set of views reaches
        // the return.
        missingId: {
            id = R.id.recyclerView;
            ClippingRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            id = R.id.refreshLayout;
            SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }
            id = R.id.emptyText;
            TextView emptyText = ViewBindings.findChildViewById(rootView, id);
            if (emptyText == null) {
                break missingId;
            }
            // The cast assumes the layout's root is a FrameLayout; any other root type throws
            // ClassCastException.
            return new ListScreenViews((FrameLayout) rootView, recyclerView, refreshLayout, emptyText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // getResourceName gives the full name, package:id/entry, so the message says which
        // required view the layout lacks.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
