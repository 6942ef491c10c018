/*
 * Rescales per-file progress from 0 to 100 into overall progress across several files and forwards
 * the result to an optional delegate.
 */
package hu.torsalor.menetrend.helpers.transit

import app.net.FileDownloader.ProgressListener
import kotlin.math.roundToInt

/* Map progress between [0, 100] to [completedBytes / totalBytes * 100, (completedBytes + currentBytes) / totalBytes * 100] */
class ScaledProgressListener(val delegate: ProgressListener?) : ProgressListener
{
    var completedBytes: Long = 0
    var currentBytes: Long = 0
    var totalBytes: Long = 0
    var forwardNegativeProgress = false

    override fun onProgressChanged(progress: Int)
    {
        if (progress >= 0)
        {
            // Example: completedBytes 200, currentBytes 300, totalBytes 1000 and progress 50 give
            // 20 + 0.3 × 50 = 35. totalBytes must be set to a nonzero value first.
            val scaledProgress = ((completedBytes * 100.0 / totalBytes) + (currentBytes / totalBytes.toDouble()) * progress).roundToInt()
            delegate?.onProgressChanged(scaledProgress)
        }
        else
        {
            // Negative values are dropped unless this flag is set, and then they are passed on
            // unscaled.
            if (forwardNegativeProgress)
            {
                delegate?.onProgressChanged(progress)
            }
        }
    }
}
