/*
 * Successful result recording completion, entries and a duration value.
 */
package results

class TimedResult(
  @JvmField
  val finished: Boolean,
  @JvmField
  val entries: ArrayList<out Any?>?,
  @JvmField
  val duration: Long,
) : Result(code = 0)
