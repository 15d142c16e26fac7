/*
 * Shared helpers for network state, running processes, the foreground app, dp conversion and
 * reading assets or streams as UTF-8 text, plus three app-wide flags. init must be called with the
 * Application before isNetworkConnected or getStringFromAssets, because both read the stored
 * application. The other methods take their own Context.
 */
package fenrolix.com.taxilibrary.utils.basic;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * 网络、进程与资源相关的工具方法
 */
public class NetworkUtils {
    /**
     * 等待上班状态回复
     */
    public static boolean awaitingStatusResult;
    /**
     * 位置上报失败后需要重新上线
     */
    public static boolean needLocationRetry;
    /**
     * 高德定位已停止
     */
    public static boolean gdStopped;

    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static String encodeContentForUrl(String content) {
        return fenrolix.com.taxilibrary.request.ApiRequestFactory.encodeContentForUrl(content);
    }

    public static boolean isNetworkConnected() {
        // Throws NullPointerException if init has not run yet, since application is still null.
        ConnectivityManager manager = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isProessRunning(Context context, String processName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                // Exact, case-sensitive match on the full process name; a null process list counts
                // as not running.
                if (info.processName.equals(processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 应用是否在前台
     */
    public static boolean isTopActivity(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top task is checked.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        return tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null
                && packageName.equals(tasks.get(0).topActivity.getPackageName());
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 +
        // 0.5 = 5.0, so 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static String getStringFromAssets(String fileName) {
        try {
            return getString(application.getAssets().open(fileName));
        } catch (IOException e) {
            e.printStackTrace();
            // A missing or unreadable asset gives an empty string instead of an exception.
            return "";
        }
    }

    public static String getString(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        // The stream is closed here once it has been read to the end, so callers must not reuse
        // it.
        in.close();
        return out.toString("UTF-8");
    }
}
