/*
 * Continuation that receives a freshly fetched token. It saves the token as a timestamped record
 * in the shared store under a key built from the app and scope. When the token differs from the
 * cached record, or no record existed, and this is the default app, it sends a NEW_TOKEN intent
 * through IntentDispatcher. It always returns a completed task holding the new token.
 */
package app.messaging;

import android.content.SharedPreferences;
import android.util.Log;
import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessaging;

public final class TokenUpdateCallback implements q5.h_2 {
    public final FirebaseMessaging messaging;
    public final String scope;
    public final com.google.firebase.messaging.a_2.a_3 cachedToken;

    public TokenUpdateCallback(FirebaseMessaging messaging, String scope, com.google.firebase.messaging.a_2.a_3 cachedToken) {
        this.messaging = messaging;
        this.scope = scope;
        this.cachedToken = cachedToken;
    }

    @Override
    public final q5.y_2 a(Object result) {
        FirebaseMessaging messaging = this.messaging;
        String scope = this.scope;
        com.google.firebase.messaging.a_2.a_3 cachedToken = this.cachedToken;
        String newToken = (String) result;

        com.google.firebase.messaging.a_2 store = FirebaseMessaging.c(messaging.c);
        m6.e_2 app = messaging.a;
        app.a();
        // The default app gets an empty prefix, so its key with scope "*" is "|T|*|*"; other apps
        // are prefixed with app.c().
        String appKey = "[DEFAULT]".equals(app.b) ? "" : app.c();
        String currentDate = messaging.j.a();

        // Writes are synchronized on the store, so concurrent token updates to the same
        // preferences don't interleave.
        synchronized (store) {
            String tokenRecord = com.google.firebase.messaging.a_2.a_3.a(System.currentTimeMillis(), newToken, currentDate);
            if (tokenRecord != null) {
                SharedPreferences.Editor editor = store.a.edit();
                editor.putString(appKey + "|T|" + scope + "|*", tokenRecord);
                // commit writes synchronously, so the record is saved before any broadcast below.
                editor.commit();
            }
        }

        // An unchanged token causes no broadcast; only a first or different token is announced.
        if (cachedToken == null || !newToken.equals(cachedToken.a)) {
            m6.e_2 apps = messaging.a;
            apps.a();
            // Non-default apps have their token stored but get no NEW_TOKEN intent.
            if ("[DEFAULT]".equals(apps.b)) {
                if (Log.isLoggable("FirebaseMessaging", 3)) {
                    apps.a();
                }
                Intent intent = new Intent("com.google.firebase.messaging.NEW_TOKEN");
                intent.putExtra("token", newToken);
                // Routed through handleIntent, so the queue-or-service choice applies; the
                // returned task is ignored, so this method does not wait for delivery.
                new IntentDispatcher(messaging.c).handleIntent(intent);
            }
        }

        // The token is returned even when the record was null and nothing was stored.
        return q5.l_2.e(newToken);
    }
}
