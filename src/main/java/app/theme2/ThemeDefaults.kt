package app.theme2

import U.A1_2
import U.U_2

/** Composition local whose default value is null. */
val LocalDefaults = U_2<Any?>(A1_2.b) { null }
