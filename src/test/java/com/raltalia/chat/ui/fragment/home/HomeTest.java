/*
 * Robolectric tests drive MainActivity's home feed from start to finish: the banner header and
 * expandable trick cards, the timed chat demo that plays the sweets line by line, the search entry
 * points, and the toasts shown when Trick/getTrickClass fails or returns code 0. Tests built on
 * home() run against whatever backend is configured when they start. The error and empty-list
 * tests first point AppConfig.BASE_URL at their own MockWebServer through backend(), whose
 * dispatcher hands out scripted answers in order, and they shut that server down in finally. The
 * chat demo is moved on by idling the main looper for exact sums of milliseconds, so its
 * assertions depend on the pacing those sums encode.
 */
package com.raltalia.chat.ui.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.raltalia.chat.AppConfig;
import com.raltalia.chat.R;
import com.raltalia.chat.ScreenTest;
import com.raltalia.chat.ui.activity.main.MainActivity;
import com.raltalia.chat.ui.activity.search.SearchActivity;

import java.time.Duration;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends ScreenTest {

    /**
     * Starts MainActivity and blocks until the feed adapter holds more than one item, meaning at
     * least one trick card has loaded beyond the header row at position 0.
     */
    private static MainActivity home() throws Exception {
        MainActivity activity = start(MainActivity.class);
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        waitUntil(() -> list.getAdapter().getItemCount() > 1);
        return activity;
    }

    /** A backend whose Trick/getTrickClass gives the answers in turn (the last one repeats). */
    private static MockWebServer backend(final String... answers) throws Exception {
        // Each server serves one test, and the caller must shut it down. Writing
        // AppConfig.BASE_URL below sends the app's requests here, so backend() has to run before
        // the activity under test starts.
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            // Index of the next scripted answer. It advances only on Trick/getTrickClass requests,
            // so other calls never use up answers.
            int next;

            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Every other endpoint answers code 0 with an empty msg, whatever the request.
                if (!request.getPath().contains("Trick/getTrickClass")) {
                    return new MockResponse().setBody("{\"code\":0,\"msg\":\"\"}");
                }
                // Math.min repeats the last answer once the list runs out: with answers (a, b) the
                // first request gets a, the second gets b, and every later one gets b again. A
                // null entry becomes an HTTP 500.
                String answer = answers[Math.min(next++, answers.length - 1)];
                return answer == null ? new MockResponse().setResponseCode(500) : new MockResponse().setBody(answer);
            }
        });
        server.start();
        AppConfig.BASE_URL = server.url("/").toString();
        return server;
    }

    /**
     * Wraps caller-built JSON fragments into a code-1 home payload with no slides. Tricks and
     * sweets must already be comma-joined objects, and an empty string gives an empty array.
     */
    private static String homeData(String tricks, String sweets) {
        return "{\"code\":1,\"msg\":\"\",\"data\":{\"slides\":[],\"trick_list\":[" + tricks + "],\"sweets\":[" + sweets + "]}}";
    }

    /**
     * One trick with an empty image, description and sub-list, which is enough to make the feed
     * non-empty.
     */
    private static final String TRICK = "{\"name\":\"开场搭讪\",\"stage\":\"初识阶段\",\"description\":\"\",\"img\":\"\",\"list\":[]}";

    /**
     * Returns the text of the given bubble in the chat row at position, or null when that bubble
     * is not shown. The row must already have a view holder; otherwise
     * findViewHolderForAdapterPosition returns null and this throws.
     */
    private static String bubble(View chat, int position, int text) {
        View row = ((RecyclerView) chat).findViewHolderForAdapterPosition(position).itemView;
        return row.findViewById(text).isShown() ? ((TextView) row.findViewById(text)).getText().toString() : null;
    }

    /**
     * Position 0 is the header holding the banner, so the count is one header plus three cards.
     * The label area starts at a fixed 90-pixel height, and rl_ishide toggles it to WRAP_CONTENT
     * and back to exactly that value.
     */
    @Test
    public void feedShowsBannerAndTrickCardsThatExpand() throws Exception {
        MainActivity activity = home();
        assertTrue(activity.findViewById(R.id.imageslid).isShown());
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        assertEquals(1 + 3, list.getAdapter().getItemCount());
        // Scrolling first ensures the card at position 1 is laid out and has a view holder before
        // it is read.
        list.scrollToPosition(1);
        waitUntil(() -> list.findViewHolderForAdapterPosition(1) != null);
        View card = list.findViewHolderForAdapterPosition(1).itemView;
        for (String text : new String[]{"开场搭讪", "初识阶段", "第一次聊天不尬聊", "打招呼", "找话题"}) {
            assertNotNull(text, findText(card, text));
        }
        assertNotNull(((android.widget.ImageView) card.findViewById(R.id.imagelogo)).getDrawable());
        View labels = card.findViewById(R.id.rl_center_main_resou);
        int collapsed = labels.getLayoutParams().height;
        assertEquals(90, collapsed);
        card.findViewById(R.id.rl_ishide).performClick();
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, labels.getLayoutParams().height);
        card.findViewById(R.id.rl_ishide).performClick();
        assertEquals(collapsed, labels.getLayoutParams().height);
    }

    @Test
    public void chatDemoTypesTheSweetsLineByLine() throws Exception {
        MainActivity activity = home();
        View chat = activity.findViewById(R.id.recycler_chat);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000 + 1500));
        // The title "女：今天加班好累呀" names the speaker "女："; her lines are on the left.
        assertEquals("今天加班好累呀", bubble(chat, 0, R.id.left_text));
        assertNull(bubble(chat, 0, R.id.right_text));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        // The newest line takes adapter position 0 and pushes the earlier one down to 1.
        assertEquals("辛苦啦，晚饭吃了吗", bubble(chat, 0, R.id.right_text));
        assertEquals("今天加班好累呀", bubble(chat, 1, R.id.left_text));
        // Another 7500 ms reaches 14500 ms, past the lines due at 9000 and 12500. The last two
        // lines therefore sit at positions 0 and 1, and all four lines are listed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500 * 2 + 500));
        assertEquals("给你点了外卖，十分钟就到", bubble(chat, 0, R.id.right_text));
        assertEquals("还没呢", bubble(chat, 1, R.id.left_text));
        assertEquals(4, ((RecyclerView) chat).getAdapter().getItemCount());
        // Seven seconds after the last line the next sweet begins with its title.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7000 - 2000 + 1000));
        assertEquals(1, ((RecyclerView) chat).getAdapter().getItemCount());
        assertEquals("在干嘛呢", bubble(chat, 0, R.id.left_text));
        View row = ((RecyclerView) chat).findViewHolderForAdapterPosition(0).itemView;
        assertNotNull(((android.widget.ImageView) row.findViewById(R.id.left_icon)).getDrawable());
    }

    @Test
    public void searchRowAndTopBarOpenSearch() throws Exception {
        MainActivity activity = home();
        // The header's search row is in view under the banner: no top bar yet.
        assertFalse(activity.findViewById(R.id.rl_top).isShown());
        // Both the header's search row and, after scrolling, the top bar must launch
        // SearchActivity.
        activity.findViewById(R.id.rl_search).performClick();
        assertEquals(SearchActivity.class.getName(), nextStartedActivity(activity).getComponent().getClassName());
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // Scrolling 600 pixels moves the header's search row out of view, which is when rl_top is
        // expected to show.
        list.scrollBy(0, 600);
        waitUntil(() -> activity.findViewById(R.id.rl_top).isShown());
        activity.findViewById(R.id.rl_top).performClick();
        assertEquals(SearchActivity.class.getName(), nextStartedActivity(activity).getComponent().getClassName());
    }

    @Test
    public void backendErrorToastsItsMessageOrServerError() throws Exception {
        // The first start gets code 0 with msg "渠道错误", which is toasted as is. The second gets
        // code 0 with an empty msg, which falls back to the generic server error text. The starts
        // must run in this order because each one uses up the next scripted answer.
        MockWebServer server = backend("{\"code\":0,\"msg\":\"渠道错误\"}", "{\"code\":0,\"msg\":\"\"}");
        try {
            start(MainActivity.class);
            waitUntil(() -> "渠道错误".equals(ShadowToast.getTextOfLatestToast()));
            start(MainActivity.class);
            waitUntil(() -> "服务器异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void failedRequestToastsServerError() throws Exception {
        // The cast passes a one-element array holding null rather than a null array, so every
        // Trick/getTrickClass request returns HTTP 500.
        MockWebServer server = backend((String) null);
        try {
            start(MainActivity.class);
            waitUntil(() -> "服务器异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void failedExpressionsToastServerError() throws Exception {
        // Set before start so that "isclose" already reads "0" when the home screen launches. The
        // test relies on this value leading it to request First_expression_display.
        SPUtils.getInstance("userinfo").put("isclose", "0");
        MockWebServer server = backend(homeData(TRICK, ""));
        // Keeps backend()'s dispatcher, so the feed still loads TRICK while only
        // First_expression_display fails with HTTP 500.
        Dispatcher home = server.getDispatcher();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                return request.getPath().contains("First_expression_display") ? new MockResponse().setResponseCode(500)
                        : home.dispatch(request);
            }
        });
        try {
            start(MainActivity.class);
            waitUntil(() -> "服务器异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void emptyListShowsEmptyViewWhoseTapLoadsAgain() throws Exception {
        String sweet = "{\"title\":\"女：在吗\",\"content\":\"男：在的\",\"img1\":\"\",\"img2\":\"\"}";
        // The first answer has no tricks but two sweets, the second being the same sweet titled
        // "女：忙吗". The reload answer has one trick and one sweet.
        MockWebServer server = backend(homeData("", sweet + "," + sweet.replace("在吗", "忙吗")), homeData(TRICK, sweet));
        try {
            MainActivity activity = start(MainActivity.class);
            // The null check covers the time before ll_empty is in the view tree.
            waitUntil(() -> activity.findViewById(R.id.ll_empty) != null && activity.findViewById(R.id.ll_empty).isShown());
            assertTrue(activity.findViewById(R.id.imageslid).getVisibility() == View.GONE);
            // The chat demo moves on to the second sweet; the reload has only one.
            View chat = activity.findViewById(R.id.recycler_chat);
            // 13000 ms in total. Each sweet here is a title plus one content line, so at the
            // pacing above the title shows at 2000, the reply at 5500, and the second sweet starts
            // 7000 later at 12500; 500 is margin.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000 + 3500 + 7000 + 500));
            assertEquals("忙吗", bubble(chat, 0, R.id.left_text));
            // The tap makes a second Trick/getTrickClass request, which receives the second
            // scripted answer.
            activity.findViewById(R.id.ll_empty).performClick();
            RecyclerView list = activity.findViewById(R.id.recyclerview);
            list.scrollToPosition(1);
            waitUntil(() -> findText(list, "开场搭讪") != null);
            // After the reload the demo restarts from the new list's single sweet, whose title is
            // due 2000 ms in.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000 + 500));
            assertEquals("在吗", bubble(chat, 0, R.id.left_text));
        } finally {
            server.shutdown();
        }
    }
}
