package results

/**
 * Always code 0; whether the work is finished is held in the finished flag instead.
 */
class TimedResult(
  val finished: Boolean,
  val entries: ArrayList<out Any?>?,
  val duration: Long,
) : Result(code = 0)
