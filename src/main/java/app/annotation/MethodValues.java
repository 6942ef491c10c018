/*
 * Runtime-visible annotation for methods, holding a required array of strings and an
 * allowUnsafeNonAsciiValues flag that defaults to false.
 */
package app.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD })
public @interface MethodValues {
    String[] value();

    boolean allowUnsafeNonAsciiValues() default false;
}
