// Stand-in for UR's com.ur.util.Waiting, which UR does not publish: polls a condition until it happens or time runs out.
package com.ur.util;

import java.util.concurrent.TimeUnit;

public final class Waiting {
    private static final long DEFAULT_INTERVAL_MILLIS = 50;

    public interface ItHappens {
        boolean itHappened();
    }

    private Waiting() {
    }

    public static boolean until(ItHappens itHappens, long timeout, TimeUnit unit) {
        return poll(itHappens, unit.toMillis(timeout), DEFAULT_INTERVAL_MILLIS);
    }

    public static boolean until(ItHappens itHappens, long timeout, long interval, TimeUnit unit) {
        return poll(itHappens, unit.toMillis(timeout), unit.toMillis(interval));
    }

    public static void pause(long duration, TimeUnit unit) {
        try {
            unit.sleep(duration);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static boolean poll(ItHappens itHappens, long timeoutMillis, long intervalMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!itHappens.itHappened()) {
            if (System.currentTimeMillis() >= end) {
                return false;
            }
            pause(intervalMillis, TimeUnit.MILLISECONDS);
        }
        return true;
    }
}
