package app.theme2

import androidx.compose.runtime.structuralEqualityPolicy
import androidx.compose.runtime.compositionLocalOf

/** Composition local whose default value is null. */
val LocalDefaults = compositionLocalOf<Any?>(structuralEqualityPolicy()) { null }
