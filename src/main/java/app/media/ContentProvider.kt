/*
 * Wraps one Uri in a typed value with data-class equality and copying.
 */
package app.media

import android.net.Uri

data class ContentProvider(
    val uri: Uri,
)
