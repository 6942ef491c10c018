/*
 * Slides the indicator between tabs, moving its left and right edges from view's indicator bounds
 * to view2's on different curves while keeping the drawable's top and bottom. One edge uses 1 -
 * cos(offset·π/2), the other sin(offset·π/2); both are 0 at offset 0 and 1 at offset 1, and the
 * sine is larger everywhere in between.
 */
package app.tabs;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import anim.AnimMath;

import com.google.android.material.tabs.TabIndicatorInterpolator;
import com.google.android.material.tabs.TabLayout;

public final class TabSlideAnimation extends TabIndicatorInterpolator {
    @Override
    public final void updateIndicatorForOffset(TabLayout tabLayout, View view, View view2, float offset, Drawable drawable) {
        RectF startBounds = TabIndicatorInterpolator.calculateIndicatorWidthForTab(tabLayout, view);
        RectF endBounds = TabIndicatorInterpolator.calculateIndicatorWidthForTab(tabLayout, view2);
        float leftFraction;
        float rightFraction;
        // The leading edge accelerates while the trailing edge decelerates.
        if (startBounds.left < endBounds.left) {
            // With the target to the right, the right edge gets the sine: at offset 0.5 the left
            // fraction is about 0.29 and the right about 0.71. Equal left positions fall to the
            // else branch.
            leftFraction = (float) (1.0 - Math.cos((offset * 3.141592653589793d) / 2.0));
            rightFraction = (float) Math.sin((offset * 3.141592653589793d) / 2.0);
        } else {
            leftFraction = (float) Math.sin((offset * 3.141592653589793d) / 2.0);
            rightFraction = (float) (1.0 - Math.cos((offset * 3.141592653589793d) / 2.0));
        }
        drawable.setBounds(AnimMath.lerp(leftFraction, (int) startBounds.left, (int) endBounds.left), drawable.getBounds().top, AnimMath.lerp(rightFraction, (int) startBounds.right, (int) endBounds.right), drawable.getBounds().bottom);
    }
}
