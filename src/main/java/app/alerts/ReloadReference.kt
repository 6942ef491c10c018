/*
 * Adapts ServiceAlertsViewModel.reload to a no-argument function value.
 */
package app.alerts

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound function reference to [ServiceAlertsViewModel.reload].
 */
class ReloadReference(
    arity: Int, receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int,
) : FunctionReferenceImpl(
    arity, receiver, owner, name,
    signature, flags), () -> Unit {
    /**
     * Throws ClassCastException unless the bound receiver is a ServiceAlertsViewModel.
     */
    override fun invoke() {
        (boundReceiver as ServiceAlertsViewModel).reload()
    }
}
