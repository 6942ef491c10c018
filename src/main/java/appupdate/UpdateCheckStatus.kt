package appupdate

/** Whether this process has already asked the Play Store for an app update. */
object UpdateCheckStatus {
    /**
     * Kept in memory only, so it is false again after the process restarts.
     */
    @JvmField
    var checked = false
}
