/*
 * Callbacks for ad events, with failures reported as an integer code.
 */
package app.ads2

public interface AdListener {
    fun onAdClicked()

    fun onAdClosed()

    fun onAdError(error: Int)

    fun onAdLoaded()

    fun onAdOpened()
}
