package listeners

import platform.compat.PushNotifier

/**
 * The handlers that push messages and new push tokens reach, registered by App.onCreate once the
 * app is set up. FirebasePushListenerService refuses a message or a token that arrives while they
 * are unset, so none is handled before the app's settings and billing state can be read.
 */
object PushListeners {
    /** Shows or applies an incoming push message ([PushNotifier.handlePushMessage]). */
    @JvmField
    var onPushMessageListener: PushNotifier? = null

    /** Takes a new push token; the token itself is stored and sent by the service's onNewToken. */
    @JvmField
    var onNewTokenListener: PushNotifier? = null
}
