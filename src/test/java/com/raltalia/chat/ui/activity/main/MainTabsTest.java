package com.raltalia.chat.ui.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.raltalia.chat.ScreenTest;
import com.raltalia.chat.ui.fragment.chatlist.ChatlistFragment;
import com.raltalia.chat.ui.fragment.found.FoundFragment;
import com.raltalia.chat.ui.fragment.home.HomeFragment;
import com.raltalia.chat.ui.fragment.me.MeFragment;

import org.junit.Test;

public class MainTabsTest extends ScreenTest {

    private static Fragment shown(MainActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible() && fragment.getView().isShown()) {
                return fragment;
            }
        }
        return null;
    }

    @Test
    public void tabsShowTheirFragmentsAndIndexSwitches() throws Exception {
        final MainActivity activity = start(MainActivity.class);
        assertTrue(shown(activity) instanceof HomeFragment);
        String[] titles = {"聊天", "发现", "我的", "首页"};
        Class[] fragments = {ChatlistFragment.class, FoundFragment.class, MeFragment.class, HomeFragment.class};
        for (int i = 0; i < titles.length; i++) {
            ((android.view.View) findText(activity.getWindow().getDecorView(), titles[i]).getParent()).performClick();
            waitUntil(() -> true);
            assertEquals(fragments[i], shown(activity).getClass());
        }
        activity.onNewIntent(new Intent().putExtra("index", 2));
        waitUntil(() -> true);
        assertEquals(FoundFragment.class, shown(activity).getClass());
    }
}
