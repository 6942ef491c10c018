/*
 * A cancellation whose message carries the timeout in milliseconds. Its stack trace is set to
 * `EmptyStackTraceElements` instead of being captured.
 */
package app.pointer

import java.util.concurrent.CancellationException

class TimeoutCancellationException(
    time: Long
) : CancellationException("Timed out waiting for $time ms") {

    override fun fillInStackTrace(): Throwable {
        stackTrace = EmptyStackTraceElements // Just use an empty stack trace
        return this
    }
}
