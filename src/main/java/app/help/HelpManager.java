/*
 * Shows and dismisses a help overlay that appears once per screen key. show installs the steps and
 * a listener into the overlay and fades it in. The overlay's button routes back here to hide it,
 * and hide records the key in private preferences so shouldShow refuses that key afterwards. A
 * global setting can turn all help off, and step events from the overlay are forwarded to the
 * caller's listener.
 */
package app.help;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import hu.torsalor.menetrend.App;
import hu.torsalor.menetrend.R;
import hu.torsalor.menetrend.ui.main.MainActivity;

import listeners.HelpStepListener;

public final class HelpManager implements SettingsFragment {

    /**
     * Holds one boolean per help key, stored under "screen_shown_" followed by the key.
     */
    public static SharedPreferences prefs;

    public HelpStepListener dismissListener;

    public HelpOverlayView overlay;
    /**
     * Stays non-null while an overlay is open, and serves as the busy flag that shouldShow and
     * show check.
     */
    public String helpKey;
    public MainActivity activity;

    @SuppressLint("CommitPrefEdits")
    public static void markShown(String helpKey) {
        if (prefs == null)
            prefs = App.getInstance().getSharedPreferences("help-manager", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("screen_shown_" + helpKey, true).apply();
    }

    public void hide(boolean animate) {
        if (overlay.getVisibility() != View.GONE) {
            // The animated path sets hidden so the highlight loop stops during the 300 ms fade.
            // HideAnimationListener then sets the overlay GONE and clears hidden.
            if (animate) {
                overlay.hidden = true;
                Animation anim = new AlphaAnimation(1, 0);
                anim.setDuration(300);
                anim.setAnimationListener(new HideAnimationListener(overlay));
                overlay.startAnimation(anim);
            } else {
                overlay.clearAnimation();
                overlay.hidden = false;
                overlay.setVisibility(View.GONE);
            }
        }
        if (helpKey != null) {
            markShown(helpKey);
        }
        // The listener is captured and the fields are cleared before onClosed runs, so a callback
        // that opens a new overlay starts from a clean state.
        SettingsFragment listener = dismissListener;
        helpKey = null;
        dismissListener = null;
        overlay.currentView = null;
        overlay.removeAllViews();
        if (listener != null) {
            listener.onClosed();
        }
    }

    @Override
    public void onOptionSelected(int id) {
        if (id == R.id.button) {
            hide(true);
        }
    }

    @Override
    public void onStepShown(View stepView) {
        SettingsFragment listener = dismissListener;
        if (listener != null) {
            listener.onStepShown(stepView);
        }
    }

    @Override
    public void onStepClicked(View view) {
        HelpStepListener listener = dismissListener;
        if (listener != null) {
            listener.onStepClicked(view);
        }
    }

    @Override
    public void onClosed() {
    }

    public boolean shouldShow(String helpKey) {
        if (!App.getInstance().prefs.getBoolean("pref_show_help", true)) {
            return false;
        }

        boolean alreadyShown = prefs.getBoolean("screen_shown_".concat(helpKey), false);
        // Example: with help enabled and key "map" never shown, this returns true only if no other
        // overlay is open.
        return !alreadyShown && this.helpKey == null;
    }

    public synchronized void show(HelpSteps helpSteps, String helpKey, HelpStepListener listener) {
        if (this.helpKey != null) {
            timber.log.Timber.Forest.i("Attempted to open help overlay twice: %s", helpKey);
            // A second show replaces the open overlay at once, without animation. That also marks
            // the old key as shown and notifies its listener.
            hide(false);
        }
        this.dismissListener = listener;
        this.helpKey = helpKey;
        overlay.setListener(this);
        overlay.setHelpOverlay(helpSteps);

        overlay.setVisibility(View.VISIBLE);
        Animation anim = new AlphaAnimation(0, 1);
        anim.setDuration(300);
        overlay.startAnimation(anim);
    }
}
