package ui.binding;

import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import statelayout.StateLayoutBinding;

/**
 * Views of the trip loading row (layout trip_progress), found by TripFragment: the progress bar
 * shown while a request runs and the error frame hidden when one starts or ends.
 */
public final class TripProgressBinding {
    public final RelativeLayout root;

    /**
     * A nested binding rather than a view, so the error frame is reached through it.
     */
    public final StateLayoutBinding errorLayout;

    public final ProgressBar progressBar;

    /**
     * Views are stored as given, without null checks.
     */
    public TripProgressBinding(RelativeLayout root, StateLayoutBinding errorLayout, ProgressBar progressBar) {
        this.root = root;
        this.errorLayout = errorLayout;
        this.progressBar = progressBar;
    }
}
