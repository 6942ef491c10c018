package legendviews;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

import adapter.delegate.BaseViewHolder;
import adapter.delegate.ItemBinder;
import app.intents.FooterBinding;
import legend.LegendItem;

/**
 * Shows the routes list's legend footer (a LegendItem) as a footer row. Nothing in the app names
 * the legend's entries (no text or icon for a route feature), so the row stands in for them and
 * binds nothing: it only keeps the list's last route clear of the bottom edge.
 */
public final class PlaceholderDelegate extends ItemBinder {
    @Override
    public boolean isForItem(Object item) {
        return item instanceof LegendItem;
    }

    @Override
    public BaseViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // attachToParent is false: the RecyclerView attaches item views itself, so attaching here
        // would add the view twice.
        return new BaseViewHolder(FooterBinding.inflate(inflater, parent, false).getRoot());
    }

    /**
     * Left empty on purpose: the footer shows nothing that depends on the item or its payloads.
     */
    @Override
    public void bindItem(BaseViewHolder holder, Object item, List<Object> payloads) {
    }
}
