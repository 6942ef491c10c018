package heading

import compass.Listener

/**
 * Told when the compass heading (LocationProvider.secondRepository's store) has changed; screens
 * that point a compass at their stops turn it then. The compass tells its listeners through
 * [Listener], so a HeadingListener registers there as one.
 */
interface HeadingListener : Listener {
    fun onHeadingChanged()

    /**
     * This bridges the compass's plain event to the heading callback, so implementers override
     * only onHeadingChanged.
     */
    override fun onEvent() = onHeadingChanged()
}
