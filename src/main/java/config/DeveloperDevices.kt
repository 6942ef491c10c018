package config

/**
 * Device keys (see BillingManager.buildDeviceKey) that get the developer edition.
 * The list holds no device, so no install is ever treated as a developer device.
 */
object DeveloperDevices {
    /**
     * The set is always empty, so a membership test on it is always false.
     */
    fun keys(): Set<String> = emptySet()
}
