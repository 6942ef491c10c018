/*
 * Bridges Retrofit's callback-based Call to coroutines. await and awaitNullable enqueue the call,
 * resume the suspended caller from the callback, and cancel the call if the coroutine is
 * cancelled. suspendAndThrow suspends and delivers an exception later on another dispatcher.
 */
package app.retrofit

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Invocation
import retrofit2.Response

suspend fun <T> await(call: Call<T>): T =suspendCancellableCoroutine { continuation ->
    continuation.invokeOnCancellation {
        call.cancel()
    }
    call.enqueue(object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
            // isSuccessful means a status from 200 to 299. Any other status resumes the caller
            // with an HttpException that carries the response.
            if (response.raw().isSuccessful) {
                val body = response.body()
                // A successful response can still have no body, for example a 204 for a method
                // declared non-null. The error then names the service and method taken from the
                // request's Invocation tag.
                if (body == null) {
                    val invocation = call.request().tag(Invocation::class.java)!!
                    val e = KotlinNullPointerException(
                        "Response from " +
                                invocation.service().name + '.' + invocation.method().name +
                                " was null but response body type was declared as non-null"
                    )
                    continuation.resumeWithException(e)
                } else {
                    continuation.resume(body)
                }
            } else {
                continuation.resumeWithException(HttpException(response))
            }
        }

        override fun onFailure(call: Call<T>, t: Throwable) {
            continuation.resumeWithException(t)
        }
    })
}

suspend fun <T : Any> awaitNullable(call: Call<T?>): T? =suspendCancellableCoroutine { continuation ->
    continuation.invokeOnCancellation {
        call.cancel()
    }
    call.enqueue(object : Callback<T?> {
        override fun onResponse(call: Call<T?>, response: Response<T?>) {
            if (response.raw().isSuccessful) {
                // Here a missing body is allowed, and the caller is resumed with null.
                continuation.resume(response.body())
            } else {
                continuation.resumeWithException(HttpException(response))
            }
        }

        override fun onFailure(call: Call<T?>, t: Throwable) {
            continuation.resumeWithException(t)
        }
    })
}

suspend fun suspendAndThrow(e: Throwable): Nothing = suspendCoroutineUninterceptedOrReturn<Nothing> { cont ->
    Dispatchers.Default.dispatch(cont.context, ResumeWithExceptionTask(cont, e))
    COROUTINE_SUSPENDED
}
