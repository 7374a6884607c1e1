/*
 * Both calls only store their argument; no SDK starts.
 */
package cn.jiguang.analytics.android.api;

import android.content.Context;

/**
 * Stand-in for the JiGuang analytics SDK, which is not served: it keeps what it is given and sends
 * nothing.
 */
public class JAnalyticsInterface {
    static boolean debugMode;
    static Context context;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context appContext) {
        context = appContext;
    }
}
