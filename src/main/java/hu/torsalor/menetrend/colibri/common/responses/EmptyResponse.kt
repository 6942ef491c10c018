/*
 * Response body type whose JSON content is discarded; @Keep stops code shrinking from stripping or
 * renaming it.
 */
package hu.torsalor.menetrend.colibri.common.responses

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
class EmptyResponse
