/*
 * Marks a type with an int kept at runtime for reflective lookup, defaulting to -1 when none is
 * given.
 */
package fenrolix.com.taxilibrary.utils.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(value= RetentionPolicy.RUNTIME)
@Target(value={ElementType.TYPE})
public @interface PageTrack {
    /** 布局layoutId */
    int value() default -1;
}
