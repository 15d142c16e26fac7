/*
 * Swaps a fragment into an activity's container by instantiating the given class reflectively,
 * attaching the bundle as arguments when it is non-empty, and committing a replace transaction.
 * The static mode set by initMode picks the framework fragment classes or the support-library
 * ones, so it must be set before any replace; while it is unset, replace does nothing. Every
 * overload funnels into the six-argument one, defaulting bundle and tag to null and isBack to
 * false.
 */
package fenrolix.com.taxilibrary.utils.basic;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class FragmentUtil {
    private static String TAG = "FragmentUtil";
    /**
     * Shared by every caller in the process; null until initMode runs.
     */
    private static Mode currentMode;

    public enum Mode {
        FragmentManager, SupportFragmentManager
    }

    public static void initMode(Mode mode) {
        currentMode = mode;
    }

    public static void replace(Activity activity, int fragmentId, Class<?> pClass) {
        replace(activity, fragmentId, pClass, null);
    }

    public static void replace(Activity activity, int fragmentId, Class<?> pClass, Bundle bundle) {
        replace(activity, fragmentId, pClass, bundle, null);
    }

    public static void replace(Activity activity, int fragmentId, Class<?> pClass, Bundle bundle,
                               String tag) {
        replace(activity, fragmentId, pClass, bundle, tag, false);
    }

    public static void replace(Activity activity, int fragmentId, Class<?> pClass, Bundle bundle,
                               String tag, boolean isBack) {
        try {
            if (currentMode == Mode.FragmentManager) {
                FragmentManager fragmentManager = activity.getFragmentManager();
                // pClass needs a public no-argument constructor and must be a framework Fragment;
                // otherwise the exception lands in the catch below.
                android.app.Fragment fragment = (android.app.Fragment) pClass.newInstance();
                android.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                if (bundle != null && !bundle.isEmpty()) {
                    fragment.setArguments(bundle);
                }
                transaction.replace(fragmentId, fragment);
                if (!isBack) {
                    transaction.addToBackStack(tag);
                }
                // commitAllowingStateLoss lets the replace run even after the activity saved its
                // state, though the change may then be lost when that state is restored.
                transaction.commitAllowingStateLoss();
            } else if (currentMode == Mode.SupportFragmentManager) {
                // This mode needs an AppCompatActivity and support-library fragment classes.
                android.support.v4.app.FragmentManager fragmentManager = ((AppCompatActivity) activity).getSupportFragmentManager();
                android.support.v4.app.Fragment fragment = (android.support.v4.app.Fragment) pClass.newInstance();
                android.support.v4.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                if (bundle != null && !bundle.isEmpty()) {
                    fragment.setArguments(bundle);
                }
                transaction.replace(fragmentId, fragment);
                if (!isBack) {
                    transaction.addToBackStack(tag);
                }
                transaction.commitAllowingStateLoss();
            }
        } catch (Exception e) {
            // Failures are printed and swallowed, so callers get no sign that nothing was shown.
            e.printStackTrace();
        }
    }

    /**
     * isBack 为 true 时不加入返回栈
     */
    public static void replace(Activity activity, int fragmentId, Class<?> pClass, boolean isBack) {
        replace(activity, fragmentId, pClass, null, null, isBack);
    }
}
