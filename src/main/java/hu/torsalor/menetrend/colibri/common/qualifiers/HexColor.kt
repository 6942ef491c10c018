package hu.torsalor.menetrend.colibri.common.qualifiers

import com.squareup.moshi.JsonQualifier

/**
 * JSON qualifier for color values in hex form.
 */
@JsonQualifier
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.VALUE_PARAMETER)
annotation class HexColor
