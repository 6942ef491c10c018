package app.ui.banner

/**
 * All four insets default to zero, so only the sides that need space must be given.
 */
data class ContentInsets(
        val left: Int = 0, val top: Int = 0, val right: Int = 0, val bottom: Int = 0
)
