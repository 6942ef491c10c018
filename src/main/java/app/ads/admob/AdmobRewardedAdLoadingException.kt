/*
 * Wraps a LoadAdError as an AdException that carries the error's message.
 */
package app.ads.admob

import app.ads2.AdException
import com.google.android.gms.ads.LoadAdError

data class AdmobRewardedAdLoadingException(
    private val error: LoadAdError
) : AdException(error.message) {

    /**
     * Recomputed from the stored error on each read; only codes 3 and 9 give true.
     */
    override val isRecoverable: Boolean get() = when (error.code) {
        3, 9 -> true
        else -> false
    }
}
