/*
 * Keeps the app's launcher shortcuts in step with which shortcuts the user has picked.
 * initShortcuts builds the full list of candidate targets from the region config and publishes it
 * through shortcutsFlow. The user's choice is a set of shortcut ids persisted in shortcutStore,
 * which updateShortcutIfNeeded toggles. pushDynamicShortcuts joins the two: it keeps only
 * candidates whose id is stored and turns each into a ShortcutInfoCompat via createShortcutInfo
 * and createIcon. Non-subscribers always get an empty set pushed, so their dynamic shortcuts are
 * cleared.
 */
package app.shortcuts

import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.AdaptiveIconDrawable
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import androidx.datastore.dataStore
import app.billing.BillingManager
import app.billing.ProLevel
import testing.TestingCodes
import config.ConfigManager
import hu.torsalor.menetrend.App
import hu.torsalor.menetrend.R
import hu.torsalor.menetrend.gui.BootstrapActivity
import hu.torsalor.menetrend.helpers.transit.ContentManager
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

object DynamicShortcuts {

    val App.shortcutStore by dataStore("shortcuts.pb", ShortcutsSerializer)

    /**
     * Holds the list built by initShortcuts, and pushDynamicShortcuts reads it back as a
     * List<ShortcutTarget>.
     */
    private var shortcuts: Any = emptyList<ShortcutTarget>()
        set(value) {
            // The setter mirrors every assignment into shortcutsFlow, so collectors see each
            // rebuilt list.
            field = value
            shortcutsFlow.value = value
        }

    val shortcutsFlow: MutableStateFlow<Any> = MutableStateFlow(emptyList<ShortcutTarget>())

    /**
     * Runs on first access to the object, so the candidate list exists and a push is started
     * before any member is used.
     */
    init { initShortcuts() }

    /**
     * Fixed alternate icons map to their own mipmaps, and region shortcuts get a bitmap drawn at
     * runtime. Variants map by their variant string, and an unknown string falls back to the
     * default decagon.
     */
    fun createIcon(shortcut: ShortcutTarget): IconCompat {
        return when (shortcut) {
            ShortcutTarget.AltIconOneShortcut -> IconCompat.createWithResource(App.getInstance(), R.mipmap.i_decagon)
            ShortcutTarget.AltIconTwoShortcut -> IconCompat.createWithResource(App.getInstance(), R.mipmap.i_alt_icon_two)
            ShortcutTarget.AltIconThreeShortcut -> IconCompat.createWithResource(App.getInstance(), R.mipmap.i_alt_icon_three)
            is ShortcutTarget.RegionShortcut -> {
                val context = App.getInstance()
                // The color int used for tinting comes from sortOrder.
                val primaryColor = shortcut.sortOrder
                // Adaptive
                if (Build.VERSION.SDK_INT >= 26) {
                    val iconAdaptive = ContextCompat.getDrawable(context, R.mipmap.i_decagon)
                    if (iconAdaptive is AdaptiveIconDrawable) {
                        // mutate() keeps the tint from spreading to other users of the same cached
                        // drawable.
                        val mutableAdaptive = iconAdaptive.mutate() as AdaptiveIconDrawable
                        // 108dp is the full adaptive-icon layer size. At density 2.75 this gives
                        // 297 px per side.
                        val pixels = (App.getInstance().resources.displayMetrics.density * 108f).roundToInt()
                        val bitmap = Bitmap.createBitmap(pixels, pixels, Bitmap.Config.ARGB_8888)
                        val canvas = Canvas(bitmap)
                        mutableAdaptive.background.setBounds(0, 0, pixels, pixels)
                        // Only the background is tinted, and the foreground is drawn over it
                        // untinted.
                        mutableAdaptive.background.setTint(primaryColor)
                        mutableAdaptive.background.draw(canvas)
                        mutableAdaptive.foreground.setBounds(0, 0, pixels, pixels)
                        mutableAdaptive.foreground.draw(canvas)
                        return IconCompat.createWithAdaptiveBitmap(bitmap)
                    }
                }
                // Legacy, also used when the launcher icon is not adaptive
                val pixels = (App.getInstance().resources.displayMetrics.density * 48f).roundToInt()
                val iconBackground =
                    ContextCompat.getDrawable(App.getInstance(), R.drawable.ic_app_shortcut_background)!!
                val iconForeground = ContextCompat.getDrawable(App.getInstance(), R.drawable.ic_app_shortcut_foreground)!!
                val bitmap = Bitmap.createBitmap(pixels, pixels, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                iconBackground.setBounds(0, 0, pixels, pixels)
                iconForeground.setBounds(0, 0, pixels, pixels)
                iconBackground.setTint(primaryColor)
                iconBackground.draw(canvas)
                // -1 is 0xFFFFFFFF, so the foreground is tinted opaque white over the colored
                // background.
                iconForeground.setTint(-1)
                iconForeground.draw(canvas)
                IconCompat.createWithBitmap(bitmap)
            }
            is ShortcutTarget.RegionVariantShortcut -> when (shortcut.variant) {
                "szeged-alt-1" -> IconCompat.createWithResource(App.getInstance(), R.mipmap.i_alt_decagon_szeged)
                "szeged-alt-2" -> IconCompat.createWithResource(App.getInstance(), R.mipmap.i_alt_decagon_szeged_alt2)
                "debrecen-alt-1" -> IconCompat.createWithResource(App.getInstance(), R.mipmap.i_alt_decagon_debrecen)
                "nyiregyhaza-alt-1" -> IconCompat.createWithResource(App.getInstance(), R.mipmap.i_alt_decagon_nyiregyhaza_alt1)
                "veszprem-alt-1" -> IconCompat.createWithResource(App.getInstance(), R.mipmap.i_alt_decagon_veszprem_alt1)
                "pecs-alt-1" -> IconCompat.createWithResource(App.getInstance(), R.mipmap.i_alt_decagon_pecs_alt1)
                "budapest-alt-1" -> IconCompat.createWithResource(App.getInstance(), R.mipmap.i_alt_decagon_budapest)
                "miskolc-alt-1" -> IconCompat.createWithResource(App.getInstance(), R.mipmap.i_alt_decagon_miskolc_alt1)
                "sopron-alt-1" -> IconCompat.createWithResource(App.getInstance(), R.mipmap.i_alt_decagon_sopron)
                "kecskemet-alt-1" -> IconCompat.createWithResource(App.getInstance(), R.mipmap.i_alt_decagon_kecskemet)
                else -> IconCompat.createWithResource(App.getInstance(), R.mipmap.i_decagon)
            }
        }
    }

    @JvmStatic
    fun createShortcutInfo(shortcut: ShortcutTarget): ShortcutInfoCompat {
        val context = App.getInstance()
        val name = ComponentName(context.packageName, BootstrapActivity::class.java.name)
        // Every shortcut opens BootstrapActivity. Only targets implementing ShortcutIdProvider
        // carry the suggested_region_id extra that tells it which region to open.
        val suggestedRegionIntent = Intent(Intent.ACTION_MAIN).apply {
            component = name
            if (shortcut is ShortcutTarget.ShortcutIdProvider) {
                putExtra("suggested_region_id", shortcut.shortcutId())
            }
        }
        val icon = createIcon(shortcut)

        // shortcut.id is the key stored in shortcutStore, so the published shortcut and the
        // persisted choice share one id.
        return ShortcutInfoCompat.Builder(context, shortcut.id)
            .setShortLabel(shortcut.title)
            .setActivity(name)
            .setIntents(arrayOf(suggestedRegionIntent))
            .setIcon(icon)
            .build()
    }

    /**
     * The three alternate-icon targets always come first. Then each qualifying region is followed
     * by its variant targets in the order shown.
     */
    fun initShortcuts() {
        val list = mutableListOf<ShortcutTarget>()
        list.add(ShortcutTarget.AltIconOneShortcut)
        list.add(ShortcutTarget.AltIconTwoShortcut)
        list.add(ShortcutTarget.AltIconThreeShortcut)
        for (region in ConfigManager.getDataConfig().regions
            .asSequence()
            .filter { it.isVisibleTo(TestingCodes.getUserTestingCodes()) && it.data != null && ContentManager.isPackageInstalled(it.id, "databases/main.db") }
            .toList()
        ) {
            val id = region.id
            val name = region.name
            list.add(ShortcutTarget.RegionShortcut(
                id, name.localize(), Color.parseColor(region.iconColor)
            ))
            when (id) {
                "szeged" -> {
                    list.add(ShortcutTarget.RegionVariantShortcut(id, name.localize(), variant = "szeged-alt-1"))
                    list.add(ShortcutTarget.RegionVariantShortcut(id, name.localize(), variant = "szeged-alt-2"))
                }
                "debrecen" -> list.add(ShortcutTarget.RegionVariantShortcut(id, name.localize(), variant = "debrecen-alt-1"))
                "nyiregyhaza" -> list.add(ShortcutTarget.RegionVariantShortcut(id, name.localize(), variant = "nyiregyhaza-alt-1"))
                "veszprem" -> list.add(ShortcutTarget.RegionVariantShortcut(id, name.localize(), variant = "veszprem-alt-1"))
                "pecs" -> list.add(ShortcutTarget.RegionVariantShortcut(id, name.localize(), variant = "pecs-alt-1"))
                "budapest" -> list.add(ShortcutTarget.RegionVariantShortcut(id, name.localize(), variant = "budapest-alt-1"))
                "miskolc" -> list.add(ShortcutTarget.RegionVariantShortcut(id, name.localize(), variant = "miskolc-alt-1"))
                "sopron" -> list.add(ShortcutTarget.RegionVariantShortcut(id, name.localize(), variant = "sopron-alt-1"))
                "kecskemet" -> list.add(ShortcutTarget.RegionVariantShortcut(id, name.localize(), variant = "kecskemet-alt-1"))
            }
        }
        shortcuts = list
        // The push runs detached in GlobalScope, so initShortcuts returns before the launcher is
        // updated.
        GlobalScope.launch { pushDynamicShortcuts() }
    }

    /**
     * Toggles the shortcut's id in the stored set and returns false when the id was removed. It
     * returns true when the id was added, or when the user is not a subscriber, in which case
     * nothing is stored.
     */
    suspend fun updateShortcutIfNeeded(shortcut: ShortcutTarget): Boolean {
        if (!BillingManager.currentProLevel.includesTier(ProLevel.SUBSCRIBER)) return true
        // updateData's transform is a lambda, so this ref carries the removed flag out of it.
        val removed = Ref.BooleanRef()
        App.getInstance().shortcutStore.updateData { current ->
            val contained = shortcut.id in current.shortcutIdsList
            val ids = current.shortcutIdsList.toMutableList()
            // remove drops only the first occurrence, and add does not check for one, so the
            // stored list is treated as a set only through this toggle.
            if (contained) ids.remove(shortcut.id)
            else ids.add(shortcut.id)
            removed.element = contained
            current.toBuilder()
                .clearShortcutIds()
                .addAllShortcutIds(ids)
                .build()
        }
        // The launcher gets the stored set at once, after a removal too.
        pushDynamicShortcuts()
        // Returns false only after a removal.
        if (removed.element) return false
        return true
    }

    suspend fun pushDynamicShortcuts() {
        val context = App.getInstance()
        // first() takes one snapshot of the stored ids rather than observing later changes.
        val remoteConfig = context.shortcutStore.data.first()
        val shortcutBuilders = mutableListOf<ShortcutInfoCompat>()
        // Candidates are kept in the order of the built list, not the stored order. Stored ids
        // with no matching candidate, such as a region no longer installed, are skipped.
        if (BillingManager.currentProLevel.includesTier(ProLevel.SUBSCRIBER)) {
            (shortcuts as List<ShortcutTarget>).forEach { shortcut ->
                if (shortcut.id in remoteConfig.shortcutIdsList) {
                    shortcutBuilders += createShortcutInfo(shortcut)
                }
            }
        }
        // setDynamicShortcuts replaces all existing dynamic shortcuts, so an empty list removes
        // every one of them.
        ShortcutManagerCompat.setDynamicShortcuts(context, shortcutBuilders)
    }
}
