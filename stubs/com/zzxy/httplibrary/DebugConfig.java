package com.zzxy.httplibrary;

/**
 * Stand-in for the http library's debug switch (the library is not served). Debug output is on,
 * as in a development build of the app.
 */
public final class DebugConfig {

    private static final boolean DEBUG = true;

    private DebugConfig() {
    }

    public static boolean isDebug() {
        return DEBUG;
    }
}
