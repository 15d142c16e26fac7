/*
 * A contract for subscribing observers to one or more event names, removing them, and sending an
 * event with its payload.
 */
package fenrolix.com.taxilibrary.event.subject;

import fenrolix.com.taxilibrary.event.observer.ChangeObserver;

public interface ObserverRegistrar {

    public void registerObserver(ChangeObserver o,String event);

    public void registerObserver(ChangeObserver o,String[] event);

    public void removeObserver(ChangeObserver o);

    public void notifyObserver(String event, byte[] data);
}
