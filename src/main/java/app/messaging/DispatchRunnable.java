/*
 * Runnable that picks its action from kind. Kind 0 casts target to FirebaseMessaging and calls h()
 * when its f.b() check passes. Any other kind passes target, cast to Q2.e_2, to Q2.e_2.b. A target
 * of the wrong type throws ClassCastException.
 */
package app.messaging;

import com.google.firebase.messaging.FirebaseMessaging;

public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public DispatchRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                FirebaseMessaging messaging = (FirebaseMessaging) target;
                if (messaging.f.b()) {
                    messaging.h();
                }
                break;
            default:
                Q2.e_2.b((Q2.e_2) target);
                break;
        }
    }
}
