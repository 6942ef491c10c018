package content

import hu.torsalor.menetrend.api.entities.PackageUpdateInfo

/**
 * The downloads that one update run makes: for each package, the download chosen among the ones
 * offered. An estimated plan is only shown to the user (its sizes come from a fresh look at the
 * packages) and is never carried out.
 */
class UpdatePlan(
    val items: List<PackageUpdate>,
    val estimated: Boolean,
) {
    /** The bytes that the plan downloads, over all its packages (0 for an empty plan). */
    val size: Int get() = items.sumOf { it.info.downloadSize }

    /**
     * One package and the single download chosen for it; its downloadSize is what the plan's size
     * adds up.
     */
    class PackageUpdate(
        val selector: PackageReference,
        val info: PackageUpdateInfo,
    )
}
