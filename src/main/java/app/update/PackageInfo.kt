/*
 * Snapshot of one package's update status: last update and query times, whether it is enabled, its
 * installed and latest versions, and the updates on offer.
 */
package app.update

import fileinfo.PackageVersion
import hu.torsalor.menetrend.api.entities.PackageUpdateInfo
import java.util.Date

data class PackageInfo(
    val key: PackageSelector,
    val lastUpdate: Date?,
    val lastQuery: Date?,
    val isEnabled: Boolean,
    val installedVersion: PackageVersion?,
    val latestVersion: PackageVersion?,
    val availableUpdates: List<PackageUpdateInfo>,
) {
    /**
     * Either version may be null; these flags report which one is present.
     */
    val hasInstalledVersion: Boolean get() = installedVersion != null
    val hasLatestVersion: Boolean get() = latestVersion != null
}
