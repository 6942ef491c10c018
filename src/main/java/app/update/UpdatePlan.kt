/*
 * Lists the chosen download for each package, with a flag marking a plan that only estimates.
 */
package app.update

import hu.torsalor.menetrend.api.entities.PackageUpdateInfo

data class UpdatePlan(
    val estimateOnly: Boolean,
    val tasks: ArrayList<DownloadTask>,
) {

    /**
     * Sums each task's download size; the result is 0 when there are no tasks.
     */
    fun totalSize(): Int {
        return tasks.sumOf { it.selectedUpdate.downloadSize }
    }

    data class DownloadTask(
        val packageKey: PackageSelector,
        val selectedUpdate: PackageUpdateInfo,
    )
}
