/*
 * Looks up colours and strings through the application context, for code that holds no Context of
 * its own.
 */
package com.raltalia.chat.util;

import android.support.v4.content.ContextCompat;

import com.raltalia.chat.App;

/**
 * Resource look-ups through App.appContext, usable where no activity is at hand.
 */
public class DisplayUtils {

    public static int getColor(int colorRes) {
        // ContextCompat chooses the colour lookup that suits the running API level.
        return ContextCompat.getColor(App.appContext, colorRes);
    }

    public static String getString(int stringRes) {
        return App.appContext.getString(stringRes);
    }
}
