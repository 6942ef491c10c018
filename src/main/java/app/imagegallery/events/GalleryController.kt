package app.imagegallery.events

import app.transit.simple.GeoPoint

interface GalleryController {

    /** addListener adds an ImageLoadListener once; removeListener takes it off again. */
    fun    addListener(addListener   : ImageLoadListener)
    fun removeListener(listener      : ImageLoadListener)
    fun          reset(   )
    fun      getState(   ): GeoPoint
    fun     setLoading(loading: Boolean)

}
