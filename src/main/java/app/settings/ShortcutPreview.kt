/*
 * Pairs one shortcut target with its icon, if loaded, and row flags.
 */
package app.settings

import android.graphics.drawable.Drawable
import app.shortcuts.ShortcutTarget

data class ShortcutPreview(
  val shortcut: ShortcutTarget,
  val icon: Drawable?,
  val enabled: Boolean,
  val checked: Boolean,
)
