/*
 * Event callback that calls h() on the enclosing FirebaseMessaging instance when the held object's
 * b() check passes, and does nothing otherwise.
 */
package app.messaging;

import com.google.firebase.messaging.FirebaseMessaging;

public final class AutoInitListener implements A6.b_2 {
    public final FirebaseMessaging.a_2 messaging;

    public AutoInitListener(FirebaseMessaging.a_2 messaging) {
        this.messaging = messaging;
    }

    @Override
    public final void a(A6.a_2 event) {
        FirebaseMessaging.a_2 listener = this.messaging;
        if (listener.b()) {
            com.google.firebase.messaging.a_2 m = FirebaseMessaging.m;
            listener.this$0.h();
        }
    }
}
