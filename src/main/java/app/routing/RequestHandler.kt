/*
 * Routes each transit request to one of the registered TransitApi handlers and reports results
 * through a RequestCallback. enqueue records the callback and picks the last enabled capable
 * handler. It may first answer from the per-class cache or a deferrable fallback, then runs the
 * chosen handler either synchronously or on an IO coroutine. deliver and cancel share queueLock,
 * so a cancelled request gets no later onResult or onError. Cache state is guarded separately by
 * cacheLock.
 */
package app.routing

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import requests.TransitRequest
import results.ErrorResult
import results.Result
import java.util.IdentityHashMap

/**
 * List order matters, because the last capable handler wins.
 */
class RequestHandler(val handlers: ArrayList<HandlerRegistration>) {
    /**
     * priority acts as a group ID that RequestOptions.mode can select.
     */
    class HandlerRegistration(val handler: TransitApi, val priority: Int, var enabled: Boolean)

    /**
     * The unchecked cast lets callbacks with variant type arguments be invoked with any request
     * and result.
     */
    class PendingCallback(callback: RequestCallback<out TransitRequest, out Result>) {
        @Suppress("UNCHECKED_CAST")
        val callback = callback as RequestCallback<TransitRequest, Result>
    }

    /**
     * Keyed by the request's runtime class. processRequest appends entries and evictStale trims
     * them.
     */
    private val cacheByClass = HashMap<Class<*>, MutableList<CacheEntry>>()
    class CacheEntry(
        val request: TransitRequest,
        val result: Result,
        val timestamp: Long
    )
    private val cacheLock = Object()

    /** Used to synchronize deliveries against cancel() */
    private val queueLock = Object()
    /**
     * Identity keys track two equal request objects as separate entries.
     */
    private val pendingRequests = IdentityHashMap<TransitRequest, PendingCallback>()

    private var lastCleanupTime = 0L

    /**
     * Trims each cache list to its last 24 entries, at most once every 30 seconds.
     */
    fun evictStale() {
        val now = System.currentTimeMillis()
        // Returns early if the last cleanup ran within 30000 ms: a cleanup at 100000 blocks calls
        // until 130000.
        if (lastCleanupTime > now - 30 /* seconds */ * 1000)
            return
        for ((_, list) in cacheByClass) {
            list.sortWith(CacheEntryComparator())
            if (list.size > 24)
                // With 30 entries, the first 6 after sorting are cleared, keeping the last 24.
                list.subList(0, list.size - 24).clear()
        }
        // Within this class it is only called while holding cacheLock.
        lastCleanupTime = System.currentTimeMillis()
    }

    /**
     * Callbacks launched here run on Main, and SupervisorJob keeps one failing child from
     * cancelling the others.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    // --------------------

    /**
     * Main scheduling entry point.
     */
    fun enqueue(request: TransitRequest, callback: RequestCallback<out TransitRequest, out Result>, options: RequestOptions?): Boolean {
        val groupOverride = options?.mode ?: -1

        synchronized(queueLock) {
            // Registered before any delivery, so cancel can find the callback and deliver can
            // remove it on completion.
            pendingRequests[request] = PendingCallback(callback)
        }

        var preferredHandler: HandlerRegistration? = null
        var preferredDeferrableHandler: HandlerRegistration? = null

        for (h in handlers) {
            // With an override, the enabled flag is ignored and only the priority must match.
            if (groupOverride != -1) {
                // All handlers with the matching priority group are considered for execution,
                // ignoring all enabled-states
                if (h.priority != groupOverride)
                    continue
            } else if (!h.enabled) {
                // Skip, handler that is not enabled
                continue
            }
            if (!h.handler.canHandle(request))
                // Skip, this one cannot handle the request anyway
                continue

            // Primary handler, the last one will be chosen in the end
            preferredHandler = h
            if (h.handler.isDeferrable(request)) {
                // Remember the last deferrable handler as a fallback
                preferredDeferrableHandler = h
            }
        }

        // If the final pick is itself deferrable, the fallback is cleared so the same handler does
        // not run twice.
        if (preferredDeferrableHandler == preferredHandler)
            preferredDeferrableHandler = null

        if (preferredHandler == null) {
            // No handler can process this request
            deliver(request, ErrorResult(1001), callback, true)
            return true
        }

        var requestDelivered = false

        // Potential cache references
        val mayUseCache = options == null || !options.forceRefresh
        if (mayUseCache) {
            // A cache hit is delivered as non-final, so a fresh result still follows.
            requestDelivered = tryServeFromCache(request, callback) || requestDelivered
            if (!requestDelivered && preferredDeferrableHandler != null) {
                // The deferrable fallback runs only when the cache missed. It gives an early,
                // uncached, non-final answer before the preferred handler's result.
                processRequest(request, preferredDeferrableHandler, callback, false, true, false)
                requestDelivered = true
            }
        }

        // Deferrable handlers are processed on the caller's thread
        if (preferredHandler.handler.isDeferrable(request)) {
            // Final, synchronous and uncached.
            processRequest(request, preferredHandler, callback, true, true, false)
            return true
        } /* else */

        // Checked before launching and again on the IO thread, so a cancel in between skips the
        // work.
        if (!request.cancelled) {
            scope.launch(Dispatchers.IO) {
                if (!request.cancelled) {
                    processRequest(request, preferredHandler, callback, true, false, true)
                }
            }
        }

        // Reports whether something was delivered before this call returned: a cache hit or the
        // fallback.
        return requestDelivered
    }

    fun cancel(request: TransitRequest) {
        if (request.cancelled)
            return
        synchronized(queueLock) {
            // Set the cancelled field before executor gets it
            request.cancelled = true
            val callback = pendingRequests[request]
            if (callback != null) {
                // Notify each handler
                handlers.forEach { h ->
                    h.handler.prepare(request)
                }
                pendingRequests.remove(request)
                // Tell caller
                callback.callback.onError(request, 1003)
                callback.callback.onComplete(request)
            }
        }
    }

    fun tryServeFromCache(request: TransitRequest, callback: RequestCallback<out TransitRequest, out Result>): Boolean {
        synchronized(cacheLock) {
            evictStale()
            val list = cacheByClass[request.javaClass] ?: return false

            // Use the last match
            for (i in list.indices.reversed()) {
                val it = list[i]
                if (request.canReuse(it.request)) {
                    deliver(request, it.result, callback, false)
                    return true
                }
            }
        }
        return false
    }

    fun processRequest(request: TransitRequest, encounteredHandler: HandlerRegistration,
                               callback: RequestCallback<out TransitRequest, out Result>, complete: Boolean, sync: Boolean, cache: Boolean
    ) {
        val handler = encounteredHandler.handler
        // Runs outside both locks, and on an IO thread for non-deferrable handlers.
        val result = handler.process(request)

        synchronized(cacheLock) {
            // Cache successful results
            if (cache && !result.isError()) {
                evictStale()
                val list = cacheByClass.getOrPut(request.javaClass) { ArrayList() }
                val entry = CacheEntry(request, result, System.currentTimeMillis())
                list.add(entry)
            }
        }
        // A result is still cached when the request was cancelled during processing, but it is not
        // delivered.
        if (request.cancelled)
            return

        // Deliver the response back to the caller.
        if (sync) {
            deliver(request, result, callback, complete)
        } else {
            scope.launch {
                deliver(request, result, callback, complete)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun deliver(
        request: TransitRequest,
        result: Result,
        callback: RequestCallback<out TransitRequest, out Result>,
        complete: Boolean
    ) {
        synchronized(queueLock) {
            // Re-checked under the lock that cancel holds while setting the flag.
            if (request.cancelled) {
                return
            }
            if (!result.isError()) {
                (callback as RequestCallback<TransitRequest, Result>).onResult(request, result)
            } else (callback as RequestCallback<TransitRequest, Result>).onError(request, result.code)
            // Only final deliveries drop the pending entry and call onComplete. Cache hits and
            // fallbacks leave it pending for the final result.
            if (complete) {
                pendingRequests.remove(request)
                (callback as RequestCallback<TransitRequest, Result>).onComplete(request)
            }
        }
    }

    fun setHandlersEnabled(enabled: Boolean) {
        var changed = false
        for (h in handlers)
            // Only priority-2 handlers are toggled.
            if (h.priority == 2)
                if (h.enabled != enabled) {
                    h.enabled = enabled
                    changed = true
                }
        // Evict the entire cache if the enabled status has changed
        if (changed) {
            // Cleared so results from the previous handler set are not reused.
            synchronized(cacheLock) {
                cacheByClass.clear()
            }
        }
    }
}
