/*
 * Holds one rotary scroll reading: the pixel deltas on both axes, the source device id and the
 * event's uptime, with equality defined over all four fields.
 */
package app.rotary

class RotaryScrollEvent(
    val verticalScrollPixels: Float,
    val horizontalScrollPixels: Float,
    val deviceId: Int,
    val uptimeMillis: Long,
) {

    override fun equals(other: Any?): Boolean =
        other is RotaryScrollEvent &&
                other.verticalScrollPixels == verticalScrollPixels &&
                other.horizontalScrollPixels == horizontalScrollPixels &&
                other.uptimeMillis == uptimeMillis &&
                other.deviceId == deviceId

    /**
     * Folds the field hashes as h = 31 * h + next, in the order vertical, horizontal, uptime, then
     * device.
     */
    override fun hashCode(): Int = verticalScrollPixels.hashCode().let { 31 * it + horizontalScrollPixels.hashCode() }
        .let { 31 * it + uptimeMillis.hashCode() }.let { 31 * it + deviceId.hashCode() }

    override fun toString(): String =
        "RotaryScrollEvent(verticalScrollPixels=$verticalScrollPixels,horizontalScrollPixels=$horizontalScrollPixels,uptimeMillis=$uptimeMillis,deviceId=$deviceId)"
}
