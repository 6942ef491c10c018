package app.shortcuts

import proto.ShortcutsProto
import android.content.pm.ShortcutManager
import android.os.Build
import hu.torsalor.menetrend.App
import kotlin.jvm.internal.Ref

/**
 * Suspend lambda that toggles [shortcut] in the enabled shortcut list of a [ShortcutsProto]
 * snapshot. When the shortcut is not enabled yet and the per-activity limit is already
 * reached, [resultFlag] is set and the snapshot is returned unchanged.
 */
class ToggleShortcutLambda(
    val shortcut: ShortcutTarget,
    val resultFlag: Ref.BooleanRef
) : suspend (ShortcutsProto) -> ShortcutsProto {
    override suspend fun invoke(shortcuts: ShortcutsProto): ShortcutsProto {
        // Counts only dynamic shortcuts that are enabled; enabled ids unknown there do not count.
        val currentCount = ShortcutHelper.dynamicShortcuts.count { shortcuts.enabledShortcutsList.contains(it.id) }
        val ids = shortcuts.enabledShortcutsList.toMutableList()
        // Turning a shortcut off never checks the limit and always succeeds.
        if (ids.contains(shortcut.id)) {
            ids.remove(shortcut.id)
        } else {
            val context = App.instance
            // ShortcutManager needs API 25; older devices use a fixed cap of 5.
            val maxCount = if (Build.VERSION.SDK_INT >= 25)
                context.getSystemService(ShortcutManager::class.java).maxShortcutCountPerActivity else 5
            // At the limit, the snapshot is returned untouched and only the flag reports the
            // refusal.
            if (currentCount >= maxCount) {
                resultFlag.element = true
                return shortcuts
            }
            ids.add(shortcut.id)
        }

        val builder = shortcuts.toBuilder()
        // The list is rebuilt in full, so a newly enabled id ends up last.
        builder.clearEnabledShortcuts()
        builder.addAllEnabledShortcuts(ids)
        return builder.build()
    }
}
