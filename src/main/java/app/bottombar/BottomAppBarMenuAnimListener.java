/*
 * Animator listener that, once the animation ends, calls the bar's G with the stored menu view,
 * offset and hide flag, unless the animation was cancelled. The Animator framework still calls
 * onAnimationEnd after a cancel, so onAnimationCancel only records the cancel, and the end
 * callback checks that flag.
 */
package app.bottombar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.appcompat.widget.ActionMenuView;

import com.google.android.material.bottomappbar.BottomAppBar;

public final class BottomAppBarMenuAnimListener extends AnimatorListenerAdapter {
    public boolean cancelled;
    public final BottomAppBar bar;
    public final boolean hideMenu;
    public final ActionMenuView menuView;
    public final int offset;

    public BottomAppBarMenuAnimListener(BottomAppBar bar, ActionMenuView menuView, int offset, boolean hideMenu) {
        this.bar = bar;
        this.menuView = menuView;
        this.offset = offset;
        this.hideMenu = hideMenu;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        this.cancelled = true;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        if (!this.cancelled) {
            BottomAppBar bottomAppBar = this.bar;
            bottomAppBar.getClass();
            // The last argument is always false from this listener.
            bottomAppBar.G(this.menuView, this.offset, this.hideMenu, false);
        }
    }
}
