/*
 * Declares a documented class annotation that is kept at run time for reflection.
 */
package app.support

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
@MustBeDocumented
annotation class RuntimeTypeMarker
