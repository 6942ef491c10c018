/*
 * One route's id, name, optional description, and ARGB text and badge colors.
 */
package app.welrozo

import androidx.annotation.ColorInt

data class RouteData(val id: String, val name: String, val description: String?,
                     @ColorInt val textColor: Int,
                     @ColorInt val badgeColor: Int)
