package app.actions;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import hu.torsalor.menetrend.R;

/**
 * Binding for layout/fragment_widget_config: the favourites to choose from, or a text when there are none.
 */
public final class WidgetConfigBinding implements ViewBinding {
    public final FrameLayout rootView;

    public final RecyclerView recyclerView;

    public final TextView emptyText;

    public WidgetConfigBinding(FrameLayout rootView, RecyclerView recyclerView, TextView emptyText) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.emptyText = emptyText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Looks up each child in field order; the first one missing is named in the exception.
     */
    public static WidgetConfigBinding bind(View rootView) {
        int id;
        // The labelled block is left at the first missing view, with id still holding that view's
        // id for the message.
        missingId: {
            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            id = R.id.emptyText;
            TextView emptyText = ViewBindings.findChildViewById(rootView, id);
            if (emptyText == null) {
                break missingId;
            }
            // The root is cast without a check, so the layout's root must be a FrameLayout.
            return new WidgetConfigBinding((FrameLayout) rootView, recyclerView, emptyText);
        }
        // getResourceName gives the full package:type/name form, so the message names the missing
        // view exactly.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
