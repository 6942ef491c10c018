/*
 * Two callbacks that are passed an ImageAsset, on enter and on exit.
 */
package app.activity

import graphics.ImageAsset

interface TransitionListener {
    fun onEnter(imageAsset: ImageAsset)
    fun onExit(imageAsset: ImageAsset)
}
