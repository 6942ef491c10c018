package hu.torsalor.menetrend.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import hu.torsalor.menetrend.R;

/**
 * Binding for layout/place_search: a toolbar with the query field, and the results list.
 */
public final class PlaceSearchBinding implements ViewBinding {
    public final LinearLayout rootView;

    public final Toolbar toolbar;

    public final EditText text;

    public final ImageButton button;

    public final RecyclerView list;

    public PlaceSearchBinding(LinearLayout rootView, Toolbar toolbar, EditText text, ImageButton button, RecyclerView list) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.text = text;
        this.button = button;
        this.list = list;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the layout_ attributes on the XML root are not applied.
     */
    public static PlaceSearchBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static PlaceSearchBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that the layout's own root is returned, not the parent. A
        // non-null parent still supplies the layout params.
        View root = inflater.inflate(R.layout.place_search, parent, false);
        if (attachToParent) {
            // parent must not be null when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each child in field order; the first one missing is named in the exception.
     */
    public static PlaceSearchBinding bind(View rootView) {
        int id;
        // Lookups run toolbar, text, button, list. When several are missing, the earliest in that
        // order is reported.
        missingId: {
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            id = R.id.text;
            EditText text = ViewBindings.findChildViewById(rootView, id);
            if (text == null) {
                break missingId;
            }
            id = R.id.button;
            ImageButton button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }
            id = R.id.list;
            RecyclerView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }
            // The cast requires the layout's root to be a LinearLayout. Any other root type throws
            // ClassCastException.
            return new PlaceSearchBinding((LinearLayout) rootView, toolbar, text, button, list);
        }
        // This gives the full name, such as "hu.torsalor.menetrend:id/list".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
