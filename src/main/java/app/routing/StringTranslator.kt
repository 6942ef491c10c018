/*
 * Single-method interface that maps one string to another.
 */
package app.routing

fun interface StringTranslator {
    fun translate(s: String): String
}
