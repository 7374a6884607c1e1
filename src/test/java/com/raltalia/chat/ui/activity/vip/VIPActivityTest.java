/*
 * Tests VIPActivity reached from the Me tab. For a guest without membership it shows the name, the
 * not-yet-member texts, five benefit rows and a paged list with one header row. Its search and
 * charge rows open SearchActivity and ChargeActivity. A second test points the app at its own
 * MockWebServer to reach the empty view, and a third checks formatDate.
 */
package com.raltalia.chat.ui.activity.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.raltalia.chat.AppConfig;
import com.raltalia.chat.R;
import com.raltalia.chat.ScreenTest;
import com.raltalia.chat.ui.activity.charge.ChargeActivity;
import com.raltalia.chat.ui.activity.main.MainActivity;
import com.raltalia.chat.ui.activity.search.SearchActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.TimeZone;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.Test;

public class VIPActivityTest extends ScreenTest {

    private static String text(VIPActivity vip, int id) {
        return ((TextView) vip.findViewById(id)).getText().toString();
    }

    /**
     * Pops the next started activity and returns its class name, so each click's target is checked
     * in turn.
     */
    private static String started(VIPActivity vip) {
        return nextStartedActivity(vip).getComponent().getClassName();
    }

    @Test
    public void myVipFromMe() throws Exception {
        MainActivity main = start(MainActivity.class);
        ((View) findText(main.getWindow().getDecorView(), "我的").getParent()).performClick();
        // The Me page is shown and filled asynchronously, so the wait covers both the view
        // appearing and the guest name arriving.
        waitUntil(() -> main.findViewById(R.id.person_name) != null
                && "游客1".equals(((TextView) main.findViewById(R.id.person_name)).getText().toString()));
        main.findViewById(R.id.rl_myvip).performClick();
        Intent open = nextStartedActivity(main);
        assertEquals(VIPActivity.class.getName(), open.getComponent().getClassName());
        VIPActivity vip = start(VIPActivity.class, open);

        assertEquals("游客1", text(vip, R.id.textname));
        assertEquals("当前还未开通VIP会员", text(vip, R.id.vipdesc));
        assertEquals("去开通", text(vip, R.id.isrenewtext));
        RecyclerView benefits = vip.findViewById(R.id.heardrecyleview);
        waitUntil(() -> benefits.getAdapter() != null && benefits.getAdapter().getItemCount() == 5);
        waitUntil(() -> findText(benefits, "全部话术免费看") != null && findText(benefits, "专属客服") != null);

        RecyclerView list = vip.findViewById(R.id.recyclerview);
        // One header row plus six items; load-more adds one, giving 1 + 7.
        waitUntil(() -> list.getAdapter().getItemCount() == 1 + 6);
        assertTrue(findText(list, "如何开启第一次聊天") != null && findText(list, "《聊天技巧》") != null);
        assertTrue(findText(list, "VIP会员免费") != null);
        ((SmartRefreshLayout) vip.findViewById(R.id.refreshLayout)).autoLoadMore();
        waitUntil(() -> list.getAdapter().getItemCount() == 1 + 7);

        vip.findViewById(R.id.rl_vipseach).performClick();
        assertEquals(SearchActivity.class.getName(), started(vip));
        vip.findViewById(R.id.rl_chargevip).performClick();
        assertEquals(ChargeActivity.class.getName(), started(vip));
        // The click on rl_chargevip also leaves the VIP screen finishing. The list row is still
        // clicked afterwards and opens ChargeActivity too.
        assertTrue(vip.isFinishing());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(ChargeActivity.class.getName(), started(vip));
    }

    @Test
    public void aFirstPageWithoutItemsShowsTheEmptyView() throws Exception {
        MockWebServer server = new MockWebServer();
        // Every request gets the same body, whose inner data is null, so the first page has no
        // items.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("{\"code\":1,\"msg\":\"\",\"data\":{\"data\":null}}");
            }
        });
        // BASE_URL is static, so setting it before start sends the activity's first request to
        // this server.
        AppConfig.BASE_URL = server.url("/").toString();
        VIPActivity vip = start(VIPActivity.class);
        RecyclerView list = vip.findViewById(R.id.recyclerview);
        waitUntil(() -> findText(list, "暂无数据，点击重试") != null);
        server.shutdown();
    }

    @Test
    public void memberDateLine() throws Exception {
        VIPActivity vip = start(VIPActivity.class);
        // The default zone is saved and then restored in finally, so switching it to UTC does not
        // leak into other tests.
        TimeZone zone = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
            // The argument is Unix time in seconds as a string; in UTC it formats as
            // year.month.day joined by dots.
            assertEquals("2025.01.01", vip.formatDate("1735689600"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
