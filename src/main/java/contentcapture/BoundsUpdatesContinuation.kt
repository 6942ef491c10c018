/*
 * Holds the suspended state of AndroidContentCaptureManager.boundsUpdatesEventLoop. Each
 * resumption stores the delivered value and re-enters that loop with this same object.
 */
package contentcapture

import channels.ChannelIterator
import continuations.ContinuationImpl

internal class BoundsUpdatesContinuation(
    val owner: AndroidContentCaptureManager,
    completion: ContinuationImpl
) : ContinuationImpl(completion) {
    var result: Any? = null
    var label: Int = 0
    var scope: AndroidContentCaptureManager? = null
    var job: ChannelIterator? = null

    override fun invokeSuspend(value: Any?): Any? {
        result = value
        // Sets the sign bit of label but keeps its lower bits, before the loop reads this object
        // again.
        label = label or Integer.MIN_VALUE
        return owner.boundsUpdatesEventLoop(this)
    }
}
