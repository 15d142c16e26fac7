/*
 * Holds the server addresses the client uses. Page URLs are shared static strings, and HTTP, HTTPS
 * and MQTT settings sit in a singleton created on first use. setDefault fills fixed values chosen
 * by a debug flag and the client type. getHost asks the API for city-specific hosts, and
 * onResponse stores them, marks them loaded, announces the change and reconnects MQTT. Each host
 * setter passes its value through local(), so one system property can redirect all of them.
 */
package fenrolix.com.taxilibrary;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import fenrolix.com.taxilibrary.bean.FenrolixClient;
import fenrolix.com.taxilibrary.bean.HostBean;
import fenrolix.com.taxilibrary.config.AppConstants;
import fenrolix.com.taxilibrary.request.ApiService;
import fenrolix.com.taxilibrary.event.EventNotifier;
import fenrolix.com.taxilibrary.mqtt.MqttService;
import fenrolix.com.taxilibrary.utils.OrderStateUtils;
import fenrolix.com.taxilibrary.utils.basic.Logger;
import fenrolix.com.taxilibrary.utils.basic.ToastUtils;

import org.json.JSONObject;

public class HostManager implements ApiService.Callback<JSONObject> {

    /**
     * debug
     */
    public static String serverHost = local("203.0.113.10:8888");

    public static String agreementUrl;

    public static String operateFlowUrl;

    public static String payFlowUrl;

    public static String problemUrl;

    public static String driverUrl;

    public static String agreementPageUrl;

    public static String rechargeUrl;

    public static String aboutUrl;

    public static String couponUrl;

    static {
        updatePageUrls();
    }

    /**
     * Page URLs are derived values, so any change to serverHost needs this call, as setDefault
     * makes, or they keep the old host; agreementUrl and agreementPageUrl receive the same
     * address.
     */
    private static void updatePageUrls() {
        agreementUrl = "http://" + serverHost + "/httppassenger/page/agreement.html";
        operateFlowUrl = "http://" + serverHost + "/httppassenger/page/Operateflow.html";
        payFlowUrl = "http://" + serverHost + "/httppassenger/page/Payflow.html";
        problemUrl = "http://" + serverHost + "/httppassenger/page/Problem.html";
        driverUrl = "http://" + serverHost + "/httppassenger/page/driver.html";
        agreementPageUrl = "http://" + serverHost + "/httppassenger/page/agreement.html";
        rechargeUrl = "http://" + serverHost + "/httppassenger/page/recharge.html";
        aboutUrl = "http://" + serverHost + "/httppassenger/page/about.html";
        couponUrl = "http://" + serverHost + "/httppassenger/page/coupon.html";
    }

    private static HostManager instance;

    private String httpHost;
    private String httpsHost;

    private String mqttHost;
    private String mqttName;
    private String mqttPassword;
    private String mqttClientId;

    /**
     * Once true, getHost does nothing; setGetHost(false) allows a new fetch.
     */
    private boolean hostLoaded;

    private HostManager() {
    }

    /**
     * The setting -Dfenrolix.host=ADDRESS points every host the code names at that machine (the
     * backend stand-in in stubs/java/backend), keeping the port; a host without a port gets 8880.
     * Without the setting the host is returned as it is.
     */
    public static String local(String hostAndPort) {
        String host = System.getProperty("fenrolix.host");
        if (host == null || host.isEmpty()) {
            return hostAndPort;
        }
        // The substring starts at the last colon, so with the property set to h, "a:8888" becomes
        // "h:8888", and "a", having no colon, becomes "h:8880".
        int colon = hostAndPort.lastIndexOf(':');
        return host + (colon >= 0 ? hostAndPort.substring(colon) : ":8880");
    }

    public static HostManager getInstance() {
        // Created on the first call and returned on every later one.
        if (instance == null) {
            instance = new HostManager();
        }
        return instance;
    }

    public void getHost() {
        // A fetch needs no loaded hosts, a city code, and a logged-in user unless the client is a
        // bus passenger; the result arrives later through this object's callbacks.
        if (!hostLoaded) {
            if (TextUtils.isEmpty(AppConfig.cityCode)) {
                Logger.e("AccessLayerHost", "getHost citycode = null");
                return;
            }
            if (!AppConfig.isLogin && FenrolixClient.BUS_PASSENGER != AppConfig.clientType) {
                Logger.e("AccessLayerHost", "getHost isVerifyLogin = false");
                return;
            }
            // For the bus passenger type this chain sends no request.
            if (FenrolixClient.TAXI_PASSENGER == AppConfig.clientType) {
                ApiService.getInstance().getPassengerHost(AppConfig.cityCode, this);
            } else if (FenrolixClient.TAXI_DRIVER == AppConfig.clientType) {
                ApiService.getInstance().getDriverHost(AppConfig.cityCode, this);
            } else if (FenrolixClient.BUS_PASSENGER == AppConfig.clientType) {
            }
        }
    }

    public String getHttpHost() {
        return httpHost;
    }

    public String getHttpsHost() {
        return httpsHost;
    }

    public String getMqttClientid() {
        return mqttClientId;
    }

    public String getMqttHost() {
        return mqttHost;
    }

    public String getMqttName() {
        return mqttName;
    }

    public String getMqttPassword() {
        return mqttPassword;
    }

    public boolean isGetHost() {
        return hostLoaded;
    }

    @Override
    public void onErrorResponse(String responseString) {
        ToastUtils.show("网络连接不可用，请稍后重试。");
        Logger.e("AccessLayerHost", "get AccesslayerHost network error");
    }

    @Override
    public void onResponse(JSONObject response) {
        // Three outcomes: a success response updates the hosts, a response asking for login marks
        // the user logged out, and anything else is only logged.
        if (OrderStateUtils.checkState(response)) {
            HostBean hostBean = JSON.parseObject(response.toString(), HostBean.class);
            // The update happens only when the item and its MQTT entry exist; otherwise the
            // response is dropped and hostLoaded stays false.
            if (hostBean.getItem() != null && hostBean.getItem().getMqtt() != null) {
                setHttpHost(hostBean.getItem().getHttp().getAddress());
                setHttpsHost(hostBean.getItem().getHttps().getAddress());
                setMqttHost(hostBean.getItem().getMqtt().getAddress());
                setMqttName(hostBean.getItem().getMqtt().getUsername());
                setMqttPassword(hostBean.getItem().getMqtt().getPasswd());
                // The flag is set before the event, so listeners reacting to the update already
                // see the hosts as loaded.
                hostLoaded = true;
                EventNotifier.getInstance().notifyChange("SYSTEM_UPDATE_HOST");
                // A live MQTT connection is dropped and reopened so it uses the new host; when not
                // connected, it only disconnects and leaves a later connect to pick up the new
                // address.
                if (MqttService.getInstance().isConnected()) {
                    MqttService.getInstance().disconnect();
                    MqttService.getInstance().connect(null);
                } else {
                    MqttService.getInstance().disconnect();
                }
            }
        } else if (OrderStateUtils.checkNeedLogin(response)) {
            // With isLogin false, later getHost calls return early for any client type except bus
            // passenger.
            AppConfig.getInstance().setIsLogin(false);
        } else {
            Logger.e("AccessLayerHost", "get AccesslayerHost error");
        }
    }

    /**
     * Sets serverHost and the server version by the flag, rebuilds the page URLs, then fills the
     * instance's HTTP, HTTPS and MQTT settings with fixed values for the current client type;
     * hostLoaded and mqttClientId are left untouched.
     */
    public void setDefault(boolean isdebug) {
        Logger.e("AccessLayerHost", "isdebug=" + isdebug);
        if (isdebug) {
            serverHost = local("203.0.113.10:8888");
            AppConstants.serverVersion = 125872L;
        } else {
            serverHost = local("passenger.cab.example:8888");
            AppConstants.serverVersion = 112628L;
        }
        updatePageUrls();
        // Any client type without a case keeps its current instance hosts.
        switch (AppConfig.clientType) {
            case TAXI_PASSENGER:
                if (isdebug) {
                    setHttpHost("203.0.113.10:8888");
                    setHttpsHost("203.0.113.10:9999");
                    setMqttHost("203.0.113.10:1883");
                } else {
                    setHttpHost("passenger.cab.example:8888");
                    setHttpsHost("passenger.cab.example:9999");
                    setMqttHost("203.0.113.12:1883");
                }
                setMqttName("passenger");
                setMqttPassword("PASSENGER_MQTT_PASSWORD");
                break;
            case TAXI_DRIVER:
                if (isdebug) {
                    setHttpHost("203.0.113.11:8887");
                    setHttpsHost("203.0.113.11:9997");
                    setMqttHost("203.0.113.11:1883");
                } else {
                    setHttpHost("driver.cab.example:8887");
                    setHttpsHost("driver.cab.example:9997");
                    setMqttHost("203.0.113.13:1883");
                }
                setMqttName("driver");
                setMqttPassword("DRIVER_MQTT_PASSWORD");
                break;
            case BUS_PASSENGER:
                if (isdebug) {
                    setHttpHost("203.0.113.14:8081");
                    setHttpsHost("203.0.113.14:8081");
                    setMqttHost("203.0.113.15:8443");
                } else {
                    setHttpHost("192.168.16.110:8080");
                    setHttpsHost("192.168.16.110:8080");
                    setMqttHost("203.0.113.15:8443");
                }
                setMqttName("passenger");
                setMqttPassword("PASSENGER_MQTT_PASSWORD");
                break;
            default:
                break;
        }
    }

    public void setGetHost(boolean b) {
        // Passing false makes the next getHost fetch again, if its login and city checks pass.
        hostLoaded = b;
    }

    public void setHttpHost(String host) {
        // Like the HTTPS and MQTT setters, this routes through local(), whereas the name, password
        // and client id are stored exactly as given.
        httpHost = local(host);
    }

    public void setHttpsHost(String host) {
        httpsHost = local(host);
    }

    public void setMqttClientid(String clientid) {
        mqttClientId = clientid;
    }

    public void setMqttHost(String host) {
        mqttHost = local(host);
    }

    public void setMqttName(String name) {
        mqttName = name;
    }

    public void setMqttPassword(String password) {
        mqttPassword = password;
    }
}
