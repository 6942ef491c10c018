package app.display

/**
 * A text line of the route schedules list with an optional "show more" button under it
 * (MoreButtonDelegate binds it; the button turns off terminus exclusion).
 */
data class MoreButtonItem(
    @JvmField val text: CharSequence,
    @JvmField val showButton: Boolean,
)
