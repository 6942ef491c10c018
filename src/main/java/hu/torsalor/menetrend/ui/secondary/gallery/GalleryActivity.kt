package hu.torsalor.menetrend.ui.secondary.gallery

import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import analytics.Analytics
import app.api.DateFormatUtils
import os.bundle.PayloadProvider
import hu.torsalor.menetrend.App
import hu.torsalor.menetrend.R
import hu.torsalor.menetrend.colibri.common.model.Image
import androidx.core.view.WindowCompat
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate

/**
 * Shows the images passed in the intent's "images" extra.
 */
class GalleryActivity : AppCompatActivity() {

    init {
        // Apply the app-wide locale to this activity
        applyOverrideConfiguration(Configuration().apply { setLocale(PayloadProvider.defaultLocale) })

        // Before Android 10, follow the time-based dark theme unless a default night mode is set
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && AppCompatDelegate.getDefaultNightMode() == -1) {
            if (App.getInstance().isDarkThemeByTime) {
                getDelegate().setLocalNightMode(2)
            } else {
                getDelegate().setLocalNightMode(1)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(R.style.Theme_Common)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        DateFormatUtils.initFormats(this)
        // From API 34 the class-checked getter is used, and lower levels fall back to the
        // deprecated call. The !! throws if the extra is missing, so every launching intent must
        // include it.
        val images = (
            if (Build.VERSION.SDK_INT >= 34) {
                intent.getParcelableArrayListExtra("images", Image::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableArrayListExtra<Image>("images")
            }
        )!!
        setContent {
            GalleryContent(images)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reports this screen to analytics each time it comes to the foreground.
        Analytics.setCurrentScreen(this, "gallery", null)
    }
}
