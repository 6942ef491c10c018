/*
 * Wraps an AppColors palette and a content block as a composable function that passes the
 * palette's Material colors and the content to ThemeWrapper.
 */
package app.theme

import androidx.compose.runtime.Composer
import blocks.ContentBlock
import theming.ThemeWrapper

class AppThemeContent(
    val colors: AppColors,
    val content: ContentBlock
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changed: Int) {
        // Nothing changed: let the composer skip this group
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Only colors.material reaches ThemeWrapper; no other AppColors property is passed on
            // here.
            ThemeWrapper(colors.material, null, null, content, composer, 0)
        }
    }
}
