/*
 * Connects widgets to a measuring callback. measure copies a widget's behaviors and current size
 * into the single shared MeasureState. It then lets a ConstraintLayout.b_2 callback work on that
 * state and copies the measured results back onto the widget. performLayout applies a width and
 * height to a layout while its d0 and e0 are held at zero, then passes level to the container and
 * calls its R. collectMatchWidgets fills matchConstraintWidgets with the children that have a
 * MATCH_CONSTRAINT side.
 */
package layout.measure;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;

public final class ConstraintMeasurer {
    public final l1.f_2 container;
    public final ArrayList<l1.e_2> matchConstraintWidgets = new ArrayList<>();
    /**
     * One instance is reused by every measure call, so each call overwrites the inputs and results
     * of the one before.
     */
    public final MeasureState measureState;

    public interface MeasureListener {
    }

    public static final class MeasureState {
        public boolean changed;
        public int height;
        public l1.e_2.a_2 heightBehavior;
        public int measureType;
        public int measuredBaseline;
        public int measuredHeight;
        public int measuredWidth;
        public boolean satisfied;
        public l1.e_2.a_2 widthBehavior;
        public int width;
    }

    public ConstraintMeasurer(l1.f_2 container) {
        this.measureState = new MeasureState();
        this.container = container;
    }

    /**
     * Returns the satisfied flag left in measureState after the callback runs. measureListener
     * must be a ConstraintLayout.b_2, or the cast below throws ClassCastException.
     */
    public final boolean measure(int measureType, l1.e_2 widget, MeasureListener measureListener) {
        l1.e_2.a_2[] behaviors = widget.U_3;
        MeasureState measureState = this.measureState;
        measureState.widthBehavior = behaviors[0];
        measureState.heightBehavior = behaviors[1];
        measureState.width = widget.q();
        measureState.height = widget.k();
        // Cleared first, so a callback that never sets it makes measure return false.
        measureState.satisfied = false;
        measureState.measureType = measureType;
        l1.e_2.a_2 widthBehavior = measureState.widthBehavior;
        l1.e_2.a_2 matchConstraint = l1.e_2.a_2.MATCH_CONSTRAINT;
        boolean widthMatches = widthBehavior == matchConstraint;
        boolean heightMatches = measureState.heightBehavior == matchConstraint;
        // Both checks read the same Y. A side qualifies only when it is MATCH_CONSTRAINT and Y is
        // above zero, so with Y at 0 neither behavior can be replaced below.
        boolean widthUsesRatio = widthMatches && widget.Y > 0.0f;
        boolean heightUsesRatio = heightMatches && widget.Y > 0.0f;
        l1.e_2.a_2 fixed = l1.e_2.a_2.FIXED;
        int[] constraintModes = widget.t;
        // A ratio-driven side in mode 4 is passed to the listener as fixed
        if (widthUsesRatio && constraintModes[0] == 4) {
            measureState.widthBehavior = fixed;
        }
        if (heightUsesRatio && constraintModes[1] == 4) {
            measureState.heightBehavior = fixed;
        }
        ((ConstraintLayout.b_2) measureListener).b(widget, measureState);
        // The measured values are read back only after the callback returns. measuredWidth,
        // measuredHeight, changed and measuredBaseline are written onto the widget.
        widget.O(measureState.measuredWidth);
        widget.L(measureState.measuredHeight);
        widget.E = measureState.changed;
        widget.I(measureState.measuredBaseline);
        // Reset to 0 before returning; the caller only gets the satisfied flag.
        measureState.measureType = 0;
        return measureState.satisfied;
    }

    public final void performLayout(l1.f_2 layout, int level, int width, int height) {
        // d0 and e0 are saved and kept at zero while O and L run, then restored afterwards.
        int savedMinWidth = layout.d0;
        int savedMinHeight = layout.e0;
        layout.d0 = 0;
        layout.e0 = 0;
        layout.O(width);
        layout.L(height);
        // A negative saved value comes back as 0. For example, a saved -5 is restored as 0 and a
        // saved 40 as 40.
        if (savedMinWidth < 0) {
            layout.d0 = 0;
        } else {
            layout.d0 = savedMinWidth;
        }
        if (savedMinHeight < 0) {
            layout.e0 = 0;
        } else {
            layout.e0 = savedMinHeight;
        }
        // Acts on this.container, not on the layout argument.
        this.container.u0 = level;
        this.container.R();
    }

    /**
     * Rebuilds the list on every call. A widget with both sides MATCH_CONSTRAINT is added only
     * once. An empty r0 leaves the list empty, but t0.b is still set to true.
     */
    public final void collectMatchWidgets(l1.f_2 layout) {
        this.matchConstraintWidgets.clear();
        int size = layout.r0.size();
        for (int i = 0; i < size; i++) {
            l1.e_2 widget = layout.r0.get(i);
            l1.e_2.a_2[] behaviors = widget.U_3;
            l1.e_2.a_2 horizontalBehavior = behaviors[0];
            l1.e_2.a_2 matchConstraint = l1.e_2.a_2.MATCH_CONSTRAINT;
            if (horizontalBehavior == matchConstraint || behaviors[1] == matchConstraint) {
                this.matchConstraintWidgets.add(widget);
            }
        }
        layout.t0.b = true;
    }
}
