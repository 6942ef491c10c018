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

import app.shortcutapi.ShortcutManagerHelper;

/**
 * Pins a home-screen shortcut for the target. It does nothing unless the user has at least the
 * SUBSCRIBER tier and pin requests are supported.
 */
public final class ShortcutCreator implements Function1 {

    @Override
    public final Object invoke(Object value) {
        ShortcutTarget target = (ShortcutTarget) value;
        Intrinsics.checkNotNullParameter(target, "it");
        if (BillingManager.currentProLevel.includesTier(ProLevel.SUBSCRIBER) && ShortcutManagerCompat.isRequestPinShortcutSupported(App.getInstance())) {
            Context context = App.getInstance();
            ShortcutInfoCompat shortcutInfoCompat = DynamicShortcuts.createShortcutInfo(target);
            // From Android O the platform ShortcutManager pins the shortcut. Older launchers get
            // the legacy INSTALL_SHORTCUT broadcast built below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ShortcutManagerHelper.requestPinShortcut(context.getSystemService(ShortcutManager.class), shortcutInfoCompat.toShortcutInfo());
            } else if (ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
                Intent[] intents = shortcutInfoCompat.intents;
                // The legacy broadcast carries only the last intent, so the intents array must not
                // be empty or this throws.
                Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT").putExtra("android.intent.extra.shortcut.INTENT", intents[intents.length - 1]).putExtra("android.intent.extra.shortcut.NAME", shortcutInfoCompat.label.toString());
                IconCompat iconCompat = shortcutInfoCompat.icon;
                if (iconCompat != null) {
                    Context iconContext = shortcutInfoCompat.context;
                    // The resource is checked against the shortcut's own context before its type
                    // and fields are read.
                    iconCompat.checkResource(iconContext);
                    switch (iconCompat.mType) {
                        // A plain bitmap goes in as the icon extra.
                        case 1: {
                            intent.putExtra("android.intent.extra.shortcut.ICON", (Bitmap) iconCompat.mObj1);
                            break;
                        }
                        // A resource icon is resolved through a context for its owning package. An
                        // unknown package aborts the pin.
                        case 2: {
                            String resourcePackage = iconCompat.getResPackage();
                            try {
                                intent.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", Intent.ShortcutIconResource.fromContext(iconContext.createPackageContext(resourcePackage, 0), iconCompat.mInt1));
                                break;
                            } catch (PackageManager.NameNotFoundException e) {
                                throw new IllegalArgumentException("Can't find package " + iconCompat.mObj1, e);
                            }
                        }
                        case 5: {
                            // The adaptive bitmap is converted to a legacy icon, because the
                            // broadcast takes only a flat bitmap.
                            intent.putExtra("android.intent.extra.shortcut.ICON", IconCompat.createLegacyIconFromAdaptiveIcon((Bitmap) iconCompat.mObj1, true));
                            break;
                        }
                        // Any other icon type throws, so no broadcast is sent.
                        default: {
                            throw new IllegalArgumentException("Icon type not supported for intent shortcuts");
                        }
                    }
                }
                context.sendBroadcast(intent);
            }
        }
        return Unit.INSTANCE;
    }

}
