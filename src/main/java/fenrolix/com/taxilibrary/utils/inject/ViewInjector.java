/*
 * Binds views to an activity's fields by reflection: get wraps an activity, and inject scans the
 * fields declared on its class, resolves each ViewId field's id, finds the view and assigns it.
 * Call inject after the content view is set; otherwise findViewById returns null and injection
 * fails with an exception.
 */
package fenrolix.com.taxilibrary.utils.inject;

import android.app.Activity;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;

/**
 * 基于Activity的注解实现
 */
public final class ViewInjector {
    private final Activity activity;

    private ViewInjector(Activity activity) {
        this.activity = activity;
    }

    public static ViewInjector get(Activity activity) {
        return new ViewInjector(activity);
    }

    public void inject() {
        // getDeclaredFields skips fields inherited from superclasses, so those fields are never
        // injected.
        Field[] fields = activity.getClass().getDeclaredFields();
        for (Field field : fields) {
            for (Annotation annotation : field.getAnnotations()) {
                if (annotation.annotationType().equals(ViewId.class)) {
                    try {
                        Class<?> type = field.getType();
                        String name = field.getName();
                        int resId = ViewId.class.cast(annotation).value();
                        // 如果没有给控件指定具体的id，按字段名称查找id
                        if (resId == -1) {
                            resId = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
                        }
                        field.setAccessible(true);
                        // type.cast throws ClassCastException if the found view is not of the
                        // field's type; an unknown id or a missing view ends in
                        // IllegalStateException.
                        Object view = type.cast(activity.findViewById(resId));
                        if (view == null) {
                            throw new IllegalStateException("findViewById(" + resId + ") gave null for " + field + ", can't inject");
                        }
                        field.set(activity, view);
                        field.setAccessible(false);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }
}
