/*
 * Builds the shortcut settings screen state by combining the dynamic shortcut list, the stored
 * shortcut selection, the billing tier and a refresh counter. The result is a Ready state that
 * Compose reads through uiState. Icons load lazily: a preview first goes out with a null icon, a
 * background job puts the drawable into iconCache and bumps refreshSignal, and combine then emits
 * again with the cached icon. Below API 25 (N_MR1) nothing is collected and the state becomes
 * UnsupportedOS.
 */
package app.settings

import android.content.pm.ShortcutManager
import android.graphics.drawable.Drawable
import android.os.Build
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toDrawable
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.billing.BillingManager
import app.billing.ProLevel
import app.shortcuts.DynamicShortcuts
import app.shortcuts.ShortcutTarget
import hu.torsalor.menetrend.App
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap

class ShortcutSettingsViewModel : ViewModel() {
  /** Incrementing flag with no particular meaning except triggering refresh flows. */
  private val refreshSignal = MutableStateFlow(0)

  /**
   * Starts as Loading. It is written only by the collector below or by the unsupported-OS branch.
   */
  var uiState by mutableStateOf(ShortcutUiState.Loading as ShortcutUiState)
    private set

  /**
   * A concurrent map, because IO jobs write to it while the combine lambda reads from it. A
   * missing key means the icon has not been loaded yet.
   */
  private val iconCache = ConcurrentHashMap<ShortcutTarget, Drawable?>()

  init {
    viewModelScope.launch {
      // ShortcutManager, used below, exists only from API 25 onwards.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
        combine(
          DynamicShortcuts.shortcutsFlow,
          with(DynamicShortcuts) { App.getInstance().shortcutStore }.data,
          BillingManager.proLevelState,
          refreshSignal,
        ) { shortcuts, settings, proLevel, _ ->
          val previews = (shortcuts as List<ShortcutTarget>).map { shortcut ->
            val cachedIcon = iconCache[shortcut]
            // Until a job stores this icon, each emission that reaches this line starts another
            // load for it. Later writes simply replace the same key.
            if (cachedIcon == null) {
              // Loads the missing icon in the background, then triggers a refresh.
              viewModelScope.launch(Dispatchers.IO) {
                val context = App.getInstance()
                // A bitmap takes precedence over a resource id. A target with neither throws
                // inside this job, so its icon is never cached.
                val icon = when {
                  shortcut.iconBitmap != null -> {
                    shortcut.iconBitmap.toDrawable(context.resources)
                  }
                  shortcut.iconResId != null -> {
                    ContextCompat.getDrawable(context, shortcut.iconResId)!!
                  }
                  else -> throw AssertionError()
                }
                iconCache[shortcut] = icon
                // Changing this StateFlow's value makes combine run again, and that run picks up
                // the newly cached icon.
                refreshSignal.value++
              }
            }
            // The two alternate-icon targets need the golden subscriber tier, and every other
            // target needs the subscriber tier.
            val enabled = when (shortcut) {
              ShortcutTarget.AltIconTwoShortcut, ShortcutTarget.AltIconThreeShortcut -> {
                proLevel.includesTier(ProLevel.GOLDEN_SUBSCRIBER)
              }
              else -> proLevel.includesTier(ProLevel.SUBSCRIBER)
            }
            // A row is checked when the stored settings list this shortcut's id.
            val checked = settings.shortcutIdsList.contains(shortcut.id)
            ShortcutPreview(
              shortcut = shortcut,
              icon = cachedIcon,
              enabled = enabled,
              checked = checked,
            )
          }
          // Previews are split by target subtype, and a target of any other subtype ends up in
          // none of the three lists. purchaseRequired is the inverse of the subscriber check
          // applied to most rows.
          ShortcutUiState.Ready(
            iconLimit = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
              5
            } else {
              // Uses the platform's cap on shortcuts per activity.
              App.getInstance()
                .getSystemService(ShortcutManager::class.java)!!
                .maxShortcutCountPerActivity
            },
            customIcons = previews.filter { it.shortcut is ShortcutTarget.ShortcutItem },
            regions = previews.filter { it.shortcut is ShortcutTarget.RegionShortcut },
            retroIcons = previews.filter { it.shortcut is ShortcutTarget.RegionVariantShortcut },
            purchaseRequired = !proLevel.includesTier(ProLevel.SUBSCRIBER),
          )
        }.collect { state ->
          uiState = state
        }
      } else {
        // No flow is collected in this branch, so the state stays UnsupportedOS for the life of
        // the ViewModel.
        uiState = ShortcutUiState.UnsupportedOS
      }
    }
  }
}
