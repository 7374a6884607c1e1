/*
 * init drops the context and pushSecret, and no service starts.
 */
package com.umeng.commonsdk;

import android.content.Context;

/**
 * Stand-in for the Umeng common SDK: it keeps what it is given and sends nothing. The served
 * com.umeng.umsdk:common:9.8.9 does not load on the JVM that Robolectric runs: its classes are of
 * class-file version 51 without stack map frames, so this class fails verification
 * (VerifyError in setLogEnabled) and the app's start stops in App.onCreate.
 */
public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    static String appKey;
    static String channel;
    static int deviceType;
    static boolean logEnabled;

    public static void init(Context context, String key, String channelName, int type, String pushSecret) {
        appKey = key;
        channel = channelName;
        deviceType = type;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }
}
