package app.eligibility

import android.os.Build
import hu.torsalor.menetrend.App

/**
 * Whether this install can be asked for a store review at all: Play's in-app review flow only
 * works for an app that the Play Store installed, so a sideloaded or other-store install is never
 * prompted.
 */
object ReviewEligibility {
    private const val PLAY_STORE_PACKAGE = "com.android.vending"

    fun check(): Boolean {
        val context = App.getInstance()
        val installer = try {
            // getInstallSourceInfo exists from API 30; older releases only have the deprecated
            // getInstallerPackageName.
            if (Build.VERSION.SDK_INT >= 30) {
                context.packageManager.getInstallSourceInfo(context.packageName).installingPackageName
            } else {
                @Suppress("DEPRECATION")
                context.packageManager.getInstallerPackageName(context.packageName)
            }
        } catch (e: Exception) {
            // Any failure to read the installer counts as not eligible.
            null
        }
        // A null installer, as for an adb install, never matches, so such installs are never
        // prompted.
        return installer == PLAY_STORE_PACKAGE
    }
}
