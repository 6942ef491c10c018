/*
 * Same adapter for ContentManager.disablePackage: it casts the argument to PackageInfo and returns
 * the call's result.
 */
package hu.torsalor.menetrend.helpers.transit;

import app.update.PackageInfo;

/**
 * Function that disables packages.
 */
public final class ContentManagerFMapper
        implements gb.l_2 {
    @Override
    public final Object e(Object pkg) {
        return ContentManager.disablePackage((PackageInfo) pkg);
    }
}
