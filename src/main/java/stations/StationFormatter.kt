package stations

/**
 * Holds the station description patterns (string resources) that DateFormatUtils.initFormats
 * hands over whenever the app language changes, and the descriptions NativeStation builds from
 * them: [applyFormats], run once both are set, caches the texts for 0 to 8 stops, larger counts
 * are formatted when asked.
 */
object StationFormatter {

    /** "N stops": the stop count as its one argument. */
    @JvmField
    var stationDescriptionFormat: String? = null

    /** "N stops" with the station's extra text: the count, then the extra text. */
    @JvmField
    var stationDescriptionFormatWithExtras: String? = null

    /** The descriptions of stations with 0 to 8 stops and no extra text. */
    var cachedStationDescriptions: Array<String> = emptyArray()

    /** For 0 to 8 stops, the text before and after the extra text. */
    var cachedStationDescriptionsWithExtras1: Array<String> = emptyArray()
    var cachedStationDescriptionsWithExtras2: Array<String> = emptyArray()

    val stopCountFormat: String get() = stationDescriptionFormat!!

    val stopCountWithExtrasFormat: String get() = stationDescriptionFormatWithExtras!!

    @JvmStatic
    fun applyFormats() {
        // Throws if stationDescriptionFormat is still null; both formats must be set first.
        cachedStationDescriptions = Array(9) { stopCountFormat.format(it) }
        // The extra text is split out at a marker, so that it can be put between the two parts
        // without formatting the whole text again.
        val withMarker = Array(9) { stopCountWithExtrasFormat.format(it, "\u0000") }
        cachedStationDescriptionsWithExtras1 = Array(9) { withMarker[it].substringBefore('\u0000') }
        // A pattern without the marker gives an empty second part here, while the first part keeps
        // the whole text.
        cachedStationDescriptionsWithExtras2 = Array(9) { withMarker[it].substringAfter('\u0000', "") }
    }
}
