/*
 * Wraps one AdView behind the AdHost interface and forwards each lifecycle call to it. resume()
 * builds a request through AdmobAdModule on the main thread before loading it. The isDestroyed
 * flag, set by destroy(), is shared with that coroutine so that a request finishing after
 * destruction is dropped.
 */
package app.ads.admob

import app.ads2.AdHost
import com.google.android.gms.ads.AdView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class AdmobAdViewHolder(private val ad: AdView) : AdHost {
    /**
     * Only destroy() sets this, and nothing resets it, so once true every later load attempt from
     * resume() is skipped.
     */
    var isDestroyed = false
        private set

    override fun load() {
        ad.resume()
    }

    override fun show() {
        ad.pause()
    }

    override fun getAdView(): AdView = ad

    override fun resume() {
        // The SupervisorJob detaches the coroutine from any parent, and destroy() does not cancel
        // it, which is why the body checks isDestroyed itself.
        GlobalScope.launch(SupervisorJob() + Dispatchers.Main.immediate) {
            val adRequest = AdmobAdModule.createAdRequest()
            if (isDestroyed) return@launch // Do not load into an ad view that was destroyed meanwhile
            ad.loadAd(adRequest)
        }
    }

    override fun destroy() {
        isDestroyed = true
        ad.destroy()
    }
}
