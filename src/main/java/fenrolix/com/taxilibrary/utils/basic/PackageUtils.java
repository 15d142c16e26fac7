/*
 * Answers questions about installed packages and the calling app through PackageManager, and about
 * running services through ActivityManager. Most methods catch lookup failures and return a fixed
 * value instead: false, -1, "" or null. getPackageInfo is the shared lookup behind the version
 * getters for other packages, while the current app's own version comes from a direct
 * getPackageInfo call on its package name. The flag tests sort a PackageInfo into system, updated
 * system or user app, and userAppList applies that split to every installed package.
 */
package fenrolix.com.taxilibrary.utils.basic;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取packageUtil
 */
public class PackageUtils {
    /**
     * 检查应用程序是否存在
     *
     * @param context     应用上下文
     * @param packageName 包名
     * @return true:已经安装，false:未安装
     */
    public static boolean checkAppExists(Context context, String packageName) {
        // A null or empty name returns false before PackageManager is asked.
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            // GET_UNINSTALLED_PACKAGES widens the match to packages removed with their data kept,
            // so true can also mean such a package; a missing package surfaces as
            // NameNotFoundException rather than null.
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(packageName,
                            PackageManager.GET_UNINSTALLED_PACKAGES);
            return info != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 获取已安装的应用VersionCode
     *
     * @param context     应用上下文
     * @param packageName 包名
     * @return 返回-1:未安装此应用
     */
    public static int getInstallAppVersionCode(Context context,
                                               String packageName) {
        // -1 is the not-found value, returned when getPackageInfo yields null for a null context,
        // a null name or no match.
        int iRetValue = -1;
        PackageInfo packageInfo = getPackageInfo(context, packageName);
        if (packageInfo != null)
            iRetValue = packageInfo.versionCode;
        return iRetValue;
    }


    /**
     * 获取已安装的应用VersionName
     *
     * @param context     应用上下文
     * @param packageName 包名
     * @return 返回"":未安装此应用
     */
    public static String getInstallAppVersionName(Context context,
                                                  String packageName) {
        // Stays "" when the package is not found; a found package returns its versionName as is,
        // which may itself be null.
        String strRetValue = "";
        PackageInfo packageInfo = getPackageInfo(context, packageName);
        if (packageInfo != null)
            strRetValue = packageInfo.versionName;
        return strRetValue;
    }

    /**
     * 从已安装的应用中获取PackageInfo
     *
     * @param context     应用上下文
     * @param packageName 包名
     * @return 返回PackageInfo，未安装时返回null
     */
    public static PackageInfo getPackageInfo(Context context,
                                             String packageName) {
        PackageInfo iRetValue = null;
        if (packageName == null || context == null)
            return iRetValue;
        PackageManager packageManager = context.getPackageManager();

        // Flag 0 asks only for the basic PackageInfo fields, enough for packageName, versionCode
        // and versionName. The whole installed list is fetched and scanned in order, stopping at
        // the first exact, case-sensitive name match.
        List<PackageInfo> packageInfo = packageManager.getInstalledPackages(0);

        for (int i = 0; i < packageInfo.size(); i++) {
            PackageInfo pInfo = packageInfo.get(i);
            if (pInfo.packageName.equals(packageName)) {
                iRetValue = pInfo;
                break;
            }
        }
        return iRetValue;
    }

    /**
     * @param context application context
     * @return The current version code of the package, as per
     * {@link PackageInfo#versionCode PackageInfo.versionCode}.
     */
    public static int getVersionCode(Context context) {
        // Any failure here, such as a null context or a package lookup error, is caught and
        // reported as -1.
        int versionCode;
        try {
            PackageManager pm = context.getPackageManager();
            String packageName = context.getPackageName();
            PackageInfo pi = pm.getPackageInfo(packageName, 0);
            versionCode = pi.versionCode; //当前程序版本编码
        } catch (Exception e) {
            e.printStackTrace();
            versionCode = -1;
        }
        return versionCode;
    }

    /**
     * @param context application context
     * @return The current version name of the package, as per
     * {@link PackageInfo#versionName PackageInfo.versionName}.
     */
    public static String getVersionName(Context context) {
        // Starts as "" so a failed lookup returns an empty name instead of null.
        String versionName = "";
        try {
            PackageManager pm = context.getPackageManager();
            String packageName = context.getPackageName();
            PackageInfo pi = pm.getPackageInfo(packageName, 0);
            versionName = pi.versionName; //当前程序版本名
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 检查指定的Service是否正在运行
     *
     * @param mContext    上下文
     * @param packageName 包名
     * @param className   类名
     * @return true:正在运行
     */
    public static boolean isServiceRunning(Context mContext, String packageName, String className) {
        boolean isRunning = false;
        Logger.e("PackageUtil", "packageName: " + packageName + ", className: " + className);
        ActivityManager activityManager = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        // At most 30 running services are returned, so a matching service beyond the first 30 is
        // reported as not running.
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager
                .getRunningServices(30);
        if (!(serviceList.size() > 0)) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            ComponentName serviceName = serviceList.get(i).service;
            if (serviceName != null) {
                String carryPackageName = serviceName.getPackageName();
                String carryClassName = serviceName.getClassName();
                // Both the package and the fully qualified class name must match exactly;
                // packageName and className must be non-null once the list is non-empty, since
                // equals is called on them.
                if (packageName.equals(carryPackageName)
                        && className.equals(carryClassName)) {
                    isRunning = true;
                    break;
                }
            }
        }
        return isRunning;
    }

    /*
     * 检查包是否是系统包
     */
    public static boolean isSystemApp(PackageInfo pInfo) {
        // Tests the FLAG_SYSTEM bit of the application flags; pInfo and its applicationInfo must
        // be non-null.
        return ((pInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
    }

    public static boolean isSystemUpdateApp(PackageInfo pInfo) {
        // Set for a preinstalled app that has been updated, tested on its own bit independently of
        // FLAG_SYSTEM.
        return ((pInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0);
    }

    public static boolean isUserApp(PackageInfo pInfo) {
        // A package counts as a user app only when neither bit is set, so an updated preinstalled
        // app is left out.
        return (!isSystemApp(pInfo) && !isSystemUpdateApp(pInfo));
    }

    public static ArrayList<String> userAppList(Context mContext) {
        ArrayList<String> packageList = new ArrayList<String>();
        PackageManager pm = mContext.getPackageManager();
        // Names are collected in the order PackageManager returns them; the result is an empty
        // list, not null, when no user app is found.
        List<PackageInfo> packageInfoList = pm.getInstalledPackages(0);
        for (int i = 0; i < packageInfoList.size(); i++) {
            PackageInfo pInfo = packageInfoList.get(i);
            if (isUserApp(pInfo))
                packageList.add(pInfo.packageName);
        }
        return packageList;
    }
}
