/*
 * Base class for event listeners. dispatchChange may be called on any thread, and it reposts the
 * delivery so that onChange runs on the main looper.
 */
package fenrolix.com.taxilibrary.event.observer;

import android.os.Handler;
import android.os.Looper;

public abstract class ChangeObserver {

    private Handler handler;

    public ChangeObserver() {
        // The handler is bound to the main looper at construction, whichever thread builds the
        // observer.
        handler = new Handler(Looper.getMainLooper());
    }

    public void dispatchChange(String event, byte[] data){
        handler.post(new DispatchTask(event, data));
    }

    public abstract void onChange(String event, byte[] data);

    private final class DispatchTask implements Runnable {

        private String event;
        private byte[] data;

        public DispatchTask(String event, byte[] data) {
            this.event = event;
            this.data = data;
        }

        @Override
        public void run() {
            onChange(event, data);
        }

    }
}
