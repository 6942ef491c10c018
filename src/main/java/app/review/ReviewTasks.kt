package app.review

import hu.torsalor.menetrend.ui.main.MainActivity
import kotlinx.coroutines.CoroutineScope

/*
 * The review tasks as coroutine bodies, for MainActivity (Java) to launch: a session starts on
 * resume, ends on pause, and the review prompt is considered once the back stack settles.
 */

class StartedUsingAppTask : suspend (CoroutineScope) -> Unit {
    /**
     * Each class wraps one suspend function so that Java can pass it as a coroutine body. The
     * scope argument is unused.
     */
    override suspend fun invoke(scope: CoroutineScope) = startedUsingAppTask()
}

/**
 * sessionTime is fixed when the task is made, not when it runs.
 */
class StoppedUsingAppTask(private val sessionTime: Long) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = stoppedUsingAppTask(sessionTime)
}

class ConsiderShowingReviewScreen(private val activity: MainActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = considerShowingReviewScreen(activity)
}
