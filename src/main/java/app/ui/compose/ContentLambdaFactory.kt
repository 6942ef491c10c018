/*
 * Wraps a ContentLambda for the given modifier in a ComposableLambda with a fixed key.
 */
package app.ui.compose

import androidx.compose.ui.Modifier
import composable.ComposableLambda

object ContentLambdaFactory {
    @JvmStatic
    fun create(modifier: Modifier): ComposableLambda {
        val function3 = ContentLambda(modifier)
        return ComposableLambda(-1586257396, true, function3)
    }
}
