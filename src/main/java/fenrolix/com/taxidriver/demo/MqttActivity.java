/*
 * Activity that logs events for a driver-side MQTT client and drives a progress dialog from button
 * taps. In onCreate an anonymous observer is registered with ObserverRegistry for a fixed list of
 * event names, and onDestroy removes it. Result events cancel any pending timeoutTask and close
 * the dialog. Several buttons open the dialog and post timeoutTask one minute later, so the dialog
 * closes on whichever comes first: a result event or the failure toast. Order events store the
 * payload's "order" object, and the accept, cancel, arrive, start and end buttons only act when
 * that object is set.
 */
package fenrolix.com.taxidriver.demo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import fenrolix.com.taxidriver.R;
import fenrolix.com.taxilibrary.bean.MyLocation;
import fenrolix.com.taxilibrary.event.observer.ChangeObserver;
import fenrolix.com.taxilibrary.event.observer.ObserverRegistry;
import fenrolix.com.taxilibrary.mqtt.MqttService;
import fenrolix.com.taxilibrary.utils.basic.Logger;
import fenrolix.com.taxilibrary.utils.basic.ParcelUtil;
import fenrolix.com.taxilibrary.utils.basic.ToastUtils;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.json.JSONException;
import org.json.JSONObject;

public class MqttActivity extends Activity{
	private EditText inputText;
	private TextView logView;
	private ProgressDialog progressDialog;
	private MqttClient mqttClient;
	private MqttConnectOptions connectOptions = new MqttConnectOptions();
	/**
	 * Built with no Looper argument, so it binds to the thread that constructs the activity, and
	 * timeoutTask runs there.
	 */
	private Handler handler = new Handler();
	/**
	 * Null until an order event arrives whose JSON holds an "order" object. A later order event
	 * that fails to parse, or lacks that key, sets it back to null.
	 */
	private JSONObject lastOrder;
	private String defaultLocation = "113.94859,22.542594";
	private MyLocation currentLocation = new MyLocation(113.94859,22.542594,1);
	private Double latitude = 22.542594;
	private Double longitude = 113.94859;
	/**
	 * Posts through runOnUiThread, so callers on any thread can use it. New text is put before the
	 * old log, so the newest entry is on top: logging "a" and then "b" leaves "b\na".
	 */
	private void appendLog(final String text){
		runOnUiThread(new Runnable() {
			public void run(){
				String s = logView.getText().toString();
				logView.setText(text+"\n"+s);
			}
		});
	}
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mqtt);
		inputText = (EditText)this.findViewById(R.id.editText);
		logView = (TextView)this.findViewById(R.id.tv);

		progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("努力加载中。。。");

		// The anonymous observer holds a reference to this activity, so this registration must be
		// matched by removeObserver in onDestroy.
		ObserverRegistry.getInstance().registerObserver(observer, new String[]{
				"LBS_GAODE_LOCATION_CHANGE","MQTT_DRIVER_LOCATION_RESULT",
				"MQTT_DRIVER_STATUS_RESULT","MQTT_DRIVER_ORDER",
				"","MQTT_DRIVER_CANCEL_ORDER_RESULT",
				"MQTT_DRIVER_PASSENGER_CANCEL","MQTT_DRIVER_PAY",
				"MQTT_DRIVER_MESSAGE"
		});

	}
	private ChangeObserver observer = new ChangeObserver() {
		@Override
		public void onChange(String intentName, byte[] data) {
            // Dispatch calls equals on intentName, so a null name would throw here. Unmatched
            // names are ignored.
            if (intentName.equals("LBS_GAODE_LOCATION_CHANGE")){
                currentLocation = ParcelUtil.unmarshall(data, MyLocation.CREATOR);
            }else if (intentName.equals("MQTT_DRIVER_LOCATION_RESULT")){
                // Removing the pending timeout first stops a later failure toast after a result
                // has arrived. The guard skips dismiss when the dialog is not showing or the
                // activity is finishing.
                handler.removeCallbacks(timeoutTask);
                if (progressDialog != null && !isFinishing() && progressDialog.isShowing())progressDialog.dismiss();
            }else if (intentName.equals("MQTT_DRIVER_STATUS_RESULT")){
				// new String(data) decodes with the platform default charset.
				appendLog("STATUS_RESULT :"+new String(data));
                handler.removeCallbacks(timeoutTask);
                if (progressDialog != null && !isFinishing() && progressDialog.isShowing())progressDialog.dismiss();
            }else if (intentName.equals("MQTT_DRIVER_ORDER")){
                appendLog("ORDER :"+new String(data));

                JSONObject orderObject = null;
                try {
                    orderObject = new JSONObject(new String(data));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // optJSONObject returns null when "order" is missing or is not an object.
                lastOrder = orderObject != null ? orderObject.optJSONObject("order") : null;
            }else if (intentName.equals("")){
				appendLog("RECEIVE_ORDER_RESULT :"+new String(data));
                handler.removeCallbacks(timeoutTask);
                if (progressDialog != null && !isFinishing() && progressDialog.isShowing())progressDialog.dismiss();
            }else if (intentName.equals("MQTT_DRIVER_CANCEL_ORDER_RESULT")){
                appendLog("CANCEL_ORDER_RESULT :"+new String(data));
                handler.removeCallbacks(timeoutTask);
                if (progressDialog != null && !isFinishing() && progressDialog.isShowing())progressDialog.dismiss();
            }else if (intentName.equals("MQTT_DRIVER_PASSENGER_CANCEL")){
				appendLog("PASSENGER_CANCEL :"+new String(data));
            }else if (intentName.equals("MQTT_DRIVER_PAY")){
				appendLog("PAY :"+new String(data));
            }else if (intentName.equals("MQTT_DRIVER_MESSAGE")){
				appendLog("MESSAGE :"+new String(data));
            }
		}
	};
	
	public void toClick(View view){
		switch(view.getId()){
			case R.id.btn_mqtt_test_send:
				if(mqttClient == null || !mqttClient.isConnected()){
					appendLog("--未连接--");
				}else{
					final String text = inputText.getText().toString();
					if(!text.isEmpty()){
						new Thread(){
							@Override
							public void run() {
								super.run();
							}
						}.start();
						appendLog("send: "+text);
					}
				}
				break;
			case R.id.btn_mqtt_test_connect:
                // Connection is handed to the MqttService singleton. This activity keeps none of
                // the result.
                MqttService.getInstance().connect(null);

				break;
			case R.id.btn_mqtt_test_online:
				progressDialog.show();
				// 1000*60 is 60000 ms. removeCallbacks drops every pending post of timeoutTask, so
				// repeated taps are all cleared by one result event.
				handler.postDelayed(timeoutTask,1000*60);
				break;
			case R.id.btn_mqtt_test_offline:
				progressDialog.show();
                handler.postDelayed(timeoutTask,1000*60);
				break;
			// No timeout is posted here, so only a location-result event closes this dialog.
			case R.id.btn_mqtt_test_lbs:
                progressDialog.show();
				break;
			case R.id.btn_mqtt_test_accept:
                // With no stored order, the tap only writes a debug log and shows no dialog.
                if (lastOrder == null)Logger.d("MainActivity", "--------------------");
                else {
                    progressDialog.show();
                    handler.postDelayed(timeoutTask, 1000 * 60);
                }
				break;
			case R.id.btn_mqtt_test_cancel:
                if (lastOrder == null)Logger.d("MainActivity", "--------------------");
                else{
                    progressDialog.show();
                    handler.postDelayed(timeoutTask,1000*60);
                }
				break;
			// Arrive, start and end show the dialog without a timeout, so it stays open until some
			// result event dismisses it.
			case R.id.btn_mqtt_test_arrive:
                if (lastOrder == null)Logger.d("MainActivity", "--------------------");
                else{
                    progressDialog.show();
                }
				break;
			case R.id.btn_mqtt_test_start:
                if (lastOrder == null)Logger.d("MainActivity", "--------------------");
                else{
                    progressDialog.show();
                }
				break;
			case R.id.btn_mqtt_test_end:
                if (lastOrder == null)Logger.d("MainActivity", "--------------------");
                else{
                    progressDialog.show();
                }
				break;
			case R.id.btn_mqtt_test_pay:
				if(mqttClient == null || !mqttClient.isConnected()){
					appendLog("--未连接--");
				}
				break;
			default:break;
		}
	}

	// Hides the progress dialog and reports failure when no result arrives in time
	Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            // Uses the same guard as the result branches, so a dialog already closed by a result
            // is left alone.
            if (progressDialog != null && !isFinishing() && progressDialog.isShowing())progressDialog.dismiss();
            ToastUtils.showLong("发送失败");
        }
    };

	@Override
	protected void onDestroy() {
		// Unregistering and then removing the pending timeout stops events and the failure toast
		// from reaching an activity that is being destroyed.
		ObserverRegistry.getInstance().removeObserver(observer);
		handler.removeCallbacks(timeoutTask);
		super.onDestroy();
	}
}
