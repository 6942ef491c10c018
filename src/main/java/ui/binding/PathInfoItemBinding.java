package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import hu.torsalor.menetrend.R;

/**
 * Binding for layout/item_path_info: the summary row of a planned path.
 */
public final class PathInfoItemBinding implements ViewBinding {
    public final LinearLayout rootView;

    public final TextView title;

    public final TextView time;

    public final TextView details;

    public final ComposeView airQualityIcon;

    public PathInfoItemBinding(LinearLayout rootView, TextView title, TextView time, TextView details, ComposeView airQualityIcon) {
        this.rootView = rootView;
        this.title = title;
        this.time = time;
        this.details = details;
        this.airQualityIcon = airQualityIcon;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without attaching, so layout params come from parent while the row's own root is
     * returned.
     */
    public static PathInfoItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_path_info, parent, false);
        // parent must be non-null when attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each child in field order; the first one missing is named in the exception.
     */
    public static PathInfoItemBinding bind(View rootView) {
        int id;
        // Each missing view breaks out with id still holding its id, so the exception names the
        // first absent child in field order.
        missingId: {
            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }
            id = R.id.time;
            TextView time = ViewBindings.findChildViewById(rootView, id);
            if (time == null) {
                break missingId;
            }
            id = R.id.details;
            TextView details = ViewBindings.findChildViewById(rootView, id);
            if (details == null) {
                break missingId;
            }
            // A ComposeView, so its content is set through Compose rather than as an image.
            id = R.id.air_quality_icon;
            ComposeView airQualityIcon = ViewBindings.findChildViewById(rootView, id);
            if (airQualityIcon == null) {
                break missingId;
            }
            // The cast assumes item_path_info's root is a LinearLayout. Any other root throws
            // ClassCastException.
            return new PathInfoItemBinding((LinearLayout) rootView, title, time, details, airQualityIcon);
        }
        // Reached only through a break.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
