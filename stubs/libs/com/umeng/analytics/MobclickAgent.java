/*
 * Its PageMode holds only LEGACY_MANUAL; the SDK's enum has more modes.
 */
package com.umeng.analytics;

/**
 * Stand-in for the Umeng analytics SDK: it keeps the page mode and sends nothing. The served
 * com.umeng.umsdk:common:9.8.9, which holds this class, does not load on the JVM that Robolectric
 * runs (see UMConfigure).
 */
public class MobclickAgent {
    public enum PageMode {
        LEGACY_MANUAL
    }

    static PageMode pageMode;

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }
}
