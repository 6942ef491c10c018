/*
 * Handles one of two single-argument callbacks, chosen by kind. Kind 0 saves a chosen shortcut
 * target in a coroutine tied to the shortcut settings activity. Any other kind passes a stored
 * fare to the view holder's host as a result. The invoked value, target and arg are cast
 * differently in each branch, so they must match the kind.
 */
package app.settings;

import kotlin.Unit;

import base.MapController;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import app.departure.ComposeItemDelegate.ComposeViewHolder;

import kotlin.jvm.internal.Intrinsics;

import app.listeners.ResultCallback;

import app.shortcuts.ShortcutTarget;

import app.transit.simple.FareInfo;

import app.util2.CoreUtils;

import kotlin.jvm.functions.Function1;

import hu.torsalor.menetrend.ui.secondary.shortcuts.ShortcutSaveCoroutine;
import hu.torsalor.menetrend.ui.secondary.shortcuts.ShortcutSettingsActivity;

public final class ShortcutCallback implements Function1 {

    public final int kind;
    public final Object target;
    public final Object arg;

    /**
     * The constructor takes target first and kind second, unlike the field order, so call sites
     * must pass them in that order.
     */
    public ShortcutCallback(Object target, int kind, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final Object invoke(Object value) {
        switch (kind) {
            case 0 -> {
                ShortcutTarget it = (ShortcutTarget) value;
                Intrinsics.checkNotNullParameter(it, "it");
                ShortcutSettingsActivity shortcutSettingsActivity = (ShortcutSettingsActivity) target;
                // The coroutine is only launched here; invoke returns before the save finishes,
                // and the activity's lifecycle scope controls how long it can run.
                BuildersKt.launch(CoreUtils.getLifecycleScope(shortcutSettingsActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ShortcutSaveCoroutine((ShortcutSettingsViewModel) arg, it, shortcutSettingsActivity, null));
                return Unit.INSTANCE;
            }
            default -> {
                // The String argument must be non-null but is otherwise not used; the result sent
                // is the FareInfo stored as arg.
                Intrinsics.checkNotNullParameter((String) value, "it");
                ComposeViewHolder viewHolder = (ComposeViewHolder) target;
                MapController host = viewHolder.host;
                // A null host drops the result. A non-null host must also implement
                // ResultCallback, or the cast fails.
                if (host != null) {
                    ((ResultCallback) host).onResult((FareInfo) arg);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
