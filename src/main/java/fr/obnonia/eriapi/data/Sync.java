/*
 * Marks a field so it is included when serializing with syncOnly, and so is sent to clients.
 */
package fr.obnonia.eriapi.data;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Sync {
}
