package app.systembars

import graphics.PackedColor

interface SystemBarsStyler {
    /**
     * The transform is a fallback for bars that cannot switch to light content.
     */
    fun applyStyle(color: Long, lightContent: Boolean, transformColorForLightContent: (PackedColor) -> PackedColor)
}
