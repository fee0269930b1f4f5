package com.fenmerix.sholattime;

import g.c.a.a;
import g.c.a.c;

public final class LogLevelFilter extends a {
    private final c formatter;

    public LogLevelFilter(c formatter) {
        super(formatter);
        this.formatter = formatter;
    }

    // Only priorities above Log.DEBUG (3) are logged.
    @Override
    public boolean b(int priority, String str) {
        // DEBUG (3) and VERBOSE (2) are dropped; INFO (4) and higher pass.
        return priority > 3;
    }
}
