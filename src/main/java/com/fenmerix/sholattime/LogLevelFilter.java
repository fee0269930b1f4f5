/*
 * Logger adapter that writes to disk through the given format strategy but drops verbose and debug
 * lines.
 */
package com.fenmerix.sholattime;

import android.util.Log;

import com.orhanobut.logger.DiskLogAdapter;
import com.orhanobut.logger.FormatStrategy;

public final class LogLevelFilter extends DiskLogAdapter {
    private final FormatStrategy formatter;

    public LogLevelFilter(FormatStrategy formatter) {
        super(formatter);
        this.formatter = formatter;
    }

    // Only priorities above Log.DEBUG (3) are logged.
    @Override
    public boolean isLoggable(int priority, String str) {
        // For example, a debug call (3) is dropped and an info call (4) passes; the tag is
        // ignored.
        return priority > Log.DEBUG;
    }
}
