/*
 * Registration happens in onCreate right after base setup, before a subclass's own onCreate body
 * runs. So getTopics must not depend on fields that the subclass sets later.
 */
package fenrolix.com.taxilibrary.activitys;

import android.os.Bundle;

import fenrolix.com.taxilibrary.event.observer.ChangeObserver;
import fenrolix.com.taxilibrary.event.observer.ObserverRegistry;

/**
 * 订阅 getTopics() 中的事件，在主线程把每个事件交给 onMqttMessage，页面销毁时取消订阅。
 */
public abstract class BaseObserverActivity extends BaseActivity {

    private ChangeObserver observer = new ChangeObserver() {
        @Override
        public void onChange(String event, byte[] data) {
            onMqttMessage(event, data);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getTopics is read once, here, so a later change to its result has no effect on what this
        // page receives.
        ObserverRegistry.getInstance().registerObserver(observer, getTopics());
    }

    @Override
    protected void onDestroy() {
        ObserverRegistry.getInstance().removeObserver(observer);
        super.onDestroy();
    }

    protected abstract void onMqttMessage(String event, byte[] data);

    protected abstract String[] getTopics();
}
