package com.google.android.gms.common.api;

/**
 * Stand-in for a Play services pending result (not served here). The in-process stand-in has
 * its answer at once: await() returns it.
 */
public class PendingResult<R> {

    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public R await() {
        return result;
    }
}
