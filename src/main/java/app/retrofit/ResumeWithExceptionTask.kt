/*
 * Runnable that resumes a continuation with an exception, going through intercepted() so the
 * resume runs on that continuation's dispatcher.
 */
package app.retrofit

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.resumeWithException

class ResumeWithExceptionTask(val continuation: Continuation<Nothing>, val e: Throwable) : Runnable {

    override fun run() {
        continuation.intercepted().resumeWithException(e)
    }
}
