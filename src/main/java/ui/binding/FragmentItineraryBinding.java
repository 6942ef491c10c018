package ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import ui.binding.DetailsLayoutBinding;

/**
 * Views of layout/fragment_itinerary, found by ItineraryFragment; the map fragment goes into map.
 */
public final class FragmentItineraryBinding {
    /**
     * Typed as a plain View, so its layout class can change without changing this binding.
     */
    public final View root;

    public final CoordinatorLayout coordinator;

    /**
     * A nested binding holding its own views, not a single view.
     */
    public final DetailsLayoutBinding content;

    public final LinearLayout containerPresets;

    public final ImageView confirmButton;

    public final RelativeLayout detailsOverlay;

    public final FrameLayout map;

    public final View mapOverlay;

    public final RecyclerView recyclerView;

    /**
     * Stored as passed, with no null checks. The caller must pass the views in exactly this
     * parameter order.
     */
    public FragmentItineraryBinding(View root, CoordinatorLayout coordinator, DetailsLayoutBinding content, LinearLayout containerPresets, ImageView confirmButton, RelativeLayout detailsOverlay, FrameLayout map, View mapOverlay, RecyclerView recyclerView) {
        this.root = root;
        this.coordinator = coordinator;
        this.content = content;
        this.containerPresets = containerPresets;
        this.confirmButton = confirmButton;
        this.detailsOverlay = detailsOverlay;
        this.map = map;
        this.mapOverlay = mapOverlay;
        this.recyclerView = recyclerView;
    }
}
