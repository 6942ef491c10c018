package enums

/**
 * Wheelchair access of a path step, by the GTFS wheelchair code the engine sends as a byte.
 */
enum class Accessibility(val code: Byte) {
    /**
     * This value is also the fallback for any code outside 0 to 2.
     */
    UNKNOWN(0),
    ACCESSIBLE(1),
    NOT_ACCESSIBLE(2);

    companion object {
        /** An unknown code counts as no information. */
        @JvmStatic
        fun from(code: Byte): Accessibility = entries.firstOrNull { it.code == code } ?: UNKNOWN
    }
}
