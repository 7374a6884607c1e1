package com.umeng.analytics;

/**
 * Stand-in for the Umeng analytics SDK, which is not served: it keeps the page mode and sends
 * nothing.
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
