/*
 * Supplies reusable composable pieces for the shortcut settings list. Six of the eight members
 * extend LazyItemScope, so they can only be used as lazy list item content. The header and title
 * items use fillParentMaxHeight, so each fills the list's visible height and centres its content.
 * The empty-state, hint and note rows pass a string resource to ItemComposables.ShowTitle, so
 * those rows share one text style.
 */
package app.settings

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.LocalContentColor
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ads4.LoadingIndicator
import app.ads4.secondaryBackgroundBottomPadding
import hu.torsalor.menetrend.R

object ShortcutComposables {
  /**
   * Full-height centred loading spinner, shown as a list item rather than an overlay, with the
   * same 40dp secondary-background bottom padding as the title item.
   */
  val headerItem: @Composable (LazyItemScope.() -> Unit) = {
    Box(modifier = Modifier.fillMaxWidth().fillParentMaxHeight().secondaryBackgroundBottomPadding(40.dp), contentAlignment = Alignment.Center) {
      LoadingIndicator()
    }
  }

  val titleItem: @Composable (LazyItemScope.() -> Unit) = {
    Box(modifier = Modifier.fillMaxWidth().fillParentMaxHeight().secondaryBackgroundBottomPadding(40.dp), contentAlignment = Alignment.Center) {
      Text(
        text = stringResource(R.string.settings_shortcuts_title),
        modifier = Modifier.padding(24.dp),
        textAlign = TextAlign.Center,
      )
    }
  }

  /**
   * The String argument is not read; every call draws the same add-to-home-screen icon, tinted
   * with the current content colour.
   */
  val iconItem: @Composable (String) -> Unit = {
    Icon(
      painter = painterResource(R.drawable.ic_add_to_home_screen),
      contentDescription = stringResource(R.string.settings_shortcuts_icon_description),
      tint = LocalContentColor.current,
    )
  }

  /**
   * The alpha is capped at 0.75, so the placeholder looks dimmer than a real icon: a current alpha
   * of 1.0 gives 0.75, while 0.6 stays 0.6. It has no content description, so accessibility
   * services treat it as decorative.
   */
  val iconPlaceholder: @Composable (() -> Unit) = {
    Icon(
      painter = painterResource(R.drawable.ic_add_to_home_screen_placeholder),
      contentDescription = null,
      tint = LocalContentColor.current.copy(alpha = LocalContentAlpha.current.coerceAtMost(0.75f)),
    )
  }

  val emptyStateItem: @Composable (LazyItemScope.() -> Unit) = {
    ItemComposables.ShowTitle(R.string.settings_shortcuts_empty_state)
  }

  val hintItem: @Composable (LazyItemScope.() -> Unit) = {
    ItemComposables.ShowTitle(R.string.settings_shortcuts_drag_and_drop_hint)
  }

  val noteItem: @Composable (LazyItemScope.() -> Unit) = {
    ItemComposables.ShowTitle(R.string.settings_shortcuts_note)
  }

  /**
   * Adds only the shared bottom padding, ending the list with the same secondary-background gap
   * used by the header and title items.
   */
  val spacerItem: @Composable (LazyItemScope.() -> Unit) = {
    Spacer(modifier = Modifier.secondaryBackgroundBottomPadding(40.dp))
  }
}
