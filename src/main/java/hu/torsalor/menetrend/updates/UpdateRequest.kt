package hu.torsalor.menetrend.updates

import content.PackageReference

/**
 * One run of the update check, as UpdateWorker carries it in its input data. manual: the user
 * asked for it; forceDownload: download even on a metered network or with the notify-only
 * setting; checkOnly: only check, never download; packages: the packages to update (null: all
 * enabled ones); failureReason: why the previous run could not download.
 */
data class UpdateRequest(
    val manual: Boolean,
    val forceDownload: Boolean,
    val checkOnly: Boolean,
    val packages: List<PackageReference>?,
    val failureReason: FailureReason?,
) {
    enum class FailureReason {
        METERED_NETWORK,
        /**
         * METERED_NETWORK when a metered network held the download back; UNKNOWN for any other
         * cause that stopped it.
         */
        UNKNOWN,
    }
}
