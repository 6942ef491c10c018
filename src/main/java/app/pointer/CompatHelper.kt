/*
 * A multipurpose helper whose `kind` picks what `getSettingValue` returns, and whose `apply` maps
 * an argument through `J3_2.c()`. Its companion holds small static helpers for Compose, coroutines
 * and threading. These cover step validation, wrapping an executor as a dispatcher, raw semantics
 * lookup, hover-icon modifiers, undispatched execution under a thread context, and a main-thread
 * check. The instance methods and the companion share no state.
 */
package app.pointer

import android.os.Looper
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerHoverIconModifierElement
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.semantics.SemanticsConfiguration
import androidx.compose.ui.semantics.SemanticsPropertyKey
import com.google.android.gms.internal.measurement.r4_2
import com.google.android.gms.internal.measurement.u4_2
import com.google.android.gms.internal.play_billing.J3_2
import containers.ObjectContainer
import containers.SizedContainer
import java.util.concurrent.Executor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.DispatcherExecutor
import kotlinx.coroutines.ExecutorCoroutineDispatcherImpl
import kotlinx.coroutines.flow.internal.StackFrameContinuation
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import mapping.ResultMapper
import supply.ValueSupplier

open class CompatHelper(val kind: Int) : ResultMapper, ValueSupplier {

    /**
     * The no-argument form fixes `kind` at 3, so `getSettingValue` takes its else branch.
     */
    constructor() : this(3) {
        ObjectContainer<Any?>()
        SizedContainer<Any?>(0x0)
    }

    /**
     * Only kind 6 returns the result of `b0()` as it is. Every other kind converts the result of
     * `o()` to Int. A cast failure on `r4_2.y.get()` throws ClassCastException.
     */
    override fun getSettingValue(): Any  = when (kind) {
        6 -> (r4_2.y.get() as u4_2).b0()
        else -> (r4_2.y.get() as u4_2).o().toInt()
    }

    companion object {
        /**
         * Throws only when the check `z1` is false. The message embeds `step`, so step -2 gives
         * "Step must be positive, was: -2.".
         */
        fun requirePositiveStep(z1: Boolean, step: Number) {
            if (!z1) throw IllegalArgumentException("Step must be positive, was: $step.")
        }

        fun asCoroutineDispatcher(executor: Executor): ExecutorCoroutineDispatcherImpl {
            val z1 = executor is DispatcherExecutor
            return ExecutorCoroutineDispatcherImpl(executor)
        }

        /**
         * A plain keyed lookup with no default, so a missing key yields null rather than an error.
         */
        fun getFromMap(l: SemanticsConfiguration, x: SemanticsPropertyKey<*>): Any? {
            return l.props[x]
        }

        fun applyHoverIcon(modifier: Modifier, icon: PointerIcon): Modifier {
            // Passing false for `overrideDescendants` lets hovered descendants keep their own
            // icons.
            return modifier.then(PointerHoverIconModifierElement(icon, false))
        }

        // Runs [block] in [context] without dispatching, restoring the thread context afterwards.
        suspend fun executeWithContext(
            context: CoroutineContext,
            arg2: Any?,
            arg1: Any?,
            block: suspend (Any?) -> Any?
        ): Any? = suspendCoroutineUninterceptedOrReturn { continuation ->
            val oldValue = updateThreadContext(context, arg1)
            // The finally block puts the previous thread context back even when `block` throws or
            // suspends.
            try {
                block.startCoroutineUninterceptedOrReturn(arg2, StackFrameContinuation(continuation, context))
            } finally {
                restoreThreadContext(context, oldValue)
            }
        }

        /**
         * A thread without a Looper gets null from `myLooper()`, so it also counts as not main.
         */
        fun isMainThread(): Boolean {
            return Looper.myLooper() == Looper.getMainLooper()
        }
    }

    override fun apply(arg: Any?): Any? {
        // Any argument that is not a `J3_2` throws ClassCastException.
        return (arg as J3_2).c()
    }
}
