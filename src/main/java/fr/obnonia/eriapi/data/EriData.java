package fr.obnonia.eriapi.data;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface EriData {

    /**
     * modId is joined with the class simple name to form the NBT key, so renaming either one
     * orphans saved data.
     */
    String modId();

    DataScope scope() default DataScope.PLAYER;
    // Restaurer les données après la mort ?
    boolean persistOnDeath() default true;
    // Nom du fichier utilisé par getWorld/saveWorld (vide = "eriapi_data")
    String filename() default "";
}
