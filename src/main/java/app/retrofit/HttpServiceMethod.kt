/*
 * Turns a service-method invocation into a return value. invoke builds a fresh OkHttpCall from the
 * request factory, call factory and response converter, then hands it to the subclass's adapt.
 * CallAdapted returns whatever its CallAdapter makes of the call. The two suspend variants adapt
 * the call, take the caller's continuation from the last argument and start the await logic on it,
 * returning either an immediate result or COROUTINE_SUSPENDED. Errors raised while starting reach
 * the caller later through that continuation, by way of suspendAndThrow.
 */
package app.retrofit

import callback.ResponseCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.OkHttpCall
import retrofit2.RequestFactory
import retrofit2.Response
import retrofit2.ServiceMethod

abstract class HttpServiceMethod<ResponseT, ReturnT> : ServiceMethod<ReturnT> {
    val requestFactory: RequestFactory

    val callFactory: okhttp3.Call.Factory

    val responseConverter: Converter<ResponseBody, ResponseT>

    constructor(requestFactory: RequestFactory, callFactory: okhttp3.Call.Factory, responseConverter: Converter<ResponseBody, ResponseT>) {
        this.requestFactory = requestFactory
        this.callFactory = callFactory
        this.responseConverter = responseConverter
    }

    @Suppress("UNCHECKED_CAST")
    final override fun invoke(instance: Any?, args: Array<Any?>?): ReturnT {
        // A new OkHttpCall is built on each invocation, so no call object is reused. The unchecked
        // cast to ReturnT relies on adapt returning the type the subclass declares.
        return adapt(OkHttpCall<ResponseT>(requestFactory, instance, args, callFactory, responseConverter), args) as ReturnT
    }

    abstract fun adapt(call: OkHttpCall<ResponseT>, args: Array<Any?>?): Any?

    class SuspendBodyNullable<ResponseT> : HttpServiceMethod<ResponseT, Any> {
        val callAdapter: CallAdapter<ResponseT, Call<ResponseT>>

        val isNullable: Boolean

        constructor(requestFactory: RequestFactory, callFactory: okhttp3.Call.Factory, responseConverter: Converter<ResponseBody, ResponseT>, callAdapter: CallAdapter<ResponseT, Call<ResponseT>>, isNullable: Boolean) : super(requestFactory, callFactory, responseConverter) {
            this.callAdapter = callAdapter
            this.isNullable = isNullable
        }

        @Suppress("UNCHECKED_CAST")
        override fun adapt(call: OkHttpCall<ResponseT>, args: Array<Any?>?): Any? {
            val call2 = callAdapter.adapt(call)
            // The suspending service method's continuation is passed as the last argument.
            val continuation = args!![args.size - 1] as Continuation<Any?>
            // startCoroutineUninterceptedOrReturn runs the block on this thread until it first
            // suspends. It returns the body if the call completed at once, and otherwise returns
            // COROUTINE_SUSPENDED and resumes the continuation later. VM errors, ThreadDeath and
            // linkage errors are rethrown as they are, and any other throwable goes to the last
            // catch.
            return try {
                if (isNullable) {
                    // awaitNullable's type parameter must be non-null, so the call is cast to
                    // Call<Unit?> only to meet that bound. Generics are erased, so the cast
                    // changes nothing at run time, and a null body resumes the caller with null.
                    suspend { awaitNullable(call2 as Call<Unit?>) }.startCoroutineUninterceptedOrReturn(continuation)
                } else {
                    suspend { await(call2) }.startCoroutineUninterceptedOrReturn(continuation)
                }
            } catch (e: VirtualMachineError) {
                throw e
            } catch (e: ThreadDeath) {
                throw e
            } catch (e: LinkageError) {
                throw e
            } catch (e: Throwable) {
                // suspendAndThrow schedules the exception onto Dispatchers.Default and suspends,
                // so the caller receives it through its continuation rather than from invoke.
                suspend { suspendAndThrow(e) }.startCoroutineUninterceptedOrReturn(continuation)
                COROUTINE_SUSPENDED
            }
        }
    }

    class SuspendForResponse<ResponseT> : HttpServiceMethod<ResponseT, Any> {
        val callAdapter: CallAdapter<ResponseT, Call<ResponseT>>

        constructor(requestFactory: RequestFactory, callFactory: okhttp3.Call.Factory, responseConverter: Converter<ResponseBody, ResponseT>, callAdapter: CallAdapter<ResponseT, Call<ResponseT>>) : super(requestFactory, callFactory, responseConverter) {
            this.callAdapter = callAdapter
        }

        @Suppress("UNCHECKED_CAST")
        override fun adapt(call: OkHttpCall<ResponseT>, args: Array<Any?>?): Any? {
            val call2 = callAdapter.adapt(call)
            // The suspending service method's continuation is passed as the last argument.
            val continuation = args!![args.size - 1] as Continuation<Any?>
            return try {
                suspend {
                    // Resumes with the whole Response rather than its body, through
                    // ResponseCallback. Cancelling the caller's coroutine cancels the underlying
                    // call.
                    suspendCancellableCoroutine<Response<ResponseT>> { cancellableContinuation ->
                        cancellableContinuation.invokeOnCancellation {
                            call2.cancel()
                        }
                        call2.enqueue(ResponseCallback(cancellableContinuation))
                    }
                }.startCoroutineUninterceptedOrReturn(continuation)
            } catch (e: Exception) {
                suspend { suspendAndThrow(e) }.startCoroutineUninterceptedOrReturn(continuation)
                COROUTINE_SUSPENDED
            }
        }
    }

    class CallAdapted<ResponseT, ReturnT> : HttpServiceMethod<ResponseT, ReturnT> {
        val callAdapter: CallAdapter<ResponseT, ReturnT>

        constructor(requestFactory: RequestFactory, callFactory: okhttp3.Call.Factory, responseConverter: Converter<ResponseBody, ResponseT>, callAdapter: CallAdapter<ResponseT, ReturnT>) : super(requestFactory, callFactory, responseConverter) {
            this.callAdapter = callAdapter
        }

        override fun adapt(call: OkHttpCall<ResponseT>, args: Array<Any?>?): ReturnT {
            // This path does not suspend, so args is not read.
            return callAdapter.adapt(call)
        }
    }
}
