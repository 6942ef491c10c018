package app.settings

import android.graphics.drawable.Drawable
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Button
import androidx.compose.material.Checkbox
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.graphics.drawable.toBitmap
import app.shortcuts.ShortcutTarget
import app.widgets.ProgressTopBar
import hu.torsalor.menetrend.R

/**
 * The parts of the shortcut settings screen that ShortcutSettingsContent and ShortcutComposables
 * place: the list for one ShortcutUiState, its rows, its fixed texts and the title bar over it.
 */
object ItemComposables {

  /**
   * The list for [uiState]. Loading and UnsupportedOS each fill it with one fixed item; Ready shows
   * the purchase button only when a purchase is required, then the custom icons, the regions and
   * the retro icons, each section after its fixed text. A tap on a row calls [onShortcutClick]
   * (turns its shortcut on or off), a long press [onShortcutToggle] (pins it to the home screen);
   * the purchase button calls [onAddShortcut].
   */
  @Composable
  fun ShowCheckableRow(
    scrollState: LazyListState,
    uiState: ShortcutUiState,
    onShortcutClick: (ShortcutTarget) -> Unit,
    onShortcutToggle: (ShortcutTarget) -> Unit,
    onAddShortcut: () -> Unit,
  ) {
    // The top padding keeps the first item below the title bar drawn over the list.
    LazyColumn(modifier = Modifier.fillMaxSize(), state = scrollState, contentPadding = PaddingValues(top = 56.dp)) {
      when (uiState) {
        // Loading and UnsupportedOS each show one fixed item and no rows.
        ShortcutUiState.Loading -> item(content = ShortcutComposables.headerItem)
        ShortcutUiState.UnsupportedOS -> item(content = ShortcutComposables.titleItem)
        is ShortcutUiState.Ready -> {
          // Without a required purchase the button is left out, and the list starts with the first
          // fixed text.
          if (uiState.purchaseRequired) {
            item {
              Button(onClick = onAddShortcut, modifier = Modifier.padding(16.dp)) {
                Text(stringResource(R.string.purchase_premium))
              }
            }
          }
          // The call order is the screen order: each fixed text comes right before the rows it
          // heads, and the spacer closes the list.
          item(content = ShortcutComposables.emptyStateItem)
          previewItems(uiState.customIcons, onShortcutClick, onShortcutToggle)
          item(content = ShortcutComposables.hintItem)
          previewItems(uiState.regions, onShortcutClick, onShortcutToggle)
          item(content = ShortcutComposables.noteItem)
          previewItems(uiState.retroIcons, onShortcutClick, onShortcutToggle)
          item(content = ShortcutComposables.spacerItem)
        }
      }
    }
  }

  /** One row per preview, positioned by index (the sections hold each target once). */
  private fun LazyListScope.previewItems(
    previews: List<ShortcutPreview>,
    onClick: (ShortcutTarget) -> Unit,
    onLongClick: (ShortcutTarget) -> Unit,
  ) {
    // No key is given, so rows are matched by position. remember(icon) in the row still rebuilds
    // the bitmap when a position gets a new icon.
    items(previews) { preview ->
      ShowItemCard(
        icon = preview.icon,
        title = preview.shortcut.title,
        checked = preview.checked,
        enabled = preview.enabled,
        onClick = { onClick(preview.shortcut) },
        onLongClick = { onLongClick(preview.shortcut) },
      )
    }
  }

  /**
   * A shortcut's row: its icon (the placeholder until the view model has loaded it), its title and
   * whether it is on. A row the user's tier does not reach ([enabled] false) takes no taps.
   */
  @OptIn(ExperimentalFoundationApi::class)
  @Composable
  fun ShowItemCard(
    icon: Drawable?,
    title: String,
    checked: Boolean,
    enabled: Boolean,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
  ) {
    // combinedClickable comes before padding, so the padded margins take taps too. With enabled
    // false, neither a tap nor a long press fires.
    Row(
      modifier = Modifier
        .fillMaxWidth()
        .combinedClickable(enabled = enabled, onLongClick = onLongClick, onClick = onClick)
        .padding(horizontal = 16.dp, vertical = 8.dp),
      verticalAlignment = Alignment.CenterVertically,
    ) {
      // A fixed 40dp slot keeps the titles aligned whether the icon or the placeholder is drawn.
      Box(modifier = Modifier.size(40.dp), contentAlignment = Alignment.Center) {
        if (icon != null) {
          // Converted once per Drawable, not on every recomposition.
          Image(bitmap = remember(icon) { icon.toBitmap().asImageBitmap() }, contentDescription = null)
        } else {
          ShortcutComposables.iconPlaceholder()
        }
      }
      Text(text = title, modifier = Modifier.weight(1f).padding(horizontal = 16.dp))
      // A null onCheckedChange leaves the checkbox display-only; the row's click changes the
      // state.
      Checkbox(checked = checked, onCheckedChange = null, enabled = enabled)
    }
  }

  /** A fixed text between the list's sections. */
  @Composable
  fun ShowTitle(titleRes: Int) {
    Text(
      text = stringResource(titleRes),
      modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 8.dp),
    )
  }

  /**
   * The title bar with its back button ([onRetry]), drawn over the list: it fades in over the first
   * 56dp that the list has scrolled.
   */
  @Composable
  fun ShowProgressIndicator(scrollState: LazyListState, onRetry: () -> Unit) {
    // Measured in dp to match the list's 56dp top padding; once past the first item the bar is
    // fully shown. Example: an 84px offset at density 3 is 28dp, so 0.5.
    val scrolled = if (scrollState.firstVisibleItemIndex > 0) 56f
      else with(LocalDensity.current) { scrollState.firstVisibleItemScrollOffset.toDp() }.value
    // Clamped because the first item can scroll more than 56dp before the next item becomes first.
    ProgressTopBar(stringResource(R.string.drawer_shortcuts), (scrolled / 56f).coerceIn(0f, 1f), onRetry)
  }
}
