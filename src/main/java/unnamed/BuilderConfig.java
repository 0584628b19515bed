/*
 * Runtime-retained annotation on types that names a builder's build and with methods, defaulting
 * to "build" and "with".
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface BuilderConfig {
    String buildMethodName() default "build";

    String withMethodName() default "with";
}
