/*
 * Builds a composable showing the error's message resource with a retry action; a null messageRes
 * makes the !! throw when composed.
 */
package app.region.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.ads4.ErrorWithRetry
import app.state.ErrorState

fun TitleContent(
  state: ErrorState,
  onRetry: () -> Unit,
): @Composable () -> Unit = {
  val message = stringResource(state.messageRes.value!!)
  ErrorWithRetry(message = message, retryAction = onRetry)
}
