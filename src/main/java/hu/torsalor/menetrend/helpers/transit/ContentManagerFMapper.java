package hu.torsalor.menetrend.helpers.transit;

import app.update.PackageInfo;

/**
 * Function that disables packages.
 */
public final class ContentManagerFMapper
        implements kotlin.jvm.functions.Function1 {
    /**
     * Passes its argument to ContentManager.disablePackage; anything but a PackageInfo throws
     * ClassCastException.
     */
    @Override
    public final Object invoke(Object pkg) {
        return ContentManager.disablePackage((PackageInfo) pkg);
    }
}
