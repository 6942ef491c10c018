/*
 * Bridges a Lottie result listener to a coroutine by resuming the held continuation successfully
 * with the delivered value, unless it has already completed.
 */
package app.media

import com.airbnb.lottie.LottieListener
import kotlinx.coroutines.CancellableContinuation

/**
 * 结果回调类
 * @param T 结果值的类型
 */
class ContinuationResultCallback<T>(private val continuation: CancellableContinuation<T>) :
    LottieListener<T> {
    override fun onResult(result: T) {
        if (!continuation.isCompleted) {
            // 恢复Continuation并传递结果值
            continuation.resumeWith(Result.success(result))
        }
    }
}
