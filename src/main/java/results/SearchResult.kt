/*
 * Successful result, code zero, holding a total and a result list.
 */
package results

class SearchResult(
  val total: Int,
  val results: ArrayList<out Any?>,
) : Result(code = 0)
