/*
 * Reaches the line list from a home-screen card label, then checks copying, masking for
 * non-members, a keyword search within the screen, and a one-line entry. A second test points
 * BASE_URL at a scripted server whose answers depend on the page query parameter. It checks that
 * load-more asks for the next page and appends, that an empty page ends paging, and that a refresh
 * asks for page 1 again and replaces the list. It also checks that a reused row drops the nested
 * lines of its former entry.
 */
package com.raltalia.chat.ui.activity.searchresult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.raltalia.chat.AppConfig;
import com.raltalia.chat.R;
import com.raltalia.chat.ScreenTest;
import com.raltalia.chat.ui.activity.main.MainActivity;
import com.raltalia.chat.ui.activity.vipinfo.VipInfoActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;


import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class TrickLinesTest extends ScreenTest {

    private static final String MASKED = "************请查看更多**********";

    private static View row(RecyclerView list, int position) throws Exception {
        // Scrolling first makes the row get laid out and bound, since the view holder stays null
        // until then.
        list.scrollToPosition(position);
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void labelListsItsLinesToCopyAndMasksTheRest() throws Exception {
        MainActivity home = start(MainActivity.class);
        RecyclerView cards = home.findViewById(R.id.recyclerview);
        // More than one card is needed so that card 1 exists.
        waitUntil(() -> cards.getAdapter().getItemCount() > 1);
        findText(row(cards, 1), "打招呼").performClick();
        Intent intent = nextStartedActivity(home);
        assertEquals(SearchresultActivity.class.getName(), intent.getComponent().getClassName());
        // The tap only records the intent, so the test starts the results screen itself with that
        // recorded intent.
        SearchresultActivity activity = start(SearchresultActivity.class, intent);
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);

        View first = row(list, 0);
        assertNotNull(findText(first, "第一次加好友"));
        // The line's own row, the text's parent, holds a separate copy button for that line.
        View line = (View) findText(first, "男：你好呀，通过一下好友验证吧").getParent();
        assertNotNull(findText(first, "男：我是昨天书店里那个帮你拿书的人"));
        first.findViewById(R.id.rl_copy).performClick();
        // Copying the entry joins its title and both lines with newlines.
        assertEquals("第一次加好友\n男：你好呀，通过一下好友验证吧\n男：我是昨天书店里那个帮你拿书的人", clipboard());
        assertEquals("复制成功", toastText());
        line.findViewById(R.id.rl_copy).performClick();
        assertEquals("男：你好呀，通过一下好友验证吧", clipboard());

        // A non-member sees the second entry's title but not its lines, and cannot copy it.
        View second = row(list, 1);
        assertNotNull(findText(second, "朋友圈开场"));
        // The second entry's real line text is absent; only the mask text stands in its place.
        assertNull(findText(second, "男：看你朋友圈的猫好可爱"));
        assertFalse(second.findViewById(R.id.rl_copy).isShown());
        findText(second, MASKED).performClick();
        assertEquals(VipInfoActivity.class.getName(), nextStartedActivity(activity).getComponent().getClassName());

        // A keyword search here lists its results, and load-more pages them.
        activity.et_search.setText("男");
        activity.rlsearch.performClick();
        // A keyword search swaps the list over to searchAdapter, so the wait checks both which
        // adapter is set and its six items.
        waitUntil(() -> list.getAdapter() == activity.searchAdapter && list.getAdapter().getItemCount() == 6);
        activity.refreshLayout.autoLoadMore();
        settle(() -> list.getAdapter().getItemCount() == 12 && activity.refreshLayout.getState() == RefreshState.None);

        // A one-line entry is one line, masked like the others.
        SearchresultActivity humour = start(SearchresultActivity.class, new Intent(intent).putExtra("id", "104"));
        RecyclerView humourList = humour.findViewById(R.id.recyclerview);
        waitUntil(() -> humourList.getAdapter().getItemCount() == 2);
        View oneLine = row(humourList, 1);
        assertNotNull(findText(oneLine, "她说你真会说话"));
        assertNotNull(findText(oneLine, MASKED));
        assertFalse(oneLine.findViewById(R.id.rl_copy).isShown());
    }

    /** Load-more asks for the next page and appends it; a refresh asks for page 1 and replaces. */
    @Test
    public void linesArePagedWithRefreshAndLoadMore() throws Exception {
        MockWebServer server = new MockWebServer();
        // firstPages counts page-1 requests; it is an array so the anonymous dispatcher can change
        // it.
        int[] firstPages = {0};
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String page = request.getRequestUrl().queryParameter("page");
                // Refreshed, entry b has no lines.
                String b = "1".equals(page) && firstPages[0]++ > 0 ? "" : "x||y";
                String lines = "1".equals(page) ? "{\"title\":\"a\",\"content\":\"x||y\"},{\"title\":\"b\",\"content\":\"" + b + "\"}"
                        : "2".equals(page) ? "{\"title\":\"c\",\"content\":\"x||y\"}" : "";
                return new MockResponse().setBody("{\"code\":1,\"msg\":\"\",\"data\":[" + lines + "]}");
            }
        });
        server.start();
        AppConfig.BASE_URL = server.url("/").toString();
        try {
            SearchresultActivity activity = start(SearchresultActivity.class, new Intent().putExtra("id", "7"));
            RecyclerView list = activity.findViewById(R.id.recyclerview);
            SmartRefreshLayout refresh = activity.findViewById(R.id.refreshLayout);
            waitUntil(() -> list.getAdapter().getItemCount() == 2);
            // The launch request carries the intent's id and starts at page 1.
            RecordedRequest first = server.takeRequest();
            assertEquals("7", first.getRequestUrl().queryParameter("id"));
            assertEquals("1", first.getRequestUrl().queryParameter("page"));
            refresh.autoLoadMore();
            settle(() -> list.getAdapter().getItemCount() == 3 && refresh.getState() == RefreshState.None);
            assertEquals("2", server.takeRequest().getRequestUrl().queryParameter("page"));
            refresh.autoLoadMore();
            // Page 3 is empty, so the item count does not change; the wait uses the server's
            // request count instead.
            settle(() -> server.getRequestCount() == 3 && refresh.getState() == RefreshState.None);
            assertEquals("3", server.takeRequest().getRequestUrl().queryParameter("page"));
            // The empty page leaves the three items as they were.
            assertEquals(3, list.getAdapter().getItemCount());
            refresh.autoRefresh();
            // Refresh goes back to page 1 and replaces the list: 2 items, not 5.
            settle(() -> list.getAdapter().getItemCount() == 2);
            assertEquals("1", server.takeRequest().getRequestUrl().queryParameter("page"));
            assertNotNull(findText(list, "a"));
            // Its reused row shows no lines of an earlier entry, and its copy button.
            View emptied = row(list, 1);
            // Entry b now has no content, and its reused row must show no nested lines left from
            // its earlier binding.
            assertEquals(0, ((RecyclerView) emptied.findViewById(R.id.recyclerview)).getChildCount());
            assertTrue(emptied.findViewById(R.id.rl_copy).isShown());
        } finally {
            server.shutdown();
        }
    }
}
