/*
 * Keeps at most one floating window on screen, held in static fields shared by every caller.
 * createSmallWindow adds it through the system window manager only when no window exists, and
 * removeSmallWindow takes it off screen and clears the reference so a later create builds a fresh
 * view. Whether the window is showing is judged from that reference alone.
 */
package fenrolix.com.taxidriver.view.floatwindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

/**
 * 小悬浮窗管理器，用于管理小悬浮窗的显示。提供创建和移除小悬浮窗的可用接口。
 */
public class FloatWindowManager {

	/**
	 * 小悬浮窗的实例。
	 */
	private static FloatWindowView smallWindow;

	/**
	 * 小悬浮窗的布局
	 */
	private static LayoutParams layoutParams;

	/**
	 * 用于控制在屏幕上添加或移除悬浮窗。
	 */
	private static WindowManager windowManager;

	/**
	 * 获取WindowManager实例
	 * 
	 * @param context
	 * @return WindowManager
	 */
	private static WindowManager getWindowManager(Context context) {
		// The first context passed in is cached and reused for later removals.
		if (windowManager == null) {
			windowManager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
		}
		return windowManager;
	}

	/**
	 * 创建一个小悬浮窗。初始位置为屏幕的右部中间位置。
	 * 
	 * @param context
	 */
	public static void createSmallWindow(Context context) {
		
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = wm.getDefaultDisplay().getWidth();
		int screenHeight = wm.getDefaultDisplay().getHeight();
		if (smallWindow == null) {
			smallWindow = new FloatWindowView(context);
			// The params object is built once and kept; the view's drags rewrite its x and y, so a
			// window created after a removal reopens at the last dragged spot.
			if (layoutParams == null) {
				layoutParams = new LayoutParams();
				layoutParams.type = LayoutParams.TYPE_PHONE;
				layoutParams.format = PixelFormat.RGBA_8888;
				// Not focusable and not touch modal: key input stays with other apps and touches
				// outside the small window pass to the windows behind it.
				layoutParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE |
				LayoutParams.FLAG_NOT_TOUCH_MODAL;
				layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
				layoutParams.width = FloatWindowView.width;
				layoutParams.height = FloatWindowView.height;
				// With left and top gravity, x and y are offsets from the top-left corner; on a
				// 1080×1920 display this gives x 1080 and y 960.
				layoutParams.x = screenWidth;
				layoutParams.y = screenHeight / 2;
			}
			// The view needs these params before it is added, because each drag updates this same
			// object and passes it back to the window manager.
			smallWindow.setParams(layoutParams);
			wm.addView(smallWindow, layoutParams);
		}
	}

	/**
	 * 判断小悬浮窗是否正在显示。
	 */
	public static boolean isWindowShowing() {
		return smallWindow != null;
	}

	/**
	 * 将小悬浮窗从屏幕上移除。
	 * 
	 * @param context
	 */
	public static void removeSmallWindow(Context context) {
		if (smallWindow != null) {
			WindowManager windowManager = getWindowManager(context);
			windowManager.removeView(smallWindow);
			smallWindow = null;
		}
	}
}
