package app.ads.admob

import app.ads2.AdException
import h4.j_2

data class AdmobRewardedAdLoadingException(
    private val error: j_2
) : AdException(error.b) {

    /**
     * Only the error codes 3 and 9 count as recoverable; every other code is treated as final.
     */
    override val isRecoverable: Boolean get() = when (error.a) {
        3, 9 -> true
        else -> false
    }
}
