/*
 * Represents an API call outcome as a closed hierarchy: Success carries data, and failures are
 * split into connection, HTTP and unexpected cases. Since ApiFailure extends ApiResult<Nothing>
 * and T is covariant, any failure fits any ApiResult<T>.
 */
package app.api2

import retrofit2.HttpException
import hu.torsalor.menetrend.colibri.common.responses.ErrorResponse

sealed class ApiResult<out T> {
    class Success<T>(val data: T) : ApiResult<T>()
    sealed class ApiFailure : ApiResult<Nothing>() {
        sealed class ConnectionFailure : ApiFailure() {
            class ConnectionTimeout : ConnectionFailure()
            class ConnectionRefused : ConnectionFailure()
        }

        sealed class HttpFailure : ApiFailure() {
            class NetworkFailure : HttpFailure()
            // Only the error body is kept; the call itself is not stored
            class ErrorResponseFailure(call: HttpException, val error: ErrorResponse) : HttpFailure()
        }
        class UnexpectedFailure(e: AssertionError) : ApiFailure() {
            val code: Int = 0

        }
    }
}
