package app.transit.types

/**
 * How passengers may board at a stop, by the GTFS pickup_type code that the engine and the
 * realtime API send as a byte.
 */
enum class PickupMode(val code: Byte) {
    /**
     * These codes must stay unique, since from() takes the first match.
     */
    SCHEDULED(0),
    NO_PICKUP(1),
    ARRANGE_BY_PHONE(2),
    COORDINATE_WITH_DRIVER(3);

    companion object {
        /** An unknown code counts as a regular stop. */
        @JvmStatic
        fun from(code: Byte): PickupMode = entries.firstOrNull { it.code == code } ?: SCHEDULED
    }
}
