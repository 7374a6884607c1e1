/*
 * Carries a value through EventBus under a key that subscribers compare to pick their events. An
 * optional tag and named extras carry more data.
 */
package com.raltalia.chat.util;

import com.blankj.utilcode.util.StringUtils;

import java.util.HashMap;

/**
 * EventBus payload matched by key. tag and extras are optional.
 */
public class EventMessage<T> {
    public String key;

    public T value;

    public String tag;

    /**
     * Stays null until the first put that is accepted.
     */
    public HashMap<String, Object> extras;

    public EventMessage(String key, T value) {
        this.key = key;
        this.value = value;
    }

    public EventMessage(String key, String tag, T value) {
        this.key = key;
        this.value = value;
        this.tag = tag;
    }

    public Object getExtra(String name) {
        // A null or empty name returns null without touching the map.
        if (!StringUtils.isEmpty(name) && extras != null && extras.containsKey(name)) {
            return extras.get(name);
        }
        return null;
    }

    public void putExtra(String name, Object value) {
        // Null values are dropped, so getExtra returning null also means the extra is absent.
        if (!StringUtils.isEmpty(name) && value != null) {
            if (extras == null) {
                // Created lazily. For example, putExtra("id", null) leaves extras null.
                extras = new HashMap<>();
            }
            extras.put(name, value);
        }
    }
}
