package app.map.listeners

import android.os.Handler
import android.os.Looper
import consent.ConsentData
import consent.ConsentHolder
import consent.ConsentProvider

/**
 * Each override casts target to the type it needs. A target lacking that type makes that call
 * throw ClassCastException.
 */
class SentryHelper(val target: Any) : ConsentProvider {

    constructor(fragment: ItineraryFragment) : this(fragment as Any)

    // posts to the main thread
    constructor() : this(Handler(Looper.getMainLooper()))

    override val consentData: ConsentData
        get() = ConsentData((target as ConsentHolder).consentData)
}
