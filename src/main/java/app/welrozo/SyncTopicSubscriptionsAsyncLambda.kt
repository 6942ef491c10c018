package app.welrozo

import kotlinx.coroutines.CoroutineScope

class SyncTopicSubscriptionsAsyncLambda : suspend (CoroutineScope) -> Unit {
    /**
     * A suspend function type, so App (Java) can hand it to launch as the coroutine body.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        WelroZoHelper.sendSubscriptions()
    }
}
