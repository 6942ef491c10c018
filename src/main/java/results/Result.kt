/*
 * Base result: a nonzero code means an error, and the creation time is stored in milliseconds.
 */
package results

abstract class Result(val code: Int) {
  @JvmField
  val timestamp: Long = System.currentTimeMillis()

  fun isError(): Boolean = code != 0
}
