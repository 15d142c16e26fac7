/*
 * Draggable floating view. The constructor inflates the layout and publishes its size through
 * static fields that the manager reads when building window params. The manager must pass those
 * params in with setParams before any touch, because dragging moves the window by rewriting their
 * x and y. A touch that ends within 10 pixels of where it began, on both axes, sends a broadcast.
 */
package fenrolix.com.taxidriver.view.floatwindow;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import java.lang.reflect.Field;

import fenrolix.com.taxidriver.R;
import fenrolix.com.taxilibrary.utils.basic.Logger;

/**
 * 悬浮窗，点击后发送打开APP的广播，并且可拖动。
 */
public class FloatWindowView extends LinearLayout {
	/**
	 * 记录小悬浮窗的宽度
	 */
	public static int width;

	/**
	 * 记录小悬浮窗的高度
	 */
	public static int height;

	/**
	 * 记录系统状态栏的高度
	 */
	private static int statusBarHeight;

	/**
	 * 用于更新小悬浮窗的位置
	 */
	private WindowManager windowManager;

	/**
	 * 小悬浮窗的参数
	 */
	private WindowManager.LayoutParams layoutParams;


	/**
	 * 记录当前手指位置在屏幕上的横坐标值
	 */
	private float rawX;

	/**
	 * 记录当前手指位置在屏幕上的纵坐标值
	 */
	private float rawY;

	/**
	 * 点下时记录的屏幕坐标值
	 */
	private float downRawX;
	private float downRawY;
	/**
	 * 点击时记录的相对坐标值
	 */
	private float downX;
	private float downY;
	
	public FloatWindowView(Context context) {
		
		super(context);
		
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		
		LayoutInflater.from(context).inflate(R.layout.float_window_small, this);
		
		View view = findViewById(R.id.small_window_layout);
		
		// These are the child's layout-param values taken right after inflation, not measured
		// sizes.
		width = view.getLayoutParams().width;
		
		height = view.getLayoutParams().height;
	}
	
	/**
	 * 更新小悬浮窗在屏幕中的位置。
	 */
	private void updatePosition() {
		// Window position equals the finger's screen point minus the touch offset inside the view,
		// so the same spot stays under the finger; a finger at (500, 800) that first touched at
		// (20, 30) gives x 480 and y 770.
		layoutParams.x = (int) (rawX - downX);
		layoutParams.y = (int) (rawY - downY);
		windowManager.updateViewLayout(this, layoutParams);
	}
	
	/**
	 * 发送打开APP的广播
	 */
	private void sendOpenAppBroadcast(){
		// Only the action is set, so any receiver registered for this action string gets the
		// broadcast.
		Intent intent = new Intent();
		intent.setAction("driver_action_notifycation");
		getContext().sendBroadcast(intent);
		
		Logger.e("openWindow", "打开APP");
	}
	
	/**
	 * 用于获取状态栏的高度。
	 * 
	 * @return 返回状态栏高度的像素值。
	 */
	private int getStatusBarHeight() {
		// Zero means not yet read; the static cache serves every instance, and if the lookup fails
		// the value stays 0, so the next call tries again and y is left unadjusted.
		if (statusBarHeight == 0) {
			try {
				// Reads the framework's internal dimen class by reflection to get the status bar
				// height resource id.
				Class<?> c = Class.forName("com.android.internal.R$dimen");
				Object o = c.newInstance();
				Field field = c.getField("status_bar_height");
				int x = (Integer) field.get(o);
				statusBarHeight = getResources().getDimensionPixelSize(x);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return statusBarHeight;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 手指按下时记录必要数据,纵坐标的值都需要减去状态栏高度
			downX = event.getX();
			downY = event.getY();
			downRawX = event.getRawX();
			downRawY = event.getRawY() - getStatusBarHeight();
			rawX = event.getRawX();
			rawY = event.getRawY() - getStatusBarHeight();
			break;
		case MotionEvent.ACTION_MOVE:
			rawX = event.getRawX();
			rawY = event.getRawY() - getStatusBarHeight();
			updatePosition();
			break;
		case MotionEvent.ACTION_UP:
			// 如果手指离开屏幕时，downRawX和rawX相差小于10，且downRawY和rawY相差小于10，则视为触发了单击事件。
			if (Math.abs(downRawX - rawX) < 10 && Math.abs(downRawY - rawY) < 10) {
				sendOpenAppBroadcast();
			}
			break;
		default:
			break;
		}

		// Returning true consumes the down event, so the later move and up events of the same
		// gesture keep arriving at this view.
		return true;
	}
	
	public void setParams(WindowManager.LayoutParams params){
		this.layoutParams = params;
	}

}
