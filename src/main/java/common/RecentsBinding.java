package common;

import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of layout/view_recents, inflated from the results screen ViewStub.
 */
public final class RecentsBinding {
    public final FrameLayout root;

    public final TextView emptyText;

    public final RecyclerView list;

    /**
     * Holds views that were found elsewhere; nothing here looks them up or checks them for null.
     */
    public RecentsBinding(FrameLayout root, TextView emptyText, RecyclerView list) {
        this.root = root;
        this.emptyText = emptyText;
        this.list = list;
    }
}
