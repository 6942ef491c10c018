package app.alerts

/**
 * Content type of the row at an index of [items], for LazyListScope.items: always the default
 * `null`, as rows added without a type of their own get. [kind] 1 is the mobility stations list's
 * notice rows (LazyListLambda).
 */
class IndexedNoopLambda(val kind: Int, val items: List<*>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // Read as the items(List) overload reads it, so a bad index still throws.
        items[index]
        // Null puts every row in one shared content type, so one row's composition can be reused
        // for another.
        return null
    }
}
