package local

import transit.model.PathInfo

/**
 * Receives the paths that the native path finder finds during PathFinder.run, one call per path,
 * on the thread that runs the search.
 */
interface LocalPathFinderCallback {
    /**
     * Called on the search thread; any UI update must be posted to the main thread.
     */
    fun onPathFound(path: PathInfo)
}
