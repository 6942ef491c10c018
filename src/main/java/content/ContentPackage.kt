package content

import fileinfo.PackageVersion
import hu.torsalor.menetrend.api.entities.PackageUpdateInfo
import java.util.Date

/**
 * One package of the repository as ContentManager keeps it: the installed file (null when absent
 * or when its size on disk is not the recorded one), the file the last check offered, and the
 * downloads (transfer forms) that offer it.
 */
data class ContentPackage(
    val selector: PackageReference,
    val lastSync: Date?,
    val lastCheck: Date?,
    val enabled: Boolean,
    val installedFile: PackageVersion?,
    val availableFile: PackageVersion?,
    val updates: List<PackageUpdateInfo>,
) {
    /**
     * A file that is absent or whose size on disk differs from the recorded one is null, so a
     * damaged install counts as not installed.
     */
    fun isInstalled() = installedFile != null

    /**
     * The offered file is newer than the installed one, or nothing usable is installed, and it
     * can be downloaded.
     */
    fun isUpdateAvailable() = availableFile != null && updates.isNotEmpty() &&
        (installedFile == null || availableFile.contentVersion > installedFile.contentVersion)
}
