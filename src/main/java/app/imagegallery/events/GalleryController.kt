package app.imagegallery.events

import app.transit.simple.GeoPoint

interface GalleryController {

    /**
     * addListener and setListener both take an ImageLoadListener; implementations decide how they
     * differ.
     */
    fun    addListener(addListener   : ImageLoadListener)
    fun    setListener(listener      : ImageLoadListener)
    fun          reset(   )
    fun      getState(   ): GeoPoint
    fun     setLoading(loading: Boolean)

}
