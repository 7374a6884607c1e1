/*
 * Gives screens that manage their own layout a common AppCompat parent and a set of toast helpers.
 * Every helper ends in one Toast.makeText call on the application context.
 */
package com.raltalia.chat.ui.common;

import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.raltalia.chat.App;

/**
 * Base of the plain (non-MVP) screens, which set their own content view. The static toast helpers
 * are called as BaseActivity.x(...) from any screen; they use App.appContext, so they work before
 * and after any activity exists, but only on the main thread.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public static void showToast(int resId) {
        // resId must name a string resource; Toast.makeText resolves it against App.appContext.
        Toast.makeText(App.appContext, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(String msg) {
        Toast.makeText(App.appContext, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * duration is a Toast length, e.g. Toast.LENGTH_LONG.
     */
    public static void showToast(String msg, int duration) {
        Toast.makeText(App.appContext, msg, duration).show();
    }

    public static void showShortToastMessage(String msg) {
        // Both aliases give a short toast and differ from showToast(String) only by name.
        showToast(msg);
    }

    public static void showMessage(String msg) {
        showToast(msg);
    }
}
