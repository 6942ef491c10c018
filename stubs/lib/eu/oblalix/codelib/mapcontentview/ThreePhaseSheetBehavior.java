package eu.oblalix.codelib.mapcontentview;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.util.ArrayList;

/**
 * Stand-in for the maker's code library's bottom sheet behavior (collapsed, half-open and open),
 * which is not served. It keeps only what the itinerary screen uses: the state it is asked for
 * (6 is half-open, as in Material's BottomSheetBehavior) and the list of slide listeners. It moves
 * no view and never calls the listeners.
 */
public class ThreePhaseSheetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {

    /** Told how far the sheet is open (0 to 1) while it slides. */
    public interface SlideCallback {
        void onSlide(float slideOffset);
    }

    public final ArrayList<SlideCallback> slideCallbacks = new ArrayList<>();

    private int state = 4;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
