/*
 * RUNTIME retention lets PackData.fields find and sort annotated fields by reflection; fields
 * without it are neither written nor read.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Position of a PackData field on the wire; fields travel in ascending order of it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FieldIndex {
	int value();
}
