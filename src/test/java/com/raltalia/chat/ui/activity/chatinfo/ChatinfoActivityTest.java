/*
 * Follows a tip from the 聊天 tab into ChatinfoActivity. The tapped row must start the activity with
 * the path extra, the title view must show the tip's title, the WebView must receive the body as
 * HTML data, and the back row must finish the activity. texttitle, webview and rl_back are read
 * straight from the activity's fields.
 */
package com.raltalia.chat.ui.activity.chatinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.raltalia.chat.ScreenTest;
import com.raltalia.chat.ui.activity.main.MainActivity;

import org.junit.Test;

public class ChatinfoActivityTest extends ScreenTest {

    @Test
    public void recordTappedInTheChatTabShowsItsTitleAndContentAndBackCloses() throws Exception {
        MainActivity main = start(MainActivity.class);
        View root = main.getWindow().getDecorView();
        ((View) findText(root, "聊天").getParent()).performClick();
        // The list fills after the tab opens, so the test waits for the tip's title to appear
        // before clicking it.
        waitUntil(() -> findText(root, "别只会说在吗") != null);
        ((View) findText(root, "别只会说在吗").getParent().getParent()).performClick();
        Intent intent = nextStartedActivity(main);
        // The next started intent must target ChatinfoActivity and carry the tip's key in its path
        // extra.
        assertEquals(ChatinfoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("skill-2", intent.getStringExtra("path"));

        ChatinfoActivity activity = start(ChatinfoActivity.class, intent);
        waitUntil(() -> "别只会说在吗".equals(activity.texttitle.getText().toString()));
        // The shadow records only loadDataWithBaseURL calls, so the HTML must be loaded as data
        // and not from a URL.
        assertEquals("<p>带上具体的话题，让对方容易接话。</p>",
                shadowOf(activity.webview).getLastLoadDataWithBaseURL().data);
        activity.rl_back.performClick();
        assertTrue(activity.isFinishing());
    }
}
