/*
 * Describes one package entry as immutable data: its region, the package references it selects, a
 * string-resource category, a name, mandatory and beta flags, and its current state.
 */
package app.dropdown

import androidx.annotation.StringRes
import content.PackageReference
import java.util.Date

data class PackageRow(
    val regionId: String,
    @JvmField
    val selectors: List<PackageReference>,
    @JvmField
    @StringRes val categoryResourceId: Int,
    val name: String,
    val state: PackageState,
    val mandatory: Boolean,
    val beta: Boolean,
) {
    /**
     * Because the class is sealed, a when over it can be exhaustive; each case holds only its own
     * fields, and only Installed allows null version and validity values.
     */
    sealed class PackageState{
        data object Unavailable : PackageState()
        data class Available(
            val downloadSize: Long
        ) : PackageState()
        data class UpdateAvailable(
            val installedSize: Long,
            val downloadSize: Long,
            val lastUpdate: Date
        ) : PackageState()
        data class Installed(
            val installedSize: Long,
            val lastUpdate: Date,
            val version: Int?,
            val validFrom: Int?,
            val validUntil: Int?
        ) : PackageState()
        data class Updating(
            val progressPct: Int
        ) : PackageState()
    }
}
