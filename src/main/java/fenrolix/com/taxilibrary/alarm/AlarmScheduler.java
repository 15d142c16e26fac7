/*
 * Schedules a repeating broadcast of an action through AlarmManager, sent only to this app's
 * package.
 */
package fenrolix.com.taxilibrary.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class AlarmScheduler {

    /**
     * 定时重复发送广播 action
     */
    public static void setRepeatingBroacast(Context context, long triggerAtMillis, String action, int requestCode, long intervalMillis) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(action).setPackage(context.getPackageName());
        // The same requestCode and action reuse the existing PendingIntent, so calling again
        // replaces the schedule instead of adding a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // RTC_WAKEUP uses wall-clock time and wakes the device; triggerAtMillis is an absolute
        // time.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, triggerAtMillis, intervalMillis, pendingIntent);
    }
}
