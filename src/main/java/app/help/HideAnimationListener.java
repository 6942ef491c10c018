/*
 * Finishes an animated hide. When the fade-out ends it clears the animation, sets the overlay GONE
 * and clears its hidden flag, so a later show starts from a visible state.
 */
package app.help;

import android.view.View;
import android.view.animation.Animation;

public final class HideAnimationListener implements Animation.AnimationListener {
    public final HelpOverlayView view;

    public HideAnimationListener(HelpOverlayView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        HelpOverlayView view = this.view;
        view.clearAnimation();
        view.setVisibility(View.GONE);
        view.hidden = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
