package transit.impl.elmebex.model2.responses

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import transit.TransitData

/**
 * Represents a transit API response.
 */
@JsonClass(generateAdapter = true)
data class TransitResponse<T : TransitData>(
    /**
     * The API version for this response.
     */
    @Json(name = "version")
    val version: Int = 0,

    /**
     * A code indicating the status of the response.
     */
    @Json(name = "status")
    val status: String? = null,

    /**
     * A numeric code indicating the response status.
     */
    @Json(name = "code")
    val code: Int = 0,

    /**
     * A human-readable description of the [status].
     */
    @Json(name = "text")
    val text: String? = null,

    /**
     * The timestamp of the response.
     */
    @Json(name = "currentTime")
    val currentTime: Long = 0L,

    /**
     * The payload data for this response.
     */
    @Json(name = "data")
    val data: T? = null
)
