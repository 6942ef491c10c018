package offline

/**
 * A screen that lists the offline purchase banner and reacts to it: the banner's two buttons, and
 * a change of the offline trial or of the offline data, after which the screen loads its data
 * again.
 */
interface OfflineBannerListener {
    /** The banner's purchase button. */
    fun onDownloadClick()

    /** The banner's info button. */
    fun onInfoClick()

    /** The offline trial started or ended; the screen may have no view at this point. */
    fun onTrialStateChanged()

    /** The offline data changed, so what the screen shows is stale. */
    fun reload()
}
