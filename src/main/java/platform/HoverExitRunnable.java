/*
 * Runs a deferred hover exit: it clears the view's U0_3 flag, checks that the stored event O0 is
 * still an ACTION_HOVER_EXIT, then passes it to M.
 */
package platform;

import android.view.MotionEvent;

import androidx.compose.ui.platform.AndroidComposeView;

public final class HoverExitRunnable implements Runnable {

    public final AndroidComposeView view;

    public HoverExitRunnable(AndroidComposeView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        final AndroidComposeView receiver = view;
        receiver.U0_3 = false;
        final MotionEvent hoverEvent = receiver.O0;
        // If O0 holds another action by now, IllegalStateException is thrown instead of the event
        // being sent, and the flag stays cleared.
        if (hoverEvent.getActionMasked() != MotionEvent.ACTION_HOVER_EXIT) {
            throw new IllegalStateException("The ACTION_HOVER_EXIT event was not cleared.");
        }
        receiver.M(hoverEvent);
    }
}
