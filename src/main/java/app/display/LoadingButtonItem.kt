package app.display

/**
 * A status line of the route schedules list with a progress bar and an action button
 * (LoadingButtonDelegate binds it; the button switches to an all-days search).
 */
data class LoadingButtonItem(
    @JvmField val text: CharSequence,
    @JvmField val progressVisible: Boolean,
    @JvmField val buttonVisible: Boolean,
)
