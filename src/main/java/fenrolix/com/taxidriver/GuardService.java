/*
 * Keeps OrderService alive from a separate guard service. The binder it hands out can start or
 * stop OrderService. On creation and on every memory-trim callback, it starts OrderService if the
 * :orderserver process is not running. START_STICKY asks the system to recreate this service after
 * it is killed.
 */
package fenrolix.com.taxidriver;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import fenrolix.com.taxilibrary.utils.basic.NetworkUtils;

public class GuardService extends Service {
	private String className = getClass().getName();
	private IOrderServiceControl binder;
	private String orderProcessName = "fenrolix.com.taxidriver:orderserver";
	public GuardService() {
		binder = new IOrderServiceControl.OrderServiceControlStub() {
			@Override
			public void stopService() {
				Intent intent = new Intent(GuardService.this.getBaseContext(), OrderService.class);
				GuardService.this.getBaseContext().stopService(intent);
			}
			
			@Override
			public void startService() {
				Intent intent = new Intent(GuardService.this.getBaseContext(), OrderService.class);
				GuardService.this.getBaseContext().startService(intent);
			}
		};
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return (IBinder) binder;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		ensureOrderServiceRunning();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public void onTrimMemory(int level) {
		ensureOrderServiceRunning();
	}
	
	private void ensureOrderServiceRunning() {
		// Skipped while the process is found running, so repeated trim callbacks do not issue
		// redundant starts.
		if (!NetworkUtils.isProessRunning(this, orderProcessName)) {
			try {
				binder.startService();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
}
