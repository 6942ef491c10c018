@file:JvmName("SizeValues")

package app.steps

import androidx.compose.ui.unit.IntSize

/**
 * The height of an IntSize that Java holds boxed, as a Kotlin (IntSize) -> Unit callback receives
 * it: IntSize's own accessors have JVM names that Java cannot call.
 */
fun heightOf(size: Any): Int = (size as IntSize).height
