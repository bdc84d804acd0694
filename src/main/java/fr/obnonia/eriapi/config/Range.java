/*
 * Field annotation giving numeric bounds; when omitted, either end defaults to the largest finite
 * double, and int fields cast it.
 */
package fr.obnonia.eriapi.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Range {
    double min() default -Double.MAX_VALUE;
    double max() default Double.MAX_VALUE;
}
