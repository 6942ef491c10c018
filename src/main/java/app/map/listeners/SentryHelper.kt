package app.map.listeners

import android.os.Handler
import android.os.Looper
import app.ui4.FlowHelper
import com.google.android.gms.internal.ads.Pl
import com.google.android.gms.internal.ads.c6_2
import com.google.android.gms.internal.ads.g6_2
import consent.ConsentData
import consent.ConsentHolder
import consent.ConsentProvider
import hu.torsalor.menetrend.helpers.transit.StringSlices
import io.sentry.EnvelopeSender
import io.sentry.IHub
import io.sentry.ILogger
import io.sentry.M0_2
import io.sentry.N0_2
import io.sentry.SentryLevel
import io.sentry.SentryOptions
import io.sentry.android.core.SentryAndroidOptions
import io.sentry.android.core.t_2
import java.io.File

/**
 * Each override casts target to the type it needs. A target lacking that type makes that call
 * throw ClassCastException.
 */
class SentryHelper(val target: Any) : ConsentProvider, N0_2, c6_2 {

    constructor(fragment: ItineraryFragment) : this(fragment as Any)

    // posts to the main thread
    constructor() : this(Handler(Looper.getMainLooper()))

    override val consentData: ConsentData
        get() = ConsentData((target as ConsentHolder).consentData)

    override fun b(request: g6_2) {
        (target as Pl).c(request)
    }

    override fun d(hub: IHub, options: SentryOptions): M0_2? {
        FlowHelper.requireValue(hub, "Hub is required")
        FlowHelper.requireValue(options, "SentryOptions is required")
        // The cache dir comes from the target's options, not from the options passed in.
        val cacheDir = ((target as t_2).x as SentryAndroidOptions).cacheDirPath
        // Without a valid cache dir no sender is built, an error is logged and null is returned.
        if (cacheDir != null && StringSlices.isCacheDirValid(cacheDir, options.logger)) {
            val sender = EnvelopeSender(hub, options.serializer, options.logger, options.flushTimeoutMillis, options.maxQueueSize)
            val logger = options.logger
            val file = File(cacheDir)
            return M0_2(logger, cacheDir, sender, file)
        } else {
            options.logger.log(SentryLevel.ERROR, "No cache dir path is defined in options.")
            return null
        }
    }

    /**
     * Uses the same validity check that d applies to the cache dir.
     */
    override fun e(path: String, logger: ILogger): Boolean {
        return StringSlices.isCacheDirValid(path, logger)
    }

}
