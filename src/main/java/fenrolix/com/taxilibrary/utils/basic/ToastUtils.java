/*
 * Shows short or long toasts from a static Application set by init, taking plain text, a string
 * resource, or a format string with arguments. Every text overload funnels into show(CharSequence,
 * int), and the showImage variants build a centered toast with an icon placed ahead of its text.
 * init must be called before any show method, since each one dereferences application.
 */
package fenrolix.com.taxilibrary.utils.basic;

import android.app.Application;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

/**
 * toast Utils
 */
public class ToastUtils {
    private static Application application;

    public static void init(Application application) {
        ToastUtils.application = application;
    }

    public static void show(int resId) {
        // Overload choice matters: show(resId, anInt) binds to the duration overload, not the
        // format overload, so a single int format argument needs an explicit duration.
        show(application.getResources().getText(resId), Toast.LENGTH_SHORT);
    }

    public static void show(int resId, int duration) {
        show(application.getResources().getText(resId), duration);
    }

    public static void show(int resId, int duration, Object... objects) {
        // getString is used because String.format needs a String, so any styling in the resource
        // is dropped; formatting uses the default locale.
        show(String.format(application.getResources().getString(resId), objects), duration);
    }

    public static void show(int resId, Object... objects) {
        show(String.format(application.getResources().getString(resId), objects), Toast.LENGTH_SHORT);
    }

    public static void show(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void show(CharSequence text, int duration) {
        // Uses the application context, so a toast can be shown without an activity.
        Toast.makeText(application, text, duration).show();
    }

    public static void show(String str, int duration, Object... objects) {
        show(String.format(str, objects), duration);
    }

    public static void show(String str, Object... objects) {
        // A String with one int, such as show(text, Toast.LENGTH_LONG), resolves to
        // show(CharSequence, int) and is not treated as a format string.
        show(String.format(str, objects), Toast.LENGTH_SHORT);
    }

    public static void showImage(int resId, int resIdIcon) {// Image placed before the toast text


        Toast toast = Toast.makeText(application, application.getResources().getString(resId), Toast.LENGTH_SHORT);
        // Centered on screen with no x or y offset.
        toast.setGravity(Gravity.CENTER, 0, 0);

        // This assumes the default toast view is a LinearLayout; getView() is null for an app that
        // targets SDK 30 or later, and then the toast shows without the icon.
        LinearLayout toastView = (LinearLayout) toast.getView();
        if (toastView != null) {
            ImageView imageCodeProject = new ImageView(application);
            // Padding is in pixels, 30 on every side.
            imageCodeProject.setPadding(30, 30, 30, 30);
            imageCodeProject.setImageResource(resIdIcon);
            // Index 0 places the icon before the toast's existing text view.
            toastView.addView(imageCodeProject, 0);
        }
        toast.show();
    }

    public static void showImage(String msg, int resIdIcon) {// Image placed before the toast text
        Toast toast = Toast.makeText(application, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        // The same cast and null guard as the resource variant apply, so when getView() is null
        // only the message shows.
        LinearLayout toastView = (LinearLayout) toast.getView();
        if (toastView != null) {
            ImageView imageCodeProject = new ImageView(application);
            imageCodeProject.setPadding(30, 30, 30, 30);
            imageCodeProject.setImageResource(resIdIcon);
            toastView.addView(imageCodeProject, 0);
        }
        toast.show();
    }

    public static void showLong(int resId) {
        // LENGTH_LONG for a resource string, with no format arguments.
        show(application.getResources().getText(resId), Toast.LENGTH_LONG);
    }

    public static void showLong(CharSequence msg) {
        show(msg, Toast.LENGTH_LONG);
    }
}
