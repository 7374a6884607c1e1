/*
 * init ignores the Context argument; nothing is set up.
 */
package com.bytedance.applog;

import android.content.Context;

/**
 * Stand-in for the Bytedance AppLog SDK, which is not served: it keeps what it is given and sends
 * nothing.
 */
public class AppLog {
    static boolean enableLog;
    static InitConfig config;

    public static void setEnableLog(boolean enable) {
        enableLog = enable;
    }

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
    }
}
