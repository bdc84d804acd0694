package fr.obnonia.eriapi.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Adds a label describing the purpose of the field in the generated
 * configuration screen.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Comment {
    /**
     * Text shown in small grey type beneath the field's row, spanning the full content width.
     */
    String value();
}
