/*
 * Pairs a width and a height; UNDEFINED leaves both undefined.
 */
package app.size

data class Size(
    val width: app.size.Dimension,
    val height: app.size.Dimension,
) {
    companion object {
        val UNDEFINED = Size(app.size.Dimension.Undefined, app.size.Dimension.Undefined)
    }
}
