/*
 * Runtime field marker read by ViewInjector; the default -1 makes it look up the id by the field's
 * name.
 */
package fenrolix.com.taxilibrary.utils.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(value=RetentionPolicy.RUNTIME)
@Target(value={ElementType.FIELD})
public @interface ViewId {
    /** 控件的id */
    int value() default -1;
}
