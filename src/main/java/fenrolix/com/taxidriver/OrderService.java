/*
 * Runs as a foreground service with a notification that cannot be cleared, and restarts the guard
 * process when it is missing. onCreate checks the guard and registers a receiver. It then posts
 * notification 4, whose tap broadcasts the action that receiver listens for. The receiver reads
 * the stored order state and opens the matching screen. Bound clients use serviceStub to start or
 * stop GuardService, or to show a notification that opens one of three screens. onTrimMemory
 * repeats the guard check.
 */
package fenrolix.com.taxidriver;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.RemoteException;

import fenrolix.com.taxidriver.activitys.CompleteTravelActivity;
import fenrolix.com.taxidriver.activitys.GetOrderActivity;
import fenrolix.com.taxidriver.activitys.HomeActivity;
import fenrolix.com.taxidriver.activitys.OnRoadActivity;
import fenrolix.com.taxidriver.activitys.WaitWithdrawActivity;
import fenrolix.com.taxidriver.activitys.WorkActivity;
import fenrolix.com.taxilibrary.utils.basic.Logger;
import fenrolix.com.taxilibrary.utils.basic.NetworkUtils;
import fenrolix.com.taxilibrary.utils.basic.PreferencesUtils;

public class OrderService extends Service {

		private Notification notification ;
		/**
		 * Assigned only inside the two create methods, so it stays null until the first
		 * notification is posted.
		 */
		private NotificationManager notificationManager;
		private BroadcastReceiver receiver;
		private Context context;
		/**
		 * The process name that ensureGuardRunning looks for among running processes.
		 */
		private String guardProcessName="fenrolix.com.taxidriver:guardservice";
		/**
		 * onBind hands out this binder; its methods reach the system through getBaseContext.
		 */
		private IOrderService serviceStub= new IOrderService.Stub() {
			@Override
			public void stopService() throws RemoteException {
				Intent intent=new Intent(getBaseContext(),GuardService.class);
				getBaseContext().stopService(intent);
			}
			@Override
			public void startService() throws RemoteException {
				Intent intent=new Intent(getBaseContext(),GuardService.class);
				getBaseContext().startService(intent);
			}
			@Override
			public void createNotifycation(int pageId) throws RemoteException {
				// Only 1 to 3 are handled, and the page number doubles as the notification id. For
				// example, 2 posts a notification with id 2 that opens GetOrderActivity. Any other
				// value does nothing.
				switch (pageId) {
					case 1:
						createActivityNotification(WorkActivity.class,1);
						break;
					case 2:
						createActivityNotification(GetOrderActivity.class,2);
						break;
					case 3:
						createActivityNotification(OnRoadActivity.class,3);
						break;
				}
			}

		};

		/**
		 * Starts GuardService only when its process is not found. The stub is called directly
		 * here, so no IPC takes place, and the catch only satisfies the declared RemoteException.
		 */
		private void ensureGuardRunning() {
			boolean isProessRunning = NetworkUtils.isProessRunning(this, guardProcessName);
			if(!isProessRunning){
				try {
					Logger.e("OrderService","重新启动 GuardService");
					serviceStub.startService();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * Ids 1 to 4 cover every id the create methods use, and nothing happens before the first
		 * notification is posted.
		 */
		public void  cancelNotification(){
			if (notificationManager!=null) {
				notificationManager.cancel(1);
				notificationManager.cancel(2);
				notificationManager.cancel(3);
				notificationManager.cancel(4);
			}
		}

		public void createActivityNotification(Class<? extends Activity> activityClass,int nId){
				notificationManager=(NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
				Intent intent = new Intent(this,activityClass);
		        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
				notification = new Notification.Builder(this)
				.setSmallIcon(R.mipmap.ic_launcher)
				.setTicker("易出租正在运行")
				.setWhen(System.currentTimeMillis())
	            .setContentTitle("易出租")
	            .setContentText("正在运行中")
	            .setContentIntent(pendingIntent).getNotification();
				// FLAG_NO_CLEAR keeps clear-all from removing the notification.
				notification.flags=Notification.FLAG_NO_CLEAR;
				notificationManager.notify(nId, notification);
                // Running in the foreground with this notification ties the service's visible
                // state to it.
                startForeground(nId,notification);
		}

	public void createReceiverNotification(){
			notificationManager=(NotificationManager)getSystemService(android.content.Context.NOTIFICATION_SERVICE);
			// This action must equal the IntentFilter in onCreate, or tapping the notification
			// would reach no receiver.
			Intent intent = new Intent("driver_action_notifycation");
			PendingIntent pendingIntent=PendingIntent.getBroadcast(this, 0, intent, 0);
			notification = new Notification.Builder(this)
					.setSmallIcon(R.mipmap.ic_launcher)
					.setTicker("易出租正在运行")
					.setWhen(System.currentTimeMillis())
					.setContentTitle("易出租")
					.setContentText("正在运行中")
					.setContentIntent(pendingIntent).getNotification();
			notification.flags=Notification.FLAG_NO_CLEAR;
			// Id 4 stays apart from ids 1 to 3, which createNotifycation uses.
			notificationManager.notify(4, notification);
			startForeground(4,notification);
		}


		@Override
		public int onStartCommand(Intent intent, int flags, int startId) {
			// START_STICKY asks the system to recreate the service after a kill; the intent is
			// ignored either way.
			return START_STICKY;
		}

		@Override
		public IBinder onBind(Intent intent) {
			// The cast holds because Stub extends Binder.
			return (IBinder) serviceStub;
		}

		@Override
		public void onCreate() {
			super.onCreate();
			Logger.e("OrderService", "OrderService onCreate");
			// Kept so the receiver can pass the service to isTopActivity.
			context=this;
			ensureGuardRunning();
			//注册广播
			receiver =new BroadcastReceiver() {	
				@Override
				public void onReceive(Context context, Intent intent) {
					// States 1 to 6 each map to a screen, and any other value opens nothing. For
					// example, state 4 opens OnRoadActivity.
					int orderState = PreferencesUtils.getInt("driver_order_state");
					Intent openIntent=new Intent();
					Logger.e( "isopens","--------------"+ orderState);
					// NEW_TASK is needed because the activity is started from a service context,
					// not an activity.
					openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					switch (orderState) {
						case 1:
							// For state 1, HomeActivity opens only when isTopActivity reports
							// false for this package.
							boolean topActivity = NetworkUtils.isTopActivity(OrderService.this.context ,getPackageName());
							if(!topActivity){
								openIntent.setClass(getBaseContext(), HomeActivity.class);
								startActivity(openIntent);
							}
							break;
						case 2:
							openIntent.setClass(getBaseContext(), WorkActivity.class);
							startActivity(openIntent);
							break;
						case 3:
							openIntent.setClass(getBaseContext(), GetOrderActivity.class);
							startActivity(openIntent);
							break;
						case 4:
							openIntent.setClass(getBaseContext(), OnRoadActivity.class);
							startActivity(openIntent);
							break;
						case 5:
							openIntent.setClass(getBaseContext(), CompleteTravelActivity.class);
							startActivity(openIntent);
							break;
						case 6:
							openIntent.setClass(getBaseContext(), WaitWithdrawActivity.class);
							startActivity(openIntent);
							break;
					}
				}
			};
			// Registered here and paired with unregisterReceiver in onDestroy.
			registerReceiver(receiver, new IntentFilter("driver_action_notifycation"));
			// Posted after registration, so a tap on notification 4 already finds the receiver.
			createReceiverNotification();
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			Logger.e("OrderService", "OrderService onDestroy");
			// Removes any notification with ids 1 to 4 before the receiver and foreground state
			// are released.
			cancelNotification();
			if(receiver!=null){
				unregisterReceiver(receiver);
			}
			stopForeground(true);
		}

		@Override
		public void onTrimMemory(int level) {
			Logger.e("OrderService", "order onTrimMemory.." + level);
			// Memory pressure may have killed the guard process, so its presence is checked again.
			ensureGuardRunning();
		}
    }
