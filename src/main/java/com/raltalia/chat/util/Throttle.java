/*
 * Runs a task only if its interval has passed since the last run of any task, because lastTime is
 * shared by all tasks.
 */
package com.raltalia.chat.util;

public class Throttle {
    private static long lastTime;

    public static void throttle(ThrottleTask task) {
        long max = task.getInterval();
        if (max <= 0) {
            max = 2000;
        }
        long time = System.currentTimeMillis();
        if (time - lastTime >= max) {
            task.onRun();
            lastTime = time;
        } else {
            task.onThrottled();
        }
    }
}
