/*
 * Adapts ContentManager.markForInstall to the gb.l_2 function interface: each argument is cast to
 * PackageInfo and the call's result is returned.
 */
package hu.torsalor.menetrend.helpers.transit;

import app.update.PackageInfo;

/**
 * Function that marks packages for installation.
 */

public final class ContentManagerDMapper
        implements gb.l_2 {
    @Override
    public final Object e(Object pkg) {
        return ContentManager.markForInstall((PackageInfo) pkg);
    }
}
