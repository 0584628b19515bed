package com.vallenix.android.router.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Path patterns of a screen, e.g. "/{kePrefix}/lecture/mine". The tables in
 * com.vallenix.android.router.route repeat them; Router reads only the tables. A lower priority
 * is tried first.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Route {
    String[] value() default {};

    int priority() default Integer.MAX_VALUE;
}
