/*
 * A separator whose title is a resource id, defaulting to 0, or nullable text.
 */
package app.model3

import androidx.annotation.StringRes

data class Separator (@StringRes val titleRes: Int = 0, val title: String? = null)
