// Stand-in for UR's com.ur.util.logging.Log, which UR does not publish: writes errors to standard error.
package com.ur.util.logging;

public final class Log {
    private Log() {
    }

    public static void error(String message, Throwable throwable) {
        System.err.println(message);
        throwable.printStackTrace();
    }
}
