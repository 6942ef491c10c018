/*
 * Function object returning owner.v() from the wrapped activity.
 */
package app.actions2

import androidx.activity.ComponentActivity

class OwnerProviderLambda(private val owner: ComponentActivity) : () -> Any {
    override fun invoke(): Any =
        owner.v()
}
