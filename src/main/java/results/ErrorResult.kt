/*
 * Result subclass carrying only the given status code, with no payload.
 */
package results

class ErrorResult(
  code: Int,
) : Result(code)
