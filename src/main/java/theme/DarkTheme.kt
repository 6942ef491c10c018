package theme

import android.content.Context
import android.content.res.Configuration

/**
 * Whether this context shows the dark theme. The app applies its theme setting as the night mode
 * of its configurations, so the context's own configuration answers for it.
 */
fun Context.isInDarkTheme(): Boolean =
    (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
