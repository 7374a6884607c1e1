/*
 * Only stores the values given; they change no behaviour.
 */
package com.bytedance.applog;

/**
 * Stand-in for the Bytedance AppLog SDK's settings, which is not served: it only keeps them.
 */
public class InitConfig {
    final String appId;
    final String channel;
    int uriConfig;
    boolean enablePlay;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public InitConfig setUriConfig(int config) {
        uriConfig = config;
        return this;
    }

    public InitConfig setEnablePlay(boolean enable) {
        enablePlay = enable;
        return this;
    }
}
