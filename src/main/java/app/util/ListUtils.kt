package app.util

/**
 * List helpers for the screens' Java code, which keeps parallel history stacks in ArrayLists.
 */
object ListUtils {
    /** The n-th element counted from the end, 1 being the last: the top of a stack kept in a list. */
    @JvmStatic
    fun <T> getFromEnd(n: Int, list: List<T>): T = list[list.size - n]
}
