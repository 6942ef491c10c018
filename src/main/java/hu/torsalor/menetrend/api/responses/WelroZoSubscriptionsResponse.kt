/*
 * Carries no properties; its adapter maps any JSON object to it.
 */
package hu.torsalor.menetrend.api.responses

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
class WelroZoSubscriptionsResponse
