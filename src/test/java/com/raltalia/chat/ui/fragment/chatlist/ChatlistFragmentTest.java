/*
 * Opens the chat tab of MainActivity and checks ChatlistFragment's category pager. The backend's
 * categories appear as tabs and each page fills with its own list. A left swipe or a tab tap
 * changes the current page and moves the visible marker icon to that tab. swipeLeft builds the
 * gesture, and page reports whether a given child fragment's view holds a title.
 */
package com.raltalia.chat.ui.fragment.chatlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

import com.raltalia.chat.ScreenTest;
import com.raltalia.chat.ui.activity.main.MainActivity;

import org.junit.Test;

public class ChatlistFragmentTest extends ScreenTest {

    /** A finger dragged from right to left across the view. */
    private static void swipeLeft(View view) {
        // The drag starts at 90% of the width and moves 8% per step for ten steps, ending at 10%
        // after 100 ms. It lifts at 110 ms, halfway down the view.
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        float x = view.getWidth() * 0.9f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            x -= view.getWidth() * 0.08f;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Returns the title only when the fragment at that index has a view that contains it, else
     * null, so it can serve as a waitUntil condition. A fragment with no view yet gives null.
     */
    private static String page(ChatlistFragment chat, int index, String title) {
        View view = ((Fragment) chat.fragments.get(index)).getView();
        return view != null && findText(view, title) != null ? title : null;
    }

    @Test
    public void categoriesFromTheBackendSwitchByTapAndSwipe() throws Exception {
        MainActivity activity = start(MainActivity.class);
        View root = activity.getWindow().getDecorView();
        ((View) findText(root, "聊天").getParent()).performClick();
        waitUntil(() -> findText(root, "实战演练") != null);
        // The last ChatlistFragment found in the activity's fragment manager is kept.
        ChatlistFragment chat = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ChatlistFragment) {
                chat = (ChatlistFragment) fragment;
            }
        }
        // The copy is effectively final, so the lambdas below can use it.
        ChatlistFragment shown = chat;
        assertNotNull(findText(root, "聊天技巧"));
        assertNotNull(findText(root, "案例解析"));
        waitUntil(() -> page(shown, 0, "如何开启第一次聊天") != null && page(shown, 1, "秒回和慢回的区别") != null);
        assertEquals(View.VISIBLE, chat.iv_jiqiao.getVisibility());

        swipeLeft(chat.vp_chat);
        assertEquals(1, chat.vp_chat.getCurrentItem());
        assertEquals(View.VISIBLE, chat.iv_jiexi.getVisibility());
        assertEquals(View.INVISIBLE, chat.iv_jiqiao.getVisibility());

        findText(root, "实战演练").performClick();
        assertEquals(2, chat.vp_chat.getCurrentItem());
        assertEquals(View.VISIBLE, chat.iv_shizhan.getVisibility());
        assertEquals(View.INVISIBLE, chat.iv_jiexi.getVisibility());
        waitUntil(() -> page(shown, 2, "实战：化解误会") != null);
    }
}
