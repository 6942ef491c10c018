/*
 * Wraps the list of package states stored under the JSON key packages.
 */
package hu.torsalor.menetrend.api.local

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RepositoryState(
        @Json(name = "packages") val packages: List<PackageState>
)
