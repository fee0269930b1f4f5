/*
 * Fetches the system Vibrator once at construction, failing fast if it is missing, and keeps a
 * shared pattern for it.
 */
package app.eldaza.reminder;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Vibrator;

public final class VibratorHelper extends ContextWrapper {

    public final Vibrator vibrator;

    /**
     * In Vibrator pattern form: a 0 ms delay, then 300 on, 150 off, 300 on, 150 off and 500 on.
     */
    public static final long[] pattern = {0, 300, 150, 300, 150, 500};

    public VibratorHelper(Context base) {
        super(base);

        Object systemService = getSystemService(Context.VIBRATOR_SERVICE);
        if (systemService == null) {
            throw new NullPointerException("Vibrator null");
        }
        vibrator = (Vibrator) systemService;
    }
}
