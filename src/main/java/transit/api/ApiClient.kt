/*
 * Talks to a transit JSON web API over OkHttp. planTrip and tripDetails build query URLs,
 * buildRequest wraps them in tagged GET requests, and fetch runs them through execute. fetch then
 * reads the possibly gzipped body, decodes it with the shared Moshi instance and maps the outcome
 * to a Result. Failures come back as Result.Error values, apart from non-IO exceptions from the
 * call, which propagate. fetch also updates the clock offset and latency held in
 * MultiServiceCallback's companion, which error and NotModified results add to local time.
 */
package transit.api

import app.util.UrlCoder as UrlCodec
import okhttp3.OkHttpClient as HttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.brotli.BrotliInterceptor as TransparentDecompressInterceptor
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonEncodingException
import com.squareup.moshi.Types as JsonTypes
import com.squareup.moshi.internal.Util as JsonUtil
import transit.TransitData
import requests.TransitRequest
import app.review2.MultiServiceCallback
import transit.impl.elmebex.model2.responses.TransitResponse
import transit.impl.elmebex.model2.responses.data.RoutePlanData
import transit.impl.elmebex.model2.responses.data.TripDetailsData
import java.io.IOException
import java.net.HttpURLConnection
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Scanner
import java.util.concurrent.TimeUnit
import java.util.zip.GZIPInputStream
import kotlin.math.abs

public class ApiClient(regionId: String, val baseUrl: String, val apiKey: String?, val appVersion: String?) {

    companion object {
        /**
         * Each new client registers itself here under its region id, replacing any earlier client
         * for that region.
         */
        val clients = mutableMapOf<String, ApiClient>()

        fun buildRequest(tag: Any?, url: String): Request {
            return Request.Builder()
                .method("GET", null)
                .url(url)
                .tag(Any::class.java, tag)
                .header("Accept-Encoding", "gzip")
                .build()
        }

        /**
         * Builds a local failure with version 3, the detail used as both message and detail, and
         * no data. Its timestamp is local time shifted by the shared server clock offset.
         */
        inline fun <T: TransitData> error(code: Int, detail: String): Result<T> =
            Result.Error(3, detail, code, detail, System.currentTimeMillis() + MultiServiceCallback.Companion.timestampOffset, null)

        @Throws(IOException::class)
        fun readBody(response: Response): String {
            val body = response.body!!
            val responseAsInputStream = body.source().inputStream()
            // Only a Content-Encoding of gzip, in any letter case, is unzipped; a missing or
            // different value is read as is.
            val wrappedSource = if (!response.header("Content-Encoding").isNullOrEmpty() &&
                response.header("Content-Encoding").equals("gzip", ignoreCase = true))
                GZIPInputStream(responseAsInputStream)
            else responseAsInputStream
            val scanner = Scanner(wrappedSource)
            // The \A delimiter matches only at the start of input, so one next() returns the whole
            // body; an empty body yields an empty string.
            scanner.useDelimiter("\\A")
            val responseAsText = if (scanner.hasNext()) scanner.next() else ""
            scanner.close()
            return responseAsText
        }
    }

    /**
     * Outcome of a fetch: Success holds decoded data, NotModified signals an unchanged resource,
     * and Error carries the failure's code and texts; every variant keeps a timestamp.
     */
    sealed class Result<T>(val timestamp: Long) {
        class Success<T: TransitData>(version: Int, timestamp: Long, val data: T): Result<T>(timestamp)
        class NotModified<T: TransitData>(timestamp: Long): Result<T>(timestamp)
        class Error<T: TransitData>(version: Int, val message: String?, val code: Int,
                                    val detail: String?, timestamp: Long, data: TransitData?):
                Result<T>(timestamp) {
            /**
             * The cast is unchecked because of erasure, so data of another type fails only where
             * it is used as T.
             */
            @Suppress("UNCHECKED_CAST")
            val data: T? = data as T?
        }
    }

    val client: HttpClient

    init {
        clients[regionId] = this

        // Interceptors run in the order added, so the header interceptor sees requests after the
        // decompression interceptor has passed them on.
        client = HttpClient.Builder().apply {
            interceptors().add(TransparentDecompressInterceptor)
            interceptors().add(UserAgentInterceptor(this@ApiClient))
        }.build()
    }

    /**
     * The query string starts here, so callers append further parameters with &; the path is
     * joined to baseUrl with no separator.
     */
    fun buildUrl(path: String) = "$baseUrl$path?appVersion=${appVersion}&key=${apiKey}&version=3"

    /**
     * Runs the call synchronously on the calling thread. Any failure of a call that was canceled
     * becomes CanceledException; other failures are rethrown unchanged.
     */
    @Throws(CanceledException::class)
    fun execute(request: Request): Response {
        val call = client.newCall(request)
        try {
            return call.execute()
        }
        catch (e: Exception) {
            // A failure after cancellation is reported as a cancellation
            if (call.isCanceled()) throw CanceledException()
            throw e
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T: TransitData> fetch(type: Class<T>, request: Request): Result<T> {
        // The clock readings before and after the call bracket the network latency used by the
        // clock offset estimate below.
        val time1 = System.currentTimeMillis()
        // A canceled call returns error 445. An IO failure is printed and turned into a null
        // response, which is reported as 444 below.
        val response = try {
            execute(request)
        }
        catch (e: CanceledException) {
            return error(445, "Canceled")
        }
        catch (e: IOException) {
            e.printStackTrace()
            null
        }
        val time2 = System.currentTimeMillis()

        if (response == null) return error(444, "Network Error")

        // Any IO error while reading or unzipping the body ends the fetch with code 500.
        val apiJson: String = try {
            readBody(response)
        }
        catch (e: IOException) {
            return error(500, "Unable to parse response: IO error")
        }

        // There was no change in response since last check
        if (apiJson.isEmpty() && response.code == 304) return Result.NotModified(System.currentTimeMillis() + MultiServiceCallback.Companion.timestampOffset)

        // Decodes into TransitResponse parameterized by the requested class, so data arrives as
        // that type; a JSON null and each decoding exception become a 500 error.
        val apiResponse: TransitResponse<*> = try {
            MoshiHolder.moshi.adapter<TransitResponse<*>>(JsonTypes.newParameterizedType(TransitResponse::class.java, type), JsonUtil.NO_ANNOTATIONS, null).fromJson(apiJson)
                ?: return error(500, "Unable to parse response")
        }
        catch (e: JsonDataException) { return error(500, "Unable to parse response: JsonDataException") }
        catch (e: JsonEncodingException) { return error(500, "Unable to parse response: JsonEncodingException") }
        catch (e: IOException) { return error(500, "Unable to parse response: IOException") }

        // API error codes; an API code of 200 defers to the status of the HTTP response
        val code = if (apiResponse.code == HttpURLConnection.HTTP_OK) response.code else apiResponse.code
        // An effective code of 304 gives NotModified; any other non-200 code returns Error with
        // the server's status, text, time and data. For example, an API code of 200 with an HTTP
        // 500 yields Error code 500.
        if (code != HttpURLConnection.HTTP_OK) {
            if (code == HttpURLConnection.HTTP_NOT_MODIFIED) return Result.NotModified(System.currentTimeMillis() + MultiServiceCallback.Companion.timestampOffset)
            else { // Response was not okay
                val errMsg = apiResponse.text
                return Result.Error(apiResponse.version, apiResponse.status, code, errMsg, apiResponse.currentTime, apiResponse.data)
            }
        }

        // Estimate the server clock offset, preferring samples with low latency
        val latency = time2 - time1
        // Example: time1 1000 and time2 1400 give a latency of 400 and a local midpoint of 1200,
        // so a server time of 5200 gives an offset of 4000.
        val localTime = (time1 + time2) / 2
        val timestampOffset = (apiResponse.currentTime - localTime)
        // The new offset replaces the stored one when latency is no more than the stored maxValue,
        // or when the offset moved by 20000 or more; maxValue then takes this latency.
        if (latency <= MultiServiceCallback.Companion.maxValue || abs(timestampOffset - MultiServiceCallback.Companion.timestampOffset) >= 20000L) {
            MultiServiceCallback.Companion.timestampOffset = timestampOffset
            MultiServiceCallback.Companion.maxValue = latency
        }

        // A successful code without data is still treated as a failure, since Success needs data.
        val data = apiResponse.data ?: return error(500, "Unable to parse response: data was null")

        // Success takes the server's own current time rather than local time plus offset.
        return Result.Success(apiResponse.version, apiResponse.currentTime, data as T)
    }

    /**
     * Names, sub-names and places are URL-encoded, with null sub-names sent empty. Coordinates,
     * the tariff zone and the flags go in as their plain string forms.
     */
    fun planTrip(requestTag: Any?,
                 wheelchair: Boolean,
                 timestamp: Long,
                 arriveBy: Boolean,
                 fromCoord: String?,
                 fromName: String,
                 fromSubName: String?,
                 fromPlace: String,
                 toCoord: String?,
                 toName: String,
                 toSubName: String?,
                 toPlace: String,
                 tariffZone: String?
                 ): Result<RoutePlanData> {
        var url = buildUrl("plan-trip.json")
        val fromNameEncoded = UrlCodec.encode(fromName)
        val fromSubNameEncoded = UrlCodec.encode(fromSubName ?: "")
        val fromPlaceEncoded = UrlCodec.encode(fromPlace)
        val toNameEncoded = UrlCodec.encode(toName)
        val toSubNameEncoded = UrlCodec.encode(toSubName ?: "")
        val toPlaceEncoded = UrlCodec.encode(toPlace)
        url += "&showIntermediateStops=true"
        url += "&maxTransfers=5"
        url += "&wheelchair=$wheelchair"
        url += "&fromCoord=$fromCoord"
        url += "&fromName=$fromNameEncoded&fromSubName=$fromSubNameEncoded"
        url += "&fromPlace=$fromPlaceEncoded&toCoord=$toCoord"
        url += "&toName=$toNameEncoded&toSubName=$toSubNameEncoded"
        url += "&toPlace=${toPlaceEncoded}"
        url += "&includeReferences=true"
        // The timestamp is in seconds. It is formatted as yyyy-MM-dd and HH:mm in the default time
        // zone, with US locale digits.
        val date = Date(timestamp * 1000)
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val timeFormat = SimpleDateFormat("HH:mm", Locale.US)
        val dateString = dateFormat.format(date)
        val timeString = timeFormat.format(date)
        val arriveByString = if (arriveBy) "true" else "false"
        url += "&date=$dateString&time=$timeString"
        url += "&arriveBy=$arriveByString"
        url += "&regional=$tariffZone"

        return fetch(RoutePlanData::class.java, buildRequest(requestTag, url))
    }

    /**
     * Only tripId and stopId are encoded; serviceDate is inserted as given, and stopId is sent
     * only when present.
     */
    fun tripDetails(
        tag: TransitRequest?,
        tripId: String,
        serviceDate: String,
        stopId: String?): Result<TripDetailsData> {
        var url = buildUrl("trip-details.json")
        val tripIdEncoded = UrlCodec.encode(tripId)
        url += "&tripId=$tripIdEncoded"
        url += "&date=$serviceDate"
        if (stopId != null) {
            val stopIdEncoded = UrlCodec.encode(stopId)
            url += "&stopId=$stopIdEncoded"
        }
        url += "&includeReferences=true"

        return fetch(TripDetailsData::class.java, buildRequest(tag, url))
    }
}
