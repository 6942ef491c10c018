/*
 * Jumps the indicator at the halfway point instead of sliding: below offset 0.5 it takes view's
 * indicator bounds, from 0.5 on view2's, keeping the drawable's top and bottom. Alpha comes from
 * AnimMath.lerpInRange over each half separately and is scaled by 255, truncating.
 */
package app.tabs;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import anim.AnimMath;

import com.google.android.material.tabs.TabIndicatorInterpolator;
import com.google.android.material.tabs.TabLayout;

public final class TabFadeAnimation extends TabIndicatorInterpolator {
    @Override
    public final void updateIndicatorForOffset(TabLayout tabLayout, View view, View view2, float offset, Drawable drawable) {
        RectF bounds = TabIndicatorInterpolator.calculateIndicatorWidthForTab(tabLayout, offset < 0.5f ? view : view2);
        float alpha = offset < 0.5f ? AnimMath.lerpInRange(1.0f, 0.0f, 0.0f, 0.5f, offset) : AnimMath.lerpInRange(0.0f, 1.0f, 0.5f, 1.0f, offset);
        drawable.setBounds((int) bounds.left, drawable.getBounds().top, (int) bounds.right, drawable.getBounds().bottom);
        drawable.setAlpha((int) (alpha * 255.0f));
    }
}
