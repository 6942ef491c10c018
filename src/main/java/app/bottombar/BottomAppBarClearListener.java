/*
 * Animator listener that sets the held BottomAppBar's field y0 to null when the animation ends;
 * the start callback changes nothing.
 */
package app.bottombar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.bottomappbar.BottomAppBar;

public final class BottomAppBarClearListener extends AnimatorListenerAdapter {
    public final BottomAppBar bar;

    public BottomAppBarClearListener(BottomAppBar bar) {
        this.bar = bar;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        BottomAppBar bottomAppBar = this.bar;
        // getClass() serves only as a null check, so a null bar throws NullPointerException here
        // before the field write.
        bottomAppBar.getClass();
        bottomAppBar.y0 = null;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        BottomAppBar bottomAppBar = this.bar;
        bottomAppBar.getClass();
    }
}
