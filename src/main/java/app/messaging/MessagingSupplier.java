/*
 * Supplier whose get always returns null.
 */
package app.messaging;

import com.google.firebase.messaging.FirebaseMessaging;

public final class MessagingSupplier implements D6.a_2 {
    @Override
    public final Object get() {
        com.google.firebase.messaging.a_2 messaging = FirebaseMessaging.m;
        return null;
    }
}
