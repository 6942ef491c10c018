package loader

import android.content.Context

/**
 * Loads the native timetable engine (transit.impl.vegas) into the process. A load that already
 * succeeded is not repeated unless force is set; Native.init sets it, because it only calls here
 * when the engine is not yet initialised, also after an earlier attempt failed.
 */
class NativeLibraryLoader {

    var force = false

    /**
     * Throws UnsatisfiedLinkError when the library can't be loaded; Native.init records that as its
     * init error.
     */
    fun load(context: Context) {
        // loaded lives in the companion, so it is shared by every instance: a second loader skips
        // the load unless its force is set.
        if (loaded && !force) return
        // The library ships in the app's own native library folder, which the class loader of the
        // app's context searches.
        System.loadLibrary(LIBRARY_NAME)
        // Set only after loadLibrary returns; a failed load throws before this line, so the next
        // call tries again.
        loaded = true
    }

    companion object {
        private const val LIBRARY_NAME = "vegas"

        @Volatile
        private var loaded = false
    }
}
