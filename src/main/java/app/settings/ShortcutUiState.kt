/*
 * Models the screen as loading, unsupported OS, or Ready with grouped previews, an icon limit and
 * a purchase flag.
 */
package app.settings

sealed class ShortcutUiState {
  data class Ready(
    val iconLimit: Int,
    val customIcons: List<ShortcutPreview>,
    val regions: List<ShortcutPreview>,
    val retroIcons: List<ShortcutPreview>,
    val purchaseRequired: Boolean,
  ) : ShortcutUiState()

  data object Loading : ShortcutUiState()
  data object UnsupportedOS : ShortcutUiState()
}
