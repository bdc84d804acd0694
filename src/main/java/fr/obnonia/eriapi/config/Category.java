package fr.obnonia.eriapi.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Groups config fields into named categories (rendered as tabs in the GUI).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Category {
    /**
     * The category name; fields sharing a name are grouped together and a lone category is shown
     * without tabs.
     */
    String value();
}
