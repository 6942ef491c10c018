/*
 * Runtime-visible annotation for parameters that carries only an allowUnsafeNonAsciiValues flag,
 * which is false unless set.
 */
package app.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.PARAMETER })
public @interface NonAsciiFlag {
    boolean allowUnsafeNonAsciiValues() default false;
}
