package ui.binding;

import android.view.ViewStub;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Views of the directions results screen, looked up by ResultsView itself: the option buttons, the
 * stub of the recent places list shown before a search, and the results list in its
 * pull-to-refresh layout.
 */
public final class ResultsBinding {
    public final RelativeLayout root;

    public final ButtonsBinding buttons;

    /**
     * Once inflated, a ViewStub leaves the hierarchy. After that this field still points at the
     * detached stub, not at the inflated list.
     */
    public final ViewStub recentsStub;

    public final RecyclerView results;

    public final SwipeRefreshLayout swipeRefresh;

    /**
     * Stored as passed, with no lookup or null check.
     */
    public ResultsBinding(RelativeLayout root, ButtonsBinding buttons, ViewStub recentsStub, RecyclerView results, SwipeRefreshLayout swipeRefresh) {
        this.root = root;
        this.buttons = buttons;
        this.recentsStub = recentsStub;
        this.results = results;
        this.swipeRefresh = swipeRefresh;
    }
}
