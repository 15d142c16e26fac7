/*
 * Holds one shared Baidu trace client and Trace for the logged-in driver. startTrace creates both
 * on first use, using the configured service id and the current user id as entity name, sets the
 * collection intervals and starts tracking. stopTrace asks the client to stop, and only a
 * successful stop destroys the client and clears both fields, so the next startTrace builds fresh
 * ones.
 */
package fenrolix.com.taxidriver.login;

import android.content.Context;

import com.baidu.trace.Trace;

import fenrolix.com.taxilibrary.AppConfig;
import fenrolix.com.taxilibrary.config.AppConstants;
import fenrolix.com.taxilibrary.utils.basic.Logger;

public class TraceManager {
    //开启轨迹服务客户端
    public com.baidu.trace.LBSTraceClient traceClient = null;
    // 开启服务Trace
    public  com.baidu.trace.Trace   trace        = null;

    private static TraceManager tracemanager;

    /**
     * Lazily created singleton; the method lock makes concurrent first calls share one instance.
     */
    public static synchronized TraceManager getInstance() {
        if (tracemanager == null) {
            tracemanager = new TraceManager();
        }
        return tracemanager;
    }

    /**
     * 轨迹服务相关设置
     */
    public void startClient(Context context) {
        // The entity name is read from AppConfig.userId at this moment, so a user id set later is
        // picked up only after a successful stop clears the client.
        traceClient = new com.baidu.trace.LBSTraceClient(context);
        long serviceId = AppConstants.serviceId;
        String entityName = AppConfig.userId;
        Logger.e("entityName", "entityName:" + entityName);
        //设置服务
        trace = new Trace(context, serviceId, entityName, 2);
    }

    /**
     * 开始追踪
     */
    public void startTrace(Context context) {
        // Creates the client and Trace only when no client exists; later calls reuse them.
        if (traceClient == null) {
            startClient(context);
        }
        //设置采集周期和打包周期(gps_interval, pack_interval)
        traceClient.setInterval(6, 12);
        //启动追踪
        com.baidu.trace.OnStartTraceListener startTraceListener = new com.baidu.trace.OnStartTraceListener() {

            // 开启服务回调
            @Override
            public void onTraceCallback(int code, String message) {
                Logger.sd("baidu", code + "======消息内容onTraceCallback===========" + message);
            }

            // 轨迹服务推送接口（用于接收服务端推送消息，messageType : 消息类型，message : 消息内容）
            @Override
            public void onTracePushCallback(byte messageType, String message) {
                Logger.e("baidu", "======消息内容onTraceCallback开启缓存===========" + message);

            }

        };
        // Both listener callbacks only log, so a failed start changes no state here.
        traceClient.startTrace(trace, startTraceListener);
    }


    /*
    * 停止追踪服务
    * */
    public void stopTrace() {
        // On a failed stop nothing is cleared, so the client and Trace stay set and a later
        // startTrace reuses them.
        com.baidu.trace.OnStopTraceListener stopTraceListener = new com.baidu.trace.OnStopTraceListener() {

            @Override
            public void onStopTraceFailed(int code, String message) {

            }

            @Override
            public void onStopTraceSuccess() {
                Logger.e("baidu", "服务停止成功");
                // Destroys the client and nulls both fields together, keeping them either both set
                // or both null.
                if (traceClient != null) {
                    traceClient.onDestroy();
                    traceClient = null;
                    trace = null;
                }
            }
        };
        // With no client there is nothing to stop, so the call does nothing.
        if (traceClient != null) {
            traceClient.stopTrace(trace, stopTraceListener);
        }
    }

}
