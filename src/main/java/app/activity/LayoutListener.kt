/*
 * Two callbacks that are passed an Overlay, one when it is shown and one when it is hidden.
 */
package app.activity

import graphics.Overlay

interface LayoutListener {
    fun onShow(overlay: Overlay)
    fun onHide(overlay: Overlay)
}
