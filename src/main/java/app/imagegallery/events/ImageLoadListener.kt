/*
 * Single-method callback whose objects are registered through GalleryController.addListener.
 */
package app.imagegallery.events

interface ImageLoadListener {
    fun onImageLoaded()
}
