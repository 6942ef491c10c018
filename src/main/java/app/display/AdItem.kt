package app.display

import app.ads2.AlertSize as AdSizeClass

/**
 * Represents an ad item with a unit identifier and size class
 */
data class AdItem(
    val adUnit: String,
    val adSizeClass: AdSizeClass,
    val reduceMotion: Boolean = true
)
