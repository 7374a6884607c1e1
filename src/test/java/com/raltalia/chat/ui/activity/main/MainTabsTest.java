/*
 * Checks MainActivity's bottom tabs and its back handling. shown() finds the fragment whose view
 * is on screen, and the tests click the parent of each tab label and compare the result against
 * it. One test delivers a new intent carrying index 2 through a paused and resumed controller and
 * checks that it lands on Found's first page. Another times back presses around the two-second
 * exit window.
 */
package com.raltalia.chat.ui.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.raltalia.chat.R;

import com.raltalia.chat.ScreenTest;
import com.raltalia.chat.ui.fragment.chatlist.ChatlistFragment;
import com.raltalia.chat.ui.fragment.found.FoundFragment;
import com.raltalia.chat.ui.fragment.home.HomeFragment;
import com.raltalia.chat.ui.fragment.me.MeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class MainTabsTest extends ScreenTest {

    private static Fragment shown(MainActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Both checks must hold. isShown also looks at every ancestor's visibility, so a
            // visible fragment inside a hidden container is skipped.
            if (fragment.isVisible() && fragment.getView().isShown()) {
                return fragment;
            }
        }
        // If no fragment is on screen the result is null, and the getClass call in the test then
        // throws a NullPointerException.
        return null;
    }

    @Test
    public void tabsShowTheirFragments() throws Exception {
        final MainActivity activity = start(MainActivity.class);
        assertTrue(shown(activity) instanceof HomeFragment);
        // titles and fragments are parallel arrays. Ending on 首页 also checks the way back to the
        // starting tab.
        String[] titles = {"聊天", "发现", "我的", "首页"};
        Class[] fragments = {ChatlistFragment.class, FoundFragment.class, MeFragment.class, HomeFragment.class};
        for (int i = 0; i < titles.length; i++) {
            ((android.view.View) findText(activity.getWindow().getDecorView(), titles[i]).getParent()).performClick();
            waitUntil(() -> true);
            assertEquals(fragments[i], shown(activity).getClass());
        }
    }

    @Test
    public void expressionsRowShowsFoundFirstPage() throws Exception {
        // The controller is kept so the test can drive pause, newIntent and resume itself.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        View root = activity.getWindow().getDecorView();
        ((View) findText(root, "发现").getParent()).performClick();
        waitUntil(() -> true);
        // Found is left on its avatars page.
        activity.findViewById(R.id.tv_tou).performClick();
        // The pager is fetched while Found is shown, and the same object is checked after the
        // round trip.
        ViewPager pages = activity.findViewById(R.id.vp_chast);
        ((View) findText(root, "首页").getParent()).performClick();
        waitUntil(() -> true);
        activity.findViewById(R.id.rl_smile).performClick();
        Intent intent = nextStartedActivity(activity);
        // The 发现 button must ask for index 2, which the new intent must turn into the Found tab.
        assertEquals(2, intent.getIntExtra("index", -1));
        // Android pauses the activity around onNewIntent.
        controller.pause().newIntent(intent).resume();
        waitUntil(() -> true);
        assertEquals(FoundFragment.class, shown(activity).getClass());
        // Page 0 means the new intent reset the pager that was left on the avatars page.
        assertEquals(0, pages.getCurrentItem());
    }

    /** A back press toasts press_exit; another one less than two seconds later closes the app. */
    @Test
    public void secondBackWithinTwoSecondsLeaves() throws Exception {
        MainActivity activity = start(MainActivity.class);
        activity.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // Sleeping the full 2000 ms puts the second press outside the window, so it counts as a
        // new first press and shows a second toast. The third press comes at once, so it finishes
        // the activity with no further toast.
        Thread.sleep(2000);
        activity.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(activity.isFinishing());
    }
}
