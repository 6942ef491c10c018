/*
 * Holds two composable lambda singletons, each wrapping one content object under a fixed key.
 */
package app.ui.anim

import lambdas.ComposableLambda

object VisibilityTransitions {

  @JvmField
  val enterTransition = ComposableLambda(-428511404, false, AnimatedVisibilityContent)

  @JvmField
  val exitTransition = ComposableLambda(-776457060, false, TextWithLinksContent)
}
