/*
 * Carries a numeric error code, an optional category and a message, and turns them into
 * user-facing text: codes 1 to 4 give localized connection messages, and any other code is shown
 * raw as category, code and message.
 */
package app.error

import android.content.Context
import hu.torsalor.menetrend.R

class CodedException(val category: String?, val code: Int, override val message: String) : RuntimeException(message) {

  fun describe(context: Context): String = if (code == 1) {
    context.getString(R.string.exception_no_active_connection)
  } else if (code == 2) {
    context.getString(R.string.exception_previous_connection_timed_out)
  } else if (code == 3) {
    context.getString(R.string.exception_get_connection_timed_out)
  } else if (code == 4) {
    context.getString(R.string.exception_connection_timed_out)
  } else {
    "${category}: $code ($message)"
  }

}
