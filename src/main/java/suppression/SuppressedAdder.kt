/*
 * Attaches one throwable to another as suppressed, through an addSuppressed method that is looked
 * up once by reflection. If the lookup finds no such method, suppress does nothing.
 */
package suppression

import java.lang.reflect.Method

open class SuppressedAdder {

	open fun suppress(cause: Throwable, exception: Throwable) {
		AddSuppressedHolder.addSuppressedMethod?.invoke(cause, exception)
	}

	object AddSuppressedHolder {
		@JvmField
		val addSuppressedMethod: Method? = Throwable::class.java.methods
			.find { it.name == "addSuppressed" && it.parameterTypes.singleOrNull() == Throwable::class.java }

		init {
			Throwable::class.java.methods
				.firstOrNull { it.name == "getSuppressed" }
		}
	}
}
