package app.adconfig

/**
 * What the ad module asks of the app once App.onCreate has handed it over: the ad unit id of a
 * placement key, or null for a placement the app config names no unit for (then no ad is shown).
 */
interface AdModuleCallbacks {
    /**
     * Null is not an error; it means no ad is shown for that placement.
     */
    fun getAdUnitId(adUnitKey: String): String?
}
