package stations

/**
 * Holds the station description patterns (string resources) that DateFormatUtils.initFormats
 * hands over whenever the app language changes. Nothing in the app formats station descriptions
 * from them yet, so [applyFormats], run once both are set, has nothing to rebuild.
 */
object StationFormatter {

    @JvmField
    var stationDescriptionFormat: String? = null

    @JvmField
    var stationDescriptionFormatWithExtras: String? = null

    @JvmStatic
    fun applyFormats() {
    }
}
