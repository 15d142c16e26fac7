package fenrolix.com.taxidriver.view;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;

/**
 * Turns the screen on and drops the keyguard, so an order that arrives while the phone sleeps
 * is seen. Needs the WAKE_LOCK and DISABLE_KEYGUARD permissions.
 */
public class WakeLockHelper {

    /**
     * Each call creates a new wake lock and keyguard lock; the wake lock releases itself when the
     * timeout ends.
     */
    @SuppressWarnings("deprecation")
    public static void wakeUpAndUnlock(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = pm.newWakeLock(
                PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "taxidriver:wakeup");
        // Held for 10 s: long enough for the order screen to come up and keep itself on.
        wakeLock.acquire(10000);
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        KeyguardManager.KeyguardLock keyguardLock = km.newKeyguardLock("taxidriver");
        keyguardLock.disableKeyguard();
    }
}
