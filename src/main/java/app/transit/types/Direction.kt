package app.transit.types

/**
 * How passengers may alight at a stop, by the GTFS drop_off_type code that the engine and the
 * realtime API send as a byte.
 */
enum class Direction(val code: Byte) {
    /**
     * These codes must stay unique, since from() takes the first match.
     */
    SCHEDULED(0),
    NO_DROP_OFF(1),
    ARRANGE_BY_PHONE(2),
    COORDINATE_WITH_DRIVER(3);

    companion object {
        /** An unknown code counts as a regular stop. */
        @JvmStatic
        fun from(code: Byte): Direction = entries.firstOrNull { it.code == code } ?: SCHEDULED
    }
}
