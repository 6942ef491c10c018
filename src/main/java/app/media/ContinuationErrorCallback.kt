/*
 * Bridges a Lottie failure listener to a coroutine by resuming the held continuation with the
 * reported Throwable as a failure.
 */
package app.media

import com.airbnb.lottie.LottieListener
import kotlinx.coroutines.CancellableContinuation

/**
 * 错误回调类
 * @param T Continuation 的结果类型
 */
class ContinuationErrorCallback<T>(private val continuation: CancellableContinuation<T>) :
    LottieListener<Throwable?> {
    override fun onResult(value: Throwable?) {
        // A callback after completion is ignored, so the continuation resumes at most once.
        if (!continuation.isCompleted) {
            // 以错误异常恢复Continuation
            continuation.resumeWith(Result.failure(value!!))
        }
    }
}
