/*
 * Binds the legend header row: a fixed title and an icon button whose image follows the item's
 * expanded flag. createViewHolder looks up the title text and the icon button by ID, builds the
 * binding and throws if either is missing. Each holder receives the fragment so that its
 * LegendToggleListener can flip the legend state.
 */
package app.adapter2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import adapter.delegate.BaseViewHolder;
import adapter.delegate.ItemBinder;
import app.display.LegendItem;
import app.ui.schedules.RouteSchedulesFragment;
import app.ui4.ViewBindingHelper;
import ui.binding.TextImageButtonBinding;

public final class LegendAdapter extends ItemBinder {

    public final RouteSchedulesFragment host;

    public LegendAdapter(RouteSchedulesFragment host) {
        this.host = host;
    }

    @Override
    public final void bindItem(BaseViewHolder holder, Object item, List payloads) {
        LegendViewHolder o = (LegendViewHolder) holder;
        LegendItem i = (LegendItem) item;

        TextImageButtonBinding c = o.binding;
        // これ固定だね
        c.titleText.setText(2131886551);
        // アイコンは i.expanded によって切り替えてる
        int num = i.expanded ? 2131231060 : 2131231083;
        // The icon is set on every bind, so a rebind after a toggle swaps it.
        c.closeButton.setImageResource(num);
    }

    @Override
    public final boolean isForItem(Object item) {
        return item instanceof LegendItem;
    }

    @Override
    public final BaseViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View rootView = inflater.inflate(2131493112, parent, false);
        // num always holds the ID being looked up, so the exception below names the first view
        // that was not found.
        int num = 2131296686;
        TextView textView = (TextView) ViewBindingHelper.findChildView(2131296686, rootView);
        if (textView != null) {
            num = 2131296754;
            ImageButton button = (ImageButton) ViewBindingHelper.findChildView(2131296754, rootView);
            if (button != null) {
                // The root is cast to RelativeLayout; a layout with a different root type fails
                // here with ClassCastException.
                RelativeLayout layout = (RelativeLayout) rootView;
                return new LegendViewHolder(new TextImageButtonBinding(layout, textView, button), this.host);
            }
        }
        String prefix = "Missing required view with ID: ";
        String res = rootView.getResources().getResourceName(num);
        // Thrown when a required child is missing, with that ID's resource name in the message.
        throw new NullPointerException(prefix.concat(res));
    }

    /**
     * A static holder, so the fragment is passed in explicitly rather than taken from the adapter.
     */
    public static final class LegendViewHolder extends BaseViewHolder {

        public final TextImageButtonBinding binding;
        public final RouteSchedulesFragment host;

        public LegendViewHolder(TextImageButtonBinding binding, RouteSchedulesFragment routeSchedulesFragment) {
            super(binding.rootView);
            this.binding = binding;
            this.host = routeSchedulesFragment;
            // Each holder gets one listener, which reads host on every click, so a null host makes
            // the click do nothing.
            LegendToggleListener listener = new LegendToggleListener(this);
            this.binding.closeButton.setOnClickListener(listener);
        }
    }
}
