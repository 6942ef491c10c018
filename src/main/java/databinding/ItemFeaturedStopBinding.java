package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import hu.torsalor.menetrend.R;
import hu.torsalor.menetrend.ui.common.widget.loading.LoadingView;
import hu.torsalor.menetrend.ui.common.widget.recycler.ClippingRecyclerView;

/**
 * Binding for layout/fragment_stops: the stop list with its place bar and loading view.
 */
public final class ItemFeaturedStopBinding implements ViewBinding {
    public final RelativeLayout rootView;

    public final LinearLayout topBar;

    public final TextView name;

    public final Button button;

    public final LoadingView nativeAd;

    public final ClippingRecyclerView container;

    public ItemFeaturedStopBinding(RelativeLayout rootView, LinearLayout topBar, TextView name, Button button, LoadingView nativeAd, ClippingRecyclerView container) {
        this.rootView = rootView;
        this.topBar = topBar;
        this.name = name;
        this.button = button;
        this.nativeAd = nativeAd;
        this.container = container;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Looks up each child in field order; the first one missing is named in the exception.
     */
    public static ItemFeaturedStopBinding bind(View rootView) {
        int id;
        missingId: {
            // id is set before each lookup, so a break reports the first missing view in field
            // order.
            id = R.id.topBar;
            LinearLayout topBar = ViewBindings.findChildViewById(rootView, id);
            if (topBar == null) {
                break missingId;
            }
            id = R.id.name;
            TextView name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }
            id = R.id.button;
            Button button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }
            id = R.id.nativeAd;
            LoadingView nativeAd = ViewBindings.findChildViewById(rootView, id);
            if (nativeAd == null) {
                break missingId;
            }
            id = R.id.container;
            ClippingRecyclerView container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }
            // Reached only when all five children were found; the root must be a RelativeLayout
            // for the cast.
            return new ItemFeaturedStopBinding((RelativeLayout) rootView, topBar, name, button, nativeAd, container);
        }
        // id still holds the failed lookup, since every break leaves it unchanged.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
