/*
 * Requests that the launcher pin a shortcut for the given target, but only for users at the
 * SUBSCRIBER tier or above on a launcher that supports pin requests. In every other case the call
 * does nothing.
 */
package app.settings;

import kotlin.Unit;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.os.Build;

import androidx.core.graphics.drawable.IconCompat;

import app.billing.BillingManager;
import app.billing.ProLevel;

import kotlin.jvm.internal.Intrinsics;

import app.shortcuts.DynamicShortcuts;
import app.shortcuts.ShortcutTarget;

import kotlin.jvm.functions.Function1;

import hu.torsalor.menetrend.App;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;

public final class ShortcutCreator implements Function1 {

    @Override
    public final Object invoke(Object value) {
        ShortcutTarget target = (ShortcutTarget) value;
        Intrinsics.checkNotNullParameter(target, "it");
        // The tier is checked before pin support. If either check fails, no shortcut info is built
        // and the method still returns Unit.
        if (BillingManager.INSTANCE.getCurrentProLevel().includesTier(ProLevel.SUBSCRIBER) && ShortcutManagerCompat.isRequestPinShortcutSupported(App.getInstance())) {
            Context context = App.getInstance();
            // The shortcut's details come from DynamicShortcuts for this target. The null argument
            // means no callback is requested when the pin succeeds.
            ShortcutInfoCompat shortcutInfoCompat = DynamicShortcuts.createShortcutInfo(target);
            // From Android O the platform ShortcutManager pins the shortcut. Older launchers get
            // the legacy INSTALL_SHORTCUT broadcast that ShortcutManagerCompat builds.
            ShortcutManagerCompat.requestPinShortcut(context, shortcutInfoCompat, null);
        }
        return Unit.INSTANCE;
    }

}
