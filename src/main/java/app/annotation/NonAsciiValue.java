/*
 * Runtime-visible parameter annotation with a required string value and an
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
@Target({ ElementType.PARAMETER })
public @interface NonAsciiValue {
    String value();

    boolean allowUnsafeNonAsciiValues() default false;
}
