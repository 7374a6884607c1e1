package com.umeng.socialize.utils;

import android.app.Application;

/**
 * Stand-in for the Umeng share SDK's ContextUtil, which is not served: the package name of the
 * running application.
 */
public class ContextUtil {

    public static String getPackageName() {
        try {
            Application application = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return application.getPackageName();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no running application", e);
        }
    }
}
