/*
 * A process-wide singleton that maps each observer to its list of topics. notifyObserver compares
 * the event with each observer's topics and calls dispatchChange once for every matching entry.
 * register and remove change both collections together under the observers lock.
 */
package fenrolix.com.taxilibrary.event.observer;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import fenrolix.com.taxilibrary.event.subject.ObserverRegistrar;

public class ObserverRegistry implements ObserverRegistrar {

    /**
     * Also serves as the lock for both collections.
     */
    private HashSet<ChangeObserver> observers ;
    /**
     * Holds the topic array for each registered observer; it is kept in step with observers.
     */
    private HashMap<ChangeObserver, String[]> observerTopics;
    // 创建单例
    private static volatile ObserverRegistry instance;

    private ObserverRegistry() {
        observers = new HashSet<ChangeObserver>();
        observerTopics = new HashMap<ChangeObserver, String[]>();
    }

    /**
     * Synchronized, so concurrent first calls create only one registry.
     */
    public synchronized static ObserverRegistry getInstance() {
        if(instance == null){
            instance =  new ObserverRegistry();
        }

        return instance;
    }

    @Override
    public void notifyObserver(String event, byte[] data) {
        // Iterates over a copy taken under the observers lock that register and remove use, so
        // registering or removing during a notify does not disturb the iteration.
        if (observers != null && observers.size() > 0) {
            if (event != null) {
                HashSet<ChangeObserver> current;
                HashMap<ChangeObserver, String[]> currentTopics;
                synchronized (observers) {
                    current = new HashSet<ChangeObserver>(observers);
                    currentTopics = new HashMap<ChangeObserver, String[]>(observerTopics);
                }
                Iterator<ChangeObserver> ite = current.iterator();
                while(ite.hasNext()){
                    ChangeObserver o = ite.next();
                    String[] topic = currentTopics.get(o);
                    if(topic == null){
                        o.dispatchChange(event, data);
                    }
                    // Every matching entry dispatches once, so a topic listed twice delivers the
                    // same event twice.
                    for (String string : topic) {
                        if (string.equals(event)) {
                            o.dispatchChange(event, data);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void registerObserver(ChangeObserver o, String topic) {
        // Wraps the single topic in a one-element array.
        registerObserver(o,new String[]{topic});
    }

    @Override
    public void registerObserver(ChangeObserver o, String[] topic) {
        if (o != null) {
            // A null or empty topic array is ignored, and the observer is not registered.
            if (topic != null && topic.length!=0) {
                synchronized (observers) {
                    WeakReference<ChangeObserver> observer = new WeakReference<ChangeObserver>(o);
                    observers.add(observer.get());
                    // Registering the same observer again replaces its topic array; it does not
                    // add to it.
                    observerTopics.put(o, topic);
                }
            }

        }
    }

    @Override
    public void removeObserver(ChangeObserver o) {
        if (o != null) {
            synchronized (observers) {
                // Removes the observer from both collections, so later notifies skip it.
                observers.remove(o);
                observerTopics.remove(o);
            }
        }
    }
}
