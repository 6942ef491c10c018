/*
 * Lazily creates two singletons from factories given the argument 0, and has a nested class that
 * reads the location_accuracy preference, which defaults to "high".
 */
package app.factories

import app.imagegallery.events.GalleryController
import compass.ListenerRegistry
import hu.torsalor.menetrend.App

object LocationProvider {

    class LocationAccuracy {

        val locationAccuracy: String
            get() = App.getInstance().prefs.preferences.getString("location_accuracy", "high")!!

    }

    @JvmStatic
    val firstRepository: GalleryController by lazy {
       ServiceFactory(0).invoke() as GalleryController
    }

    val secondRepository: ListenerRegistry by lazy {
        ComponentFactory(0).invoke() as ListenerRegistry
    }
}
