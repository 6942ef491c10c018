package ui.binding;

import android.widget.RelativeLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import ui.binding.DetailsLayoutBinding;

/**
 * Views of the news list screen, found by NewsListFragment.
 */
public final class NewsListBinding {
    public final RelativeLayout root;

    /**
     * A nested binding with views of its own.
     */
    public final DetailsLayoutBinding details;

    public final RecyclerView list;

    public final SwipeRefreshLayout swipeContainer;

    /**
     * Stored as passed, with no null checks. The caller supplies each view in this order.
     */
    public NewsListBinding(RelativeLayout root, DetailsLayoutBinding details, RecyclerView list, SwipeRefreshLayout swipeContainer) {
        this.root = root;
        this.details = details;
        this.list = list;
        this.swipeContainer = swipeContainer;
    }
}
