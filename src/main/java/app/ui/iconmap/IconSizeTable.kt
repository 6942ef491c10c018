/*
 * Two parallel twelve-entry integer arrays, exposed as static fields for Java.
 */
package app.ui.iconmap

object IconSizeTable {
    @JvmField val sizes = intArrayOf(8, 8, 8, 8, 7, 7, 7, 7, 8, 8, 8, 8)

    @JvmField val ids = intArrayOf(17, 18, 19, 20, 21, 21, 21, 21, 22, 19, 18, 17)
}
