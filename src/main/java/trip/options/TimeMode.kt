package trip.options

/**
 * Each constant carries a fixed Int value, numbered from 1.
 */
enum class TimeMode(
    val value: Int
)
{
    DEPART_NOW(1),
    DEPART_AT(2),
    ARRIVE_BY(3);

    companion object
}
