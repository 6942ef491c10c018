/*
 * Receives Firebase Cloud Messaging callbacks and hands them to the app. Incoming messages are
 * stripped of Firebase's own keys and null values before PushNotifier handles the remaining map. A
 * new token is stored in the device preferences as unsent, an update worker run is queued, and the
 * first default topic is subscribed. Both callbacks throw if the matching listener in
 * PushListeners has not been registered.
 */
package hu.torsalor.menetrend.modules.push

import androidx.collection.ArrayMap
import listeners.PushListeners
import platform.compat.PushNotifier
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import hu.torsalor.menetrend.App
import hu.torsalor.menetrend.updates.UpdateRequest
import hu.torsalor.menetrend.updates.UpdateWorker

class FirebasePushListenerService : FirebaseMessagingService()
{
    override fun onMessageReceived(message: RemoteMessage)
    {
        val data = ArrayMap<String, String>()
        for (key in message.getData().keys)
        {
            val value = message.getData().get(key)
            if (value == null) continue
            // Keys with the google. or gcm. prefixes and the three named keys are skipped, so only
            // app payload fields reach the handler.
            if (key.startsWith("google.")
                || key.startsWith("gcm.")
                || key == "from"
                || key == "message_type"
                || key == "collapse_key")
            {
                // Ignore standard Firebase keys
            }
            else
            {
                data[key] = value
            }
        }

        if (PushListeners.onPushMessageListener == null) {
            throw AssertionError("onPushMessageListener is null");
        }

        PushNotifier.handlePushMessage(this, data)
    }

    override fun onNewToken(token: String)
    {
        if (PushListeners.onNewTokenListener == null) {
            throw AssertionError("onNewTokenListener is null");
        }

        val devicePrefs = App.getInstance().devicePrefs
        devicePrefs.putString("device_token", token)
        devicePrefs.putString("device_token_type", "fcm")

        // Mark token as not sent to the server
        devicePrefs.putBoolean("device_token_sent", false)

        // Trigger the update worker
        UpdateWorker.Enqueuer.enqueue(UpdateRequest(false, true, false, null, null))

        // Subscribe to the default topic
        FirebaseMessaging.getInstance().subscribeToTopic(DEFAULT_TOPICS[0]);
    }

    companion object {
        @JvmField
        val DEFAULT_TOPICS = arrayOf("global")
    }
}
