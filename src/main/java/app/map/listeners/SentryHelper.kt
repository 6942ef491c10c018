package app.map.listeners

import android.os.Handler
import android.os.Looper

/**
 * Its users cast target to the type they need. A target lacking that type makes that cast
 * throw ClassCastException.
 */
class SentryHelper(val target: Any) {

    constructor(fragment: ItineraryFragment) : this(fragment as Any)

    // posts to the main thread
    constructor() : this(Handler(Looper.getMainLooper()))
}
