/*
 * Shows the floating window as a started service. Each start command posts a creation call to the
 * handler, so repeated starts add no second window, and destruction removes the window through the
 * manager. isOpen is a standalone query that checks running processes.
 */
package fenrolix.com.taxidriver.view.floatwindow;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import java.util.List;

/**
 * 用于显示浮动小窗口的Service。
 */
public class FloatWindowService extends Service {

	/**
	 * 用于在线程中创建或移除悬浮窗。
	 */
	private Handler handler = new Handler();
	
	/**
	 * Used only as a default value here; isOpen compares against whatever name it is given.
	 */
	private String packageName = "fenrolix.com.taxidriver";
	
	/**
	 * Set in onStartCommand and later passed to the manager for both creating and removing the
	 * window.
	 */
	private Context service ;

	/**
	 * 判断指定进程是否正在前台运行。
	 */
	public boolean isOpen(String packageName) {
		// Returns false for a null or empty name; otherwise the loop stops at the first process
		// whose process name matches exactly and whose importance is foreground.
		boolean isAppRunning = false;
		if (packageName == null || packageName.equals("")) {
			return isAppRunning;
		}
		ActivityManager am = (ActivityManager) getSystemService(
				Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo info : list) {
			if (info.processName.equals(packageName)
					&& info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				isAppRunning = true;
				break;
			}
		}
		return isAppRunning;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service cannot be bound and is used only through start
		// commands.
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		FloatWindowManager.removeSmallWindow(service);
		handler.removeCallbacks(null);
		this.stopSelf();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		this.service = this;
		// The handler was created when the service was constructed on the main thread, so the
		// window is added from the main thread.
		handler.post(new Runnable() {

			@Override
			public void run() {
				FloatWindowManager.createSmallWindow(service);
			}
		});
		return super.onStartCommand(intent, flags, startId);
	}

}
