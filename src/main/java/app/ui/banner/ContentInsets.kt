/*
 * Holds left, top, right and bottom integer insets, each defaulting to zero; @JvmField exposes
 * them to Java as plain fields.
 */
package app.ui.banner

data class ContentInsets(
        @JvmField val left: Int = 0, @JvmField val top: Int = 0, @JvmField val right: Int = 0, @JvmField val bottom: Int = 0
)
