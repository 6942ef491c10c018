/*
 * Resolves coordinates to a place and a text query to places, trying the platform Geocoder on the
 * IO dispatcher first and ApiClient otherwise. Each method keeps a Ref holding the reason the
 * local path gave no answer, and sends it to the API inside Telemetry. API successes pass through.
 * Failures become a placeholder result with a localized Notice.
 */
package geocode

import app.api2.ApiClient
import app.api2.ApiResult
import config.ConfigManager
import geocode.model.ForwardGeocodeResult
import geocode.model.ReverseGeocodeResult
import hu.torsalor.menetrend.App
import hu.torsalor.menetrend.R
import hu.torsalor.menetrend.colibri.heimdall.model.GeoPlace
import hu.torsalor.menetrend.colibri.heimdall.model.Notice
import hu.torsalor.menetrend.colibri.heimdall.model.Telemetry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import app.net.NetworkMonitor
import java.util.Locale
import android.location.Geocoder

object GeocodeService {
    private val dispatcher = lazy { Dispatchers.IO.limitedParallelism(1) }

    /**
     * Queries that fully match any pattern, ignoring case, skip the local Geocoder and go to the
     * API with the reason "blacklist".
     */
    private val BLACKLIST_PATTERNS = listOf(
        Regex("^feh\u00E9rv\u00E1ri \u00FAt 23.+$", RegexOption.IGNORE_CASE),
    )

    suspend fun reverseGeocode(appCodeName: String, latitude: Double, longitude: Double): ReverseGeocodeResult {
        // reverseLookup must fill this whenever it returns null, because the fallback reads it
        // with !!.
        val status = Ref.ObjectRef<String>()
        if (!Geocoder.isPresent()) {
            status.element = "not_present"
        } else {
            // A non-null local result returns at once, so the API is called only when the Geocoder
            // is absent or the lookup yields null.
            withContext(Dispatchers.IO) {
                reverseLookup(latitude, longitude, status)
            }?.let { return it }
        }

        val source = status.element
        val telemetry = Telemetry(appCodeName, source!!)
        val result = ApiClient.reverseGeocode(latitude, longitude, telemetry)
        return when (result) {
            is ApiResult.Success -> ReverseGeocodeResult(result.data.place, result.data.notice)
            is ApiResult.ApiFailure -> {
                // The fallback place is named by its coordinates to six decimals: 47.5, 19.04
                // gives "[47.500000, 19.040000]". Locale.ENGLISH keeps the dot separator under any
                // device locale.
                val place = GeoPlace(latitude, longitude, String.format(Locale.ENGLISH, "[%.6f, %.6f]", latitude, longitude), null, true)
                // Network failures get "network_error" with a message picked by NetworkMonitor's
                // current state. Every other failure gets "api_error".
                val notice = if (result is ApiResult.ApiFailure.HttpFailure.NetworkFailure) {
                    if (NetworkMonitor.isConnected) {
                        Notice("network_error", App.getInstance().getString(R.string.loc_error_api_online))
                    } else {
                        Notice("network_error", App.getInstance().getString(R.string.loc_error_api_offline))
                    }
                } else {
                    Notice("api_error", App.getInstance().getString(R.string.loc_error_api))
                }
                ReverseGeocodeResult(place, notice)
            }
        }
    }

    suspend fun forwardGeocode(appCodeName: String, region: String, bbox: String, query: String): ForwardGeocodeResult {
        val method = Ref.ObjectRef<String>()

        // Terms should have at least 3 characters
        if (query.length < 3) {
            // Short queries return before any lookup or API call. The 3 is the format argument of
            // the localized message.
            return ForwardGeocodeResult(
                emptyList(),
                attribution = null,
                Notice("no_results", App.getInstance().getString(R.string.geo_error_but_good_luck_anyway, 3)),
            )
        }

        // The local lookup gets both bb and box, which is bb expanded by 1.5. The API bounds below
        // use bb alone.
        val bb = ConfigManager.getDataConfig().findRegion(bbox).defaultServiceArea
        val box = bb.expand(1.5)
        if (!Geocoder.isPresent()) {
            method.element = "not_present"
        } else if (BLACKLIST_PATTERNS.any { it.matches(query) }) {
            method.element = "blacklist"
        } else {
            withContext(Dispatchers.IO) {
                forwardLookup(query, bb, box, method)
            }.let {
                if (it != null) return it
            }
        }

        // Joins min latitude, min longitude, max latitude and max longitude, each to six decimals,
        // e.g. "47.100000,18.800000,47.700000,19.400000".
        val bounds = String.format(Locale.ENGLISH, "%.6f", bb.minLatitude) + "," +
                String.format(Locale.ENGLISH, "%.6f", bb.minLongitude) + "," +
                String.format(Locale.ENGLISH, "%.6f", bb.maxLatitude) + "," +
                String.format(Locale.ENGLISH, "%.6f", bb.maxLongitude)

        // Set by a guard above or by forwardLookup on a null return. If neither sets it, !!
        // throws.
        val telemetry = Telemetry(appCodeName, method.element!!)
        val result = ApiClient.forwardGeocode(region, query, bounds, telemetry)
        return when (result) {
            is ApiResult.Success -> ForwardGeocodeResult(result.data.places, result.data.attribution, result.data.notice)
            is ApiResult.ApiFailure -> {
                val notice = if (result is ApiResult.ApiFailure.HttpFailure.NetworkFailure) {
                    if (NetworkMonitor.isConnected) {
                        Notice("network_error", App.getInstance().getString(R.string.loc_error_api_online))
                    } else {
                        Notice("network_error", App.getInstance().getString(R.string.loc_error_api_offline))
                    }
                } else {
                    Notice("api_error", App.getInstance().getString(R.string.loc_error_api))
                }
                ForwardGeocodeResult(emptyList(), attribution = null, notice)
            }
        }
    }
}
