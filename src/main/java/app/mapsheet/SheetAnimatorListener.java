/*
 * Forwards each animation frame's value to the behavior's current sheetShape, and skips the frame
 * while no shape is set.
 */
package app.mapsheet;

import Q5.f_2;

import android.animation.ValueAnimator;

import eu.oblalix.codelib.mapcontentview.ThreePhaseSheetBehavior;

public final class SheetAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final ThreePhaseSheetBehavior behavior;

    public SheetAnimatorListener(ThreePhaseSheetBehavior behavior) {
        this.behavior = behavior;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator anim) {
        // getAnimatedValue returns an Object, so this unboxing cast works only for an animator
        // that produces Float values.
        float progress = (float) anim.getAnimatedValue();
        f_2 shape = behavior.sheetShape;
        if (shape != null) {
            shape.l(progress);
        }
    }
}
