/*
 * The default hooks do nothing and the interval is 2000 ms. Subclasses override what they need.
 */
package com.raltalia.chat.util;

public class ThrottleTask {
    public void onThrottled() {
    }

    public void onRun() {

    }

    public long getInterval() {
        return 2000;
    }
}
