/*
 * Exercises the feedback screen: reaching it from the 我的 tab, the tag labels loaded into it, and
 * the checks done on submit. label waits until a named tag is drawn inside labels_feed and then
 * returns it. submit clicks the submit row and returns the latest toast, so several checks can be
 * read one after another. The second test serves a single tag from a MockWebServer and counts
 * requests, which shows that a rejected submit never reaches the server.
 */
package com.raltalia.chat.ui.activity.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.raltalia.chat.AppConfig;
import com.raltalia.chat.R;
import com.raltalia.chat.ScreenTest;
import com.raltalia.chat.ui.activity.main.MainActivity;


import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FeedActivityTest extends ScreenTest {

    private static View label(FeedActivity feed, String name) throws Exception {
        View labels = feed.findViewById(R.id.labels_feed);
        // The search runs again after the wait, so the view returned is the one present once the
        // wait has ended.
        waitUntil(() -> findText(labels, name) != null);
        return findText(labels, name);
    }

    private static String submit(FeedActivity feed) throws Exception {
        feed.findViewById(R.id.rl_submit).performClick();
        waitUntil(() -> true);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void feedbackFromMe() throws Exception {
        MainActivity main = start(MainActivity.class);
        ((View) findText(main.getWindow().getDecorView(), "我的").getParent()).performClick();
        waitUntil(() -> main.findViewById(R.id.rl_feed) != null);
        main.findViewById(R.id.rl_feed).performClick();
        Intent open = nextStartedActivity(main);
        assertEquals(FeedActivity.class.getName(), open.getComponent().getClassName());
        FeedActivity feed = start(FeedActivity.class, open);
        // The first three tags only have to appear; only 其他 is picked.
        for (String tag : new String[] {"功能建议", "内容问题", "充值问题"}) {
            label(feed, tag);
        }
        label(feed, "其他").performClick();
        ((EditText) feed.findViewById(R.id.editcontent)).setText("搜索太慢");
        ((EditText) feed.findViewById(R.id.edittel)).setText("13800000000");
        feed.findViewById(R.id.rl_submit).performClick();
        // The test then requires the submit row to still be enabled, so the form can be sent
        // again.
        waitUntil(() -> "提交成功，感谢您的反馈".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(feed.findViewById(R.id.rl_submit).isEnabled());
    }

    @Test
    public void submitNamesWhatIsMissing() throws Exception {
        MockWebServer server = new MockWebServer();
        // Only one response is queued, holding the tag list with a single tag whose id is "7".
        server.enqueue(new MockResponse().setBody("{\"code\":1,\"data\":[{\"id\":\"7\",\"tag_name\":\"功能建议\"}]}"));
        server.start();
        AppConfig.BASE_URL = server.url("/").toString();
        try {
            FeedActivity feed = start(FeedActivity.class);
            TextView tag = (TextView) label(feed, "功能建议");
            // The checks run in a fixed order: tag, then content, then contact. Each step fills in
            // one field, and the next toast names the field still missing.
            assertEquals("请选择问题标签", submit(feed));
            tag.performClick();
            ((EditText) feed.findViewById(R.id.editcontent)).setText("   ");
            assertEquals("请填写意见内容", submit(feed));
            ((EditText) feed.findViewById(R.id.editcontent)).setText("建议");
            assertEquals("请填写联系方式", submit(feed));
            // only the tag list was asked for
            assertEquals(1, server.getRequestCount());
            // Rejected submits must also leave the row enabled.
            assertTrue(feed.findViewById(R.id.rl_submit).isEnabled());
        } finally {
            server.shutdown();
        }
    }
}
