/*
 * Keeps ComposableLambdaImpl objects in the composer's remembered slots so the same instance is
 * reused on later passes and only its block is replaced. It also packs bits into per-slot fields
 * and decides whether two recompose scopes count as the same.
 */
package compose.util

import kotlin.jvm.internal.Lambda
import app.compose.runtime.Composer
import runtime.RecomposeScope
import runtime.RecomposeScopeImpl

object ComposableLambdas {
	val placeholder = Any()

	// Moves the bits to the position of the given slot; each slot takes three bits after one leading bit
	fun shiftBitsForSlot(bits: Int, slot: Int): Int {
		// Example: slot 2 gives a shift of 2*3+1 = 7, so 0b101 becomes 0b1010000000. Slot 12 wraps
		// to the same shift as slot 2.
		return bits shl (slot % 10 * 3 + 1)
	}

	fun rememberComposableLambda(composer: Composer, i: Int, block: Lambda<*>): ComposableLambdaImpl {
		composer.startMovableGroup(i.rotateLeft(1), placeholder)
		val slot = composer.rememberedValue()
		var lambda: ComposableLambdaImpl
		if (slot === Composer.Empty) {
			lambda = ComposableLambdaImpl(i, true, block)
			composer.updateRememberedValue(lambda)
		} else {
			lambda = slot as ComposableLambdaImpl
			lambda.update(block)
		}
		composer.endMovableGroup()
		return lambda
	}

	fun composableLambda(i: Int, block: Function<*>, composer: Composer): ComposableLambdaImpl {
		var lambda = composer.rememberedValue()
		if (lambda === Composer.Empty) {
			lambda = ComposableLambdaImpl(i, true, block)
			composer.updateRememberedValue(lambda)
		}
		lambda = lambda as ComposableLambdaImpl
		lambda.update(block)
		return lambda
	}

	fun areEquivalent(scope: RecomposeScope?, other: RecomposeScope?): Boolean {
		if (scope != null) {
			if (scope !is RecomposeScopeImpl || other !is RecomposeScopeImpl)
				return false
			// A null scope, an invalid scope, an equal scope or a shared anchor all count as
			// equivalent. A non-null scope fails if either side is not a RecomposeScopeImpl.
			if (scope.valid && scope != other && scope.anchor != other.anchor)
				return false
		}
		return true
	}
}
