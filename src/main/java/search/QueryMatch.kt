package search

/**
 * Whether a list entry's text contains what the user typed into the search field, case ignored.
 */
fun String.matchesQuery(query: String): Boolean = contains(query, ignoreCase = true)
