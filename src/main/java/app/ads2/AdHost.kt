/*
 * Contract exposing an AdView with load, show, resume and destroy operations.
 */
package app.ads2

import com.google.android.gms.ads.AdView

public interface AdHost {
    fun destroy()

    public abstract fun getAdView(): AdView

    public abstract fun load()

    public abstract fun resume()

    public abstract fun show()
}
