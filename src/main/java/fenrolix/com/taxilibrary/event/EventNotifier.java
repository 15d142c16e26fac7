/*
 * Forwards an event to the ObserverRegistry only if its name is in EventNameSet. Names not in the
 * set are dropped silently, without an error.
 */
package fenrolix.com.taxilibrary.event;

import fenrolix.com.taxilibrary.event.observer.ObserverRegistry;

public class EventNotifier {

    private static volatile EventNotifier instance;

    private EventNotifier() {}


    public static EventNotifier getInstance() {
        if(instance==null){
            instance = new EventNotifier();
        }
        return instance;
    }


    public void notifyChange(String e){
        // The one-argument form sends a zero-length byte array as the payload.
        notifyChange(e,"".getBytes());
    }

    public void notifyChange(String event, byte[] data) {
        ObserverRegistry ob = ObserverRegistry.getInstance();
        if(EventNameSet.getInstance().contains(event)){
            ob.notifyObserver(event, data);
        }
    }
}
