package trip.options

/**
 * Each constant carries a fixed Int value, numbered from 1.
 */
enum class SearchTimeType(
    @JvmField
    val value: Int
)
{
    LOCAL_ONLY(1),
    LOCAL_AND_REGIONAL(2),
    REGIONAL_ONLY(3);

    companion object {
        /**
         * Reads back a value saved from [value]; an unknown value throws.
         */
        @JvmStatic
        fun fromValue(value: Int): SearchTimeType = entries.first { it.value == value }
    }
}
