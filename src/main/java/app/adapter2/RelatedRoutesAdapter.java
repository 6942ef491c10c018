/*
 * Renders a related-routes item as one text view that lists each route name followed by a space.
 * Each name gets a tag-style span. When the holder has a fragment, it also gets a RelatedRouteSpan
 * that opens that route. The link movement method lets those clickable spans receive taps.
 */
package app.adapter2;

import android.text.SpannableStringBuilder;
import android.text.method.MovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import adapter.delegate.BaseViewHolder;
import adapter.delegate.ItemBinder;
import app.display.RelatedRoutesItem;
import app.text.highlight.LinkMovementHelper;
import app.transit.data.Route;
import app.ui.schedules.RouteSchedulesFragment;
import textspan.TagTextSpan;
import ui.holder.ViewPair;

public final class RelatedRoutesAdapter extends ItemBinder {

    public final RouteSchedulesFragment host;
    public RelatedRoutesAdapter(RouteSchedulesFragment control) {
        host = control;
    }
    @Override
    public final void bindItem(BaseViewHolder holder, Object item, List payloads) {
        RelatedRoutesViewHolder o = (RelatedRoutesViewHolder) holder;
        RelatedRoutesItem i = (RelatedRoutesItem) item;

        SpannableStringBuilder builder = new SpannableStringBuilder();
        Route[] routes = i.routes;
        int count = routes.length;
        int index = 0;

        Route r;
        while (index < count) {
            r = routes[index];
            builder.append(r.getName());
            // Without a fragment the names are still shown but cannot be clicked.
            if (o.host != null) {
                RelatedRouteSpan routeSpan = new RelatedRouteSpan(o, r);
                // Both spans cover exactly the name just appended: after "12 ", the name "7A" ends
                // at length 5, so the spans run from 3 to 5 and the space added next lies outside
                // them.
                builder.setSpan(routeSpan, builder.length() - r.getName().length(), builder.length(), 33);
            }

            TagTextSpan tagSpan = new TagTextSpan(((TextView) o.binding.content).getContext(), r);
            builder.setSpan(tagSpan, builder.length() - r.getName().length(), builder.length(), 33);
            // A space also follows the last name; an empty routes array leaves the text empty.
            builder.append((CharSequence) " ");
            ++index;
        }

        TextView c = (TextView) o.binding.content;
        // Without this movement method, taps are not dispatched to the clickable spans.
        MovementMethod m = LinkMovementHelper.getInstance();
        c.setMovementMethod(m);
        ((TextView) o.binding.content).setText(builder);
    }

    @Override
    public final boolean isForItem(Object item) {
        return item instanceof RelatedRoutesItem;
    }

    @Override
    public final BaseViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View rootView = inflater.inflate(2131493113, parent, false);
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        TextView textView = (TextView) rootView;
        // The single inflated text view serves as both the root and the content of the pair.
        return new RelatedRoutesViewHolder(new ViewPair(textView, textView), host);
    }

    public static final class RelatedRoutesViewHolder extends BaseViewHolder {
        public final ViewPair binding;
        public final RouteSchedulesFragment host;
        public RelatedRoutesViewHolder(ViewPair binding, RouteSchedulesFragment fragment) {
            super((TextView) binding.root, 0);
            this.binding = binding;
            this.host = fragment;
        }
    }
}
