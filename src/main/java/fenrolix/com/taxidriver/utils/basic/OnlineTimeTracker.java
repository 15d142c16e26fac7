/*
 * Accumulates the driver's online time from repeated calls to onLineTime. It persists the total to
 * preferences about once a minute and reports it to the server in five-minute steps. State lives
 * in the process-wide instance from getInstance and in the onLineTime and lastSendTime
 * preferences, which outlive the instance.
 */
package fenrolix.com.taxidriver.utils.basic;

import fenrolix.com.taxidriver.DriverApplication;
import fenrolix.com.taxilibrary.request.ApiService;
import fenrolix.com.taxilibrary.utils.basic.Logger;
import fenrolix.com.taxilibrary.utils.basic.PreferencesUtils;

import org.json.JSONObject;

/**
 * 司机在线时长记录工具类
 */
public class OnlineTimeTracker {
    public long lastTickSeconds;//上一次心跳时，系统时间的秒数
    public long sessionSeconds;//尚未保存的在线时长（秒）
    public long totalOnlineSeconds;//总在线时长（秒）
    public long lastSentMinutes;//上一次发送至服务器时的时长（分钟）
    private static OnlineTimeTracker instance;
    public String pendingPayload = "";
    public boolean forceSave;//强制存储标记
    private boolean uploading;//上传请求进行中
    public OnlineTimeTracker() {
        super();
    }

    public static OnlineTimeTracker getInstance(){
        if (instance == null){
            instance = new OnlineTimeTracker();
        }
        return instance;
    }

    /**
     * 需被循环调用，每次累计与上一次调用之间经过的秒数
     */
    public void onLineTime(){
        // The first call sets the tick to now. It therefore adds 0 seconds but still saves, which
        // loads totalOnlineSeconds from preferences.
        if (lastTickSeconds == 0) {//本次登录第一次计时
            lastTickSeconds = System.currentTimeMillis() / 1000;
            forceSave = true;//首次计时立即保存
        }
        sessionSeconds += (System.currentTimeMillis() / 1000 - lastTickSeconds);//累计时长
        // Example: ticks at 1000, 1045 and 1070 seconds give sessionSeconds of 45 and then 70,
        // which is saved and reset to 0.
        if (sessionSeconds >= 60 || forceSave) {
            totalOnlineSeconds = PreferencesUtils.getLong("onLineTime");
            totalOnlineSeconds += sessionSeconds;
            PreferencesUtils.putLong("onLineTime",totalOnlineSeconds);
            sessionSeconds = 0;//累计满1分钟保存并重置
            lastSentMinutes = PreferencesUtils.getLong("lastSendTime");//同步一次数据
            forceSave = false;
        }
        lastTickSeconds = System.currentTimeMillis() / 1000;
        // totalOnlineSeconds is refreshed only when saving, so needSend uses the last saved total.
        // For example, 1830 s with lastSentMinutes 24 gives 30 - 24 = 6, which triggers a send.
        long needSend = totalOnlineSeconds/60 - lastSentMinutes;//距上次上传的分钟数
        Logger.e("onLineTime","在线时长："+totalOnlineSeconds/60+",上一次保存的时间"+lastSentMinutes+"，是否需要上传"+needSend);
        if (needSend >= 5 && !uploading) {
            // Always reports "5" minutes whatever needSend is; only one request is in flight at a
            // time, and each success marks only those 5 minutes as sent.
            uploading = true;
            // Captured now so that a success records this step even if lastSentMinutes is reloaded
            // from preferences before the reply arrives. On error nothing is recorded, and a later
            // tick retries.
            final long sentUpTo = lastSentMinutes + 5;
            ApiService.getInstance().sendDriverOnlineTime("5",new ApiService.Callback<JSONObject>() {
                @Override
                public void onErrorResponse(String message) {
                    uploading = false;
                    Logger.e("onLineTime","error___onlinne");
                }

                @Override
                public void onResponse(JSONObject response) {
                    uploading = false;
                    PreferencesUtils.putLong("lastSendTime",sentUpTo);
                    lastSentMinutes = sentUpTo;
                    DriverApplication.getInstance().compareTime();
                }
            });
        }
    }
}
