/*
 * Pairs a numeric id with a name, compared by value.
 */
package favoritesdata

data class MoveTarget(
    val id: Long,
    val name: String,
)
