/*
 * Wraps a file name string in a typed data-class value.
 */
package app.media

data class File(
    val fileName: String,
)
