package trip.options

/**
 * Each constant carries a fixed Int value, numbered from 1.
 */
enum class SearchTimeType(
    val value: Int
)
{
    LOCAL_ONLY(1),
    LOCAL_AND_REGIONAL(2),
    REGIONAL_ONLY(3);

    companion object
}
