/*
 * Supplies rows for MoreButtonItem entries: a text line plus an optional show-more button.
 * createViewHolder builds the holder from the inflated layout, and bindItem sets the text and
 * shows or hides the button. The holder routes the button's click through ActionClickListener2
 * action 0, which clears excludeTerminuses on the RouteSchedulesFragment and requests both its
 * schedule and stop reloads.
 */
package app.adapter2;

import adapter.delegate.BaseViewHolder;
import adapter.delegate.ItemBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import app.display.MoreButtonItem;
import app.ui.schedules.RouteSchedulesFragment;
import androidx.viewbinding.ViewBindings;
import hu.torsalor.menetrend.R;

import java.util.List;

import shared.ViewTriple;

public final class MoreButtonDelegate extends ItemBinder {

    public final RouteSchedulesFragment presenter;

    public MoreButtonDelegate(RouteSchedulesFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean isForItem(Object item) {
        return item instanceof MoreButtonItem;
    }

    @Override
    public BaseViewHolder createViewHolder(LayoutInflater inflater,
                                           ViewGroup parent) {
        View view = inflater.inflate(2131493109, parent, false);
        // Each missingId assignment comes before the lookup it describes, so the thrown
        // NullPointerException names the first absent view.
        int missingId = 2131296479;
        Button button = (Button) ViewBindings.findChildViewById(view, 2131296479);
        if (button != null) {
            missingId = 2131296624;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, 2131296624);
            if (textView != null) {
                LinearLayout root = (LinearLayout) view;
                // ViewTriple holds root, button and text in that order; bindItem and the view
                // holder read them back as first, second and third.
                ViewTriple binding = new ViewTriple(root, button, textView);
                return new MoreButtonDelegate.MoreButtonViewHolder(binding, presenter);
            }
        }
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    @Override
    public void bindItem(
            BaseViewHolder holder,
            Object item,
            List payloads) {
        MoreButtonViewHolder viewHolder = (MoreButtonViewHolder) holder;
        MoreButtonItem moreItem = (MoreButtonItem) item;
        ViewTriple binding = viewHolder.binding;
        ((TextView) binding.third).setText(moreItem.text);

        Button button = (Button) binding.second;
        // The label is reset on every bind where the button is shown; when hidden, GONE removes
        // the button from layout and its text is left as is.
        if (moreItem.showButton) {
            button.setVisibility(View.VISIBLE);
            button.setText(R.string.show_more);
        } else {
            button.setVisibility(View.GONE);
        }
    }

    public static final class MoreButtonViewHolder extends BaseViewHolder {
        public final ViewTriple binding;

        public final RouteSchedulesFragment presenter;

        public MoreButtonViewHolder(ViewTriple binding,
                                    RouteSchedulesFragment presenter) {
            super((LinearLayout) binding.first);
            this.binding = binding;
            this.presenter = presenter;

            ((Button) binding.second).setOnClickListener(new ActionClickListener2(0, this));
        }
    }
}
