/*
 * Keeps one process-wide wake lock reference, which is null until some code assigns it.
 */
package app.eldaza.reminder;

import android.os.PowerManager;

public final class WakeLockHolder {

    public static PowerManager.WakeLock wakeLock;
}
