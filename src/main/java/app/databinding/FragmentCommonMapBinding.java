package app.databinding;

import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import hu.torsalor.menetrend.ui.common.widget.CheckableImageButton;

/**
 * Binding for layout/fragment_common_map: the MapLibre map screen's frame and its two map buttons.
 * CommonMapFragment looks the views up itself (naming the first missing one) and builds it from them.
 */
public final class FragmentCommonMapBinding implements ViewBinding {
    /**
     * getRoot returns this frame, the view the fragment shows.
     */
    public final FrameLayout rootView;

    public final CheckableImageButton locationButton;

    public final CheckableImageButton secondaryMapButton;

    public final FrameLayout mapFrame;

    /**
     * This constructor does no lookups: the caller passes views it has already found and checked.
     */
    public FragmentCommonMapBinding(FrameLayout rootView, CheckableImageButton locationButton,
            CheckableImageButton secondaryMapButton, FrameLayout mapFrame) {
        this.rootView = rootView;
        this.locationButton = locationButton;
        this.secondaryMapButton = secondaryMapButton;
        this.mapFrame = mapFrame;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
