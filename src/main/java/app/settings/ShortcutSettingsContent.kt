/*
 * Lays out the shortcut settings screen as the checkable shortcut list with a progress indicator
 * stacked on top, inside one full-size box. The box is padded for the status bar and the keyboard.
 * All user actions go back through the constructor callbacks, and the state is fixed per instance.
 */
package app.settings

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.shortcuts.ShortcutTarget

class ShortcutSettingsContent(
  private val uiState: ShortcutUiState,
  private val onShortcutClick: (ShortcutTarget) -> Unit,
  private val onShortcutToggle: (ShortcutTarget) -> Unit,
  private val onAddShortcut: () -> Unit,
  private val onRetry: () -> Unit,
) {

  @Composable
  operator fun invoke() {
    // Both children are given this same state object, so the list and the indicator see one shared
    // scroll position.
    val scrollState = rememberLazyListState()

    Box(modifier = Modifier.fillMaxSize().statusBarsPadding().imePadding()) {

      ItemComposables.ShowCheckableRow(
        scrollState = scrollState,
        uiState = uiState,
        onShortcutClick = onShortcutClick,
        onShortcutToggle = onShortcutToggle,
        onAddShortcut = onAddShortcut,
      )

      // Declared after the list, so the Box draws it above the list. It gets the retry callback
      // but not uiState.
      ItemComposables.ShowProgressIndicator(scrollState = scrollState, onRetry = onRetry)
    }
  }
}
