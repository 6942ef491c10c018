package trip.options

/**
 * Each constant carries a fixed Int value, numbered from 1.
 */
enum class TimeMode(
    @JvmField
    val value: Int
)
{
    DEPART_NOW(1),
    DEPART_AT(2),
    ARRIVE_BY(3);

    companion object {
        /**
         * Reads back a value saved from [value]; an unknown value throws.
         */
        @JvmStatic
        fun fromValue(value: Int): TimeMode = entries.first { it.value == value }
    }
}
