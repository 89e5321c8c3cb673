package mobi.brisatia.mobile.db;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A stored field; the column has the field's name. A primary key is an auto-assigned integer.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DatabaseField {
    boolean notNull() default false;

    boolean primaryKey() default false;
}
