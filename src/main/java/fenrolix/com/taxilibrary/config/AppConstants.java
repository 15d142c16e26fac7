/*
 * Static settings read across the app; none is final, so any code can change them at run time.
 */
package fenrolix.com.taxilibrary.config;

public class AppConstants {
    /**
     * 百度鹰眼轨迹服务id
     */
    public static long serviceId = 1L;
    /**
     * 服务端版本
     */
    public static long serverVersion;
    /**
     * 小车平滑移动每一步的间隔（毫秒）
     */
    public static int STEP_INTERVAL_MS = 100;
    /**
     * 抢单倒计时秒数
     */
    public static int orderCountdownSeconds = 15;
    /**
     * 新订单提示音开关
     */
    public static boolean alarmEnabled = true;
}
