/*
 * Error body model in which status_code is required and every other field is nullable with no
 * default. validation_errors holds a single nested ValidationError object, and debug holds an
 * untyped map.
 */
package hu.torsalor.menetrend.colibri.common.responses

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ErrorResponse(
  @Json(name = "status_code")
  val statusCode: Int,
  @Json(name = "error")
  val error: String?,
  @Json(name = "message")
  val message: String?,
  @Json(name = "validation_errors")
  val validationErrors: ValidationError?,
  @Json(name = "debug")
  val debug: Map<Any, Any>?,
) {
  @JsonClass(generateAdapter = true)
  data class ValidationError(
    @Json(name = "field")
    val field: String,
    @Json(name = "message")
    val message: String?,
  )
}
