package app.welrozo

import kotlinx.coroutines.CoroutineScope

class SyncTopicSubscriptionsAsyncLambda {
    /**
     * Declared as a CoroutineScope extension, so it is only callable with a scope as receiver.
     */
    suspend operator fun CoroutineScope.invoke() {
        WelroZoHelper.syncTopicSubscriptions()
    }
}
