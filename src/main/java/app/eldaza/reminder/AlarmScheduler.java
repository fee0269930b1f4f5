/*
 * Wraps the system AlarmManager to schedule and cancel a PendingIntent at an absolute wall-clock
 * time, choosing the strongest exact-alarm call that the running API level offers.
 */
package app.eldaza.reminder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

public final class AlarmScheduler extends ContextWrapper {

    public final AlarmManager alarmManager;

    public AlarmScheduler(Context base) {
        super(base);
        // The service is taken from the application context; a null service fails fast here in the
        // constructor instead of at the first schedule.
        Object systemService = this.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        if (systemService == null) {
            throw new NullPointerException("AlarmManager null");
        }
        this.alarmManager = (AlarmManager) systemService;
    }

    public final void schedule(long timeMillis,
                                    PendingIntent pendingIntent,
                                    boolean useAlarmClock) {
        int sdkVersion = Build.VERSION.SDK_INT;
        // Alarm-clock mode needs API 21; on older devices the flag is ignored and the code falls
        // through to the exact branches below.
        if (useAlarmClock) {
            if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
                AlarmManager.AlarmClockInfo alarmClockInfo =
                        new AlarmManager.AlarmClockInfo(timeMillis, pendingIntent);
                // The same PendingIntent serves both as the alarm that fires and as the info
                // intent the system shows for the upcoming alarm clock.
                this.alarmManager.setAlarmClock(alarmClockInfo, pendingIntent);
                return;
            }
        }

        // Rest of the cases for AlarmManager
        if (sdkVersion >= Build.VERSION_CODES.M) {
            // RTC_WAKEUP: timeMillis is wall-clock epoch time, and the alarm wakes the device.
            // From API 23 this also fires in idle mode.
            this.alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, timeMillis, pendingIntent);
        } else if (sdkVersion >= Build.VERSION_CODES.KITKAT) {
            this.alarmManager.setExact(AlarmManager.RTC_WAKEUP, timeMillis, pendingIntent);
        } else {
            this.alarmManager.set(AlarmManager.RTC_WAKEUP, timeMillis, pendingIntent);
        }
    }

    public final void cancel(PendingIntent pendingIntent) {
        // Removes any alarm whose intent matches this one by filterEquals, whichever branch
        // scheduled it.
        this.alarmManager.cancel(pendingIntent);
    }
}
