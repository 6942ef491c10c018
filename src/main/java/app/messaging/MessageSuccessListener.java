/*
 * Success callback that treats the result as a MessagingWorker and starts its sync only while the
 * FirebaseMessaging's f.b() check passes.
 */
package app.messaging;

import com.google.firebase.messaging.FirebaseMessaging;

public final class MessageSuccessListener implements q5.f_2 {
    public final Object messaging;

    public MessageSuccessListener(Object messaging) {
        this.messaging = messaging;
    }

    @Override
    public void b(Object result) {
        MessagingWorker worker = (MessagingWorker) result;
        FirebaseMessaging messaging = (FirebaseMessaging) this.messaging;
        if (messaging.f.b()) {
            worker.startSync();
        }
    }
}
