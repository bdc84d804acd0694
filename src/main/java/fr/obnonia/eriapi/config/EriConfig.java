/*
 * Marks a class for ConfigParser, giving its mod id and an optional file name used without the
 * .cfg extension.
 */
package fr.obnonia.eriapi.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface EriConfig {
    String modid();
    String filename() default "";
}
