// Stand-in for the maker's code library (eu.oblalix.codelib), which is not served: see the class comment.
package eu.oblalix.codelib.mapcontentview;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Stand-in for the maker's code library's bottom sheet behavior (collapsed, half-open and open),
 * which is not served. It keeps only what the itinerary screen uses: the state it is asked for
 * (6 is half-open, as in Material's BottomSheetBehavior), the list of slide listeners and the sheet
 * offsets it would lay out. It moves no view, holds none (viewRef stays null) and never calls the
 * listeners.
 */
public class ThreePhaseSheetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {

    /** Told how far the sheet is open (0 to 1) while it slides. */
    public interface SlideCallback {
        void onSlide(float slideOffset);
    }

    public final ArrayList<SlideCallback> slideCallbacks = new ArrayList<>();

    /** The sheet view once laid out; never set here. */
    public WeakReference<V> viewRef;

    /** Top of the sheet, in the parent, when half-open and when collapsed. */
    public int middleOffset;
    public int collapsedOffset;

    private int state = 4;

    /** Top of the sheet when fully open. */
    public int getExpandedOffset() {
        return 0;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
