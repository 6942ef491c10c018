/*
 * Has no properties, so its adapter treats every JSON object alike.
 */
package hu.torsalor.menetrend.api.responses

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
class ConsentResponse
