package app.intents

import app.ui.compose.ComposeJobs
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.CoroutineContext

/**
 * Every coroutine launched here shares one job, so cancelling that job stops them all; work runs
 * on the given dispatcher.
 */
class DispatcherScope(private val dispatcher: CoroutineDispatcher) : CoroutineScope {

    private val job = ComposeJobs.newJob()

    override val coroutineContext: CoroutineContext
        get() = job + dispatcher
}
