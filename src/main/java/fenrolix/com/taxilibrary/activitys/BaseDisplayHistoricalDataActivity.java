/*
 * Because the page is itself an ApiService.Callback, a response goes to handleResponse and an
 * error message goes to onRequestFailed, which ignores it unless overridden. The fixed order in
 * onCreate means views exist before listeners are bound, and both exist before initData starts any
 * loading.
 */
package fenrolix.com.taxilibrary.activitys;

import android.os.Bundle;

import org.json.JSONObject;

import fenrolix.com.taxilibrary.request.ApiService;

/**
 * 加载并显示服务端数据的页面：onCreate 中依次 initView、bindListeners、initData，
 * 请求结果交给 handleResponse，失败交给 onRequestFailed。
 */
public abstract class BaseDisplayHistoricalDataActivity extends BaseObserverActivity implements ApiService.Callback<JSONObject> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        bindListeners();
        initData();
    }

    protected abstract void initView();

    @Override
    protected abstract void initData();

    protected void bindListeners() {
    }

    protected abstract void handleResponse(JSONObject response);

    protected void onRequestFailed(String message) {
    }

    protected void onEmpty() {
    }

    protected void onOrderStateChanged(String orderState) {
    }

    @Override
    public void onResponse(JSONObject response) {
        handleResponse(response);
    }

    @Override
    public void onErrorResponse(String message) {
        onRequestFailed(message);
    }
}
