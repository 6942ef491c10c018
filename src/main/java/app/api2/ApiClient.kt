package app.api2

import com.squareup.moshi.Moshi
import hu.torsalor.menetrend.colibri.common.responses.ErrorResponse
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import retrofit2.HttpException
import hu.torsalor.menetrend.colibri.heimdall.model.Telemetry
import hu.torsalor.menetrend.colibri.heimdall.requests.ForwardGeocodeRequest
import hu.torsalor.menetrend.colibri.heimdall.requests.ReverseGeocodeRequest
import hu.torsalor.menetrend.colibri.heimdall.responses.ForwardGeocodeResponse
import hu.torsalor.menetrend.colibri.heimdall.responses.ReverseGeocodeResponse

/**
 * Runs one Colibri call (a *Coroutine of this package) and turns what it throws into the
 * ApiResult failure that the screens show, so a failed request never escapes as an exception.
 */
object ApiClient {

    /**
     * SocketTimeoutException and ConnectException are IOExceptions, so they must be caught before
     * IOException. Placed after it, they would become plain network failures. A
     * CancellationException matches none of these types, so cancelling still propagates.
     */
    suspend fun <T> execute(call: suspend () -> T): ApiResult<T> = try {
        ApiResult.Success(call())
    } catch (e: HttpException) {
        // The backend answers errors with an ErrorResponse body; one that can't be read counts
        // as a network failure.
        val body = e.response()?.errorBody()?.string()
        // errorBody().string() consumes the body, so it is read once and parsed from the string. A
        // malformed body, or one reading as JSON null, gives null.
        val error = body?.let { runCatching { (ApiHolder.api.value as Moshi).adapter(ErrorResponse::class.java).fromJson(it) }.getOrNull() }
        // The original HttpException is kept beside the parsed ErrorResponse.
        if (error != null) ApiResult.ApiFailure.HttpFailure.ErrorResponseFailure(e, error)
        else ApiResult.ApiFailure.HttpFailure.NetworkFailure()
    } catch (e: SocketTimeoutException) {
        ApiResult.ApiFailure.ConnectionFailure.ConnectionTimeout()
    } catch (e: ConnectException) {
        ApiResult.ApiFailure.ConnectionFailure.ConnectionRefused()
    } catch (e: IOException) {
        ApiResult.ApiFailure.HttpFailure.NetworkFailure()
    } catch (e: AssertionError) {
        // OkHttp reports some socket faults of the platform as an AssertionError.
        ApiResult.ApiFailure.UnexpectedFailure(e)
    }

    /**
     * The backend's place at a coordinate, asked for when the platform Geocoder gave none; the
     * telemetry tells why. GeocodeService holds no search session, so none is sent.
     */
    suspend fun reverseGeocode(latitude: Double, longitude: Double, telemetry: Telemetry): ApiResult<ReverseGeocodeResponse> =
        execute { ApiService.create().reverseGeocode(ReverseGeocodeRequest(null, latitude, longitude, telemetry)) }

    /**
     * The backend's places for a search text within [bounds] ("latMin,lonMin,latMax,lonMax"),
     * asked for when the platform Geocoder gave none; [sessionId] is the place search's session
     * (PlaceSearchActivity hands it to GeocodeService.forwardGeocode as its second argument).
     */
    suspend fun forwardGeocode(sessionId: String, query: String, bounds: String, telemetry: Telemetry): ApiResult<ForwardGeocodeResponse> =
        execute { ApiService.create().forwardGeocode(ForwardGeocodeRequest(sessionId, query, bounds, telemetry)) }
}
