/*
 * List row model holding a label resource, settings-button visibility and a mutable loading flag.
 */
package ui.list

import androidx.annotation.StringRes

class DirectionItem(
    @get:StringRes
    val label: Int,
    val showSettingsButton: Boolean,
) {
    var loading = false
}
