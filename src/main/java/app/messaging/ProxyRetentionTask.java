/*
 * Background task that initializes messaging for the context and then reads the g() flag. On API
 * 29 and later it keeps the stored proxy_retention preference in step with that flag. When the
 * stored value is missing or differs, it sends a message with code 4 carrying the flag, or fails
 * at once with SERVICE_NOT_AVAILABLE if the version check falls short. Either outcome goes to
 * RetentionCallback. Finally it calls e() if g() still holds.
 */
package app.messaging;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;

import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;

public final class ProxyRetentionTask implements Runnable {
    public final FirebaseMessaging messaging;

    public ProxyRetentionTask(FirebaseMessaging messaging) {
        this.messaging = messaging;
    }

    @Override
    public final void run() {
        FirebaseMessaging messaging = this.messaging;
        Context context = messaging.c;
        MessagingInit.init(context);

        boolean hasToken = messaging.g();

        if (Build.VERSION.SDK_INT >= 29) {
            SharedPreferences prefs = ProxyPrefs.get(context);
            // A missing key forces a send; for example, stored false with g() true sends true,
            // while stored true with g() true sends nothing.
            if (!prefs.contains("proxy_retention") || prefs.getBoolean("proxy_retention", false) != hasToken) {
                H4.c_2 config = messaging.d.c;
                q5.y_2 result;
                // Below this value no request is made, and a failed task is built so the same
                // callback still runs.
                if (config.c.a() >= 241100000) {
                    Bundle data = new Bundle();
                    data.putBoolean("proxy_retention", hasToken);
                    H4.C_2 client = H4.C_2.a(config.b);
                    int msgId;
                    synchronized (client) {
                        // The id is incremented under the client's lock, so concurrent senders get
                        // distinct message ids.
                        msgId = client.d++;
                    }
                    H4.y_2 msg = new H4.y_2(msgId, 4, data);
                    result = client.b(msg);
                } else {
                    IOException err = new IOException("SERVICE_NOT_AVAILABLE");
                    result = q5.l_2.d(err);
                }
                // The callback is attached to both the real and the failed task, so it runs on
                // every send attempt.
                result.e(new q2.b_2(), new RetentionCallback(context, hasToken));
            }
        }

        // g() is read again instead of reusing hasToken, so a change made during the work above is
        // seen.
        if (messaging.g()) {
            messaging.e();
        }
    }
}
