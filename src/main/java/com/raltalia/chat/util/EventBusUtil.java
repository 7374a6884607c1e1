/*
 * Wraps the default EventBus. register and unregister check the registration state first, so null
 * and repeated calls do nothing. Every post sends an EventMessage keyed by a string, with an empty
 * string as the value when none is given, and subscribers filter on that key with isKeyMatch.
 */
package com.raltalia.chat.util;

import com.blankj.utilcode.util.StringUtils;

import org.greenrobot.eventbus.EventBus;

public class EventBusUtil {

    public static void register(Object subscriber) {
        if (subscriber != null && !EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (subscriber != null && EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }


    public static boolean isKeyMatch(String key,EventMessage m){
        return StringUtils.equals(key, m.key);
    }

    public static void post(EventMessage message) {
        EventBus.getDefault().post(message);
    }

    public static <T> void post(String key, T value) {
        post(new EventMessage<>(key, value));
    }

    public static void post(String key) {
        post(new EventMessage<>(key, ""));
    }


}
