/*
 * Holds a light and dark color pair, picking one by the context's theme.
 */
package maps

import android.content.Context
import androidx.annotation.ColorInt
import theme.isInDarkTheme

data class ThemedColor(
  @ColorInt val light: Int,
  @ColorInt val dark: Int,
) {
  fun resolve(context: Context): Int = if (context.isInDarkTheme()) dark else light
}
