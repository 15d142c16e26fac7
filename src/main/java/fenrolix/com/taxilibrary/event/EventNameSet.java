/*
 * Holds a fixed set of allowed event names, filled once in a static initializer. EventNotifier
 * forwards an event only if contains accepts its name. Every instance reads the same static set,
 * so the singleton carries no state of its own.
 */
package fenrolix.com.taxilibrary.event;

import java.util.HashSet;
import java.util.Set;

public class EventNameSet {

    /**
     * Filled only in the static block below and never changed after it, so lookups need no
     * locking.
     */
    private static final Set<String> names;

    private static volatile EventNameSet instance;

    private EventNameSet(){

    }

    /**
     * The match is exact and case-sensitive on the whole name. A null event is not in the set, so
     * it returns false.
     */
    public boolean contains(String event){
        return names.contains(event);
    }

    /**
     * Lazily creates the single instance; callers only use it to reach contains.
     */
    public static EventNameSet getInstance() {
        if(instance==null){
            instance = new EventNameSet();
        }
        return instance;
    }

    static {
        // A name is forwarded only if it is added here. Adding a name twice has no effect, because
        // the set keeps one copy.
        names = new HashSet<String>();
        /**
         * system event
         */
        names.add("SYSTEM_NETWORK_ERROR");
        names.add("SYSTEM_NETWORK_OK");
        names.add("SYSTEM_REPEAT_TIME");
        names.add("SYSTEM_UPDATE_HOST");
        names.add("SYSTEM_LOGING_SUCCESS");
        names.add("SYSTEM_LOGOUT");
        /**
         * location event
         */
        names.add("LBS_BAIDU_LOCATION_CHANGE");
        names.add("BAIDU_LOCATION_CITYCODE");
        names.add("LBS_GAODE_LOCATION_CHANGE");
        /**
         *  mqtt
         */
        names.add("MQTT_CONNECTED");
        names.add("MQTT_CONNECT_LOST");
        names.add("MQTT_LOGOUT");
        /**
         * passenger mqtt event
         */
        names.add("MQTT_SUMBIT_ORDER_RESULT");
        names.add("MQTT_CANCEL_ORDER_RESULT");
        names.add("MQTT_PASSENGER_DRIVER_INFO");
        names.add("MQTT_PASSENGER_DRIVER_LOCATION");
        names.add("MQTT_PASSENGER_DRIVER_ARRIVE");
        names.add("MQTT_PASSENGER_DRIVER_CANCEL");
        names.add("MQTT_PASSENGER_START");
        names.add("MQTT_PASSENGER_END");
        names.add("MQTT_PASSENGER_PAY");
        names.add("MQTT_PASSENGER_PAYRESULT");
        names.add("MQTT_PASSENGER_MESSAGE");
        /**test event*/
        names.add("MQTT_PASSENGER_TEST");
        names.add("MQTT_PASSENGER_ORDER_STATUS");
        /**driver mqtt event*/
        names.add("MQTT_DRIVER_STATUS_RESULT");
        names.add("MQTT_DRIVER_LOCATION_RESULT");
        names.add("");
        names.add("MQTT_DRIVER_CANCEL_ORDER_RESULT");
        names.add("MQTT_DRIVER_ORDER");
        names.add("MQTT_DRIVER_PASSENGER_CANCEL");
        names.add("MQTT_DRIVER_PAY");
        names.add("MQTT_DRIVER_PAYRESULT");
        names.add("MQTT_DRIVER_MESSAGE");
        names.add("MQTT_DRIVER_ARRIVE");
        names.add("MQTT_DRIVER_START");
        names.add("MQTT_DRIVER_END");
        names.add("MQTT_DRIVER_RESERVATION");
        names.add("MQTT_DRIVER_ORDER_STATUS");
        names.add("MQTT_DRIVER_ORDER_CONTIUNE");
        names.add("MQTT_DRIVER_CHANGE_TO_CASH");
        names.add("WITHDRAW_SUCCESS");
        names.add("MQTT_DRIVER_PAY_SPECIAL");

        /**bus passenger mqtt event*/
        names.add("MQTT_BUS_PASSENGER_SUBSCRIBE_LINES");
        names.add("MQTT_BUS_PASSENGER_UNSUBSCRIBE_LINES");
        names.add("MQTT_BUS_PASSENGER_BUS_LOCATION");
        names.add("MQTT_BUS_PASSENGER_HEARTBEAT_PACKET");
        names.add("MQTT_BUS_PASSENGER_MANUAL_REFRASH");

        // refresh ui event
        names.add("REFRESH_UI_BANK_CHANGE");
        names.add("REFRESH_UI_REFRESH_BANK_SUCCESS");
        names.add("NEW_VERSION_CHANGE");
        names.add("REFRESH_UI_MONEY_RECHARGE_RESULT");
        names.add("REFRESH_UI_MONEY_RECHARGE_CALLBACK_SUCCESS");
        names.add("REFRESH_UI_MONEY_RECHARGE_CALLBACK_ERROR");
        names.add("REFRESH_UI_TRAVEL_CHANGE");
        // The last entry ends the static block; the set is complete before getInstance first
        // returns.
        names.add("REFRESH_UI_REMOTE_LOGIN");
    }
}
