/*
 * Tests the chat tab's case-list pages, the SchatlistFragment instances held by ChatlistFragment
 * inside MainActivity. It covers loading, paging until there is no more data, pull-down refresh,
 * recreation, the empty state and backend error toasts. openChatTab() taps the "聊天" tab, waits for
 * ChatlistFragment to create its page list and for a caller-supplied condition, then returns up to
 * three pages. settle() moves the main looper on in 100 ms steps so the refresh layout's
 * animations can finish. The second test routes requests by their "path" query parameter, failing
 * some categories, emptying the first skill call and forwarding the rest to the inherited backend.
 */
package com.raltalia.chat.ui.fragment.schatlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.raltalia.chat.AppConfig;
import com.raltalia.chat.R;
import com.raltalia.chat.ScreenTest;
import com.raltalia.chat.ui.activity.main.MainActivity;
import com.raltalia.chat.ui.fragment.chatlist.ChatlistFragment;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class SchatlistFragmentTest extends ScreenTest {

    /** Opens the chat tab and answers its pages, once the first one has answered. */
    private static SchatlistFragment[] openChatTab(MainActivity activity, Callable<Boolean> answered) throws Exception {
        ((View) findText(activity.getWindow().getDecorView(), "聊天").getParent()).performClick();
        // The caller's condition is checked only once a ChatlistFragment has its fragments list,
        // so answered can assume the pages exist.
        waitUntil(() -> {
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof ChatlistFragment && ((ChatlistFragment) fragment).fragments != null) {
                    return answered.call();
                }
            }
            return false;
        });
        // List.toArray fills this array only when the list holds at most three pages; with more,
        // it returns a new array and this one stays unfilled. If several ChatlistFragments exist,
        // the last one found wins.
        SchatlistFragment[] pages = new SchatlistFragment[3];
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ChatlistFragment) {
                ((ChatlistFragment) fragment).fragments.toArray(pages);
            }
        }
        return pages;
    }

    /** Waits while also moving the clock on, which the refresh layout's animations need. */
    private static void settle(SchatlistFragment page) throws Exception {
        // Idling 100 ms per poll moves the clock on so the layout's animations complete; without
        // it the state could stay in a transition.
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return page.refreshLayout.getState() == RefreshState.None;
        });
    }

    @Test
    public void pageListsItsRecordsLoadsMoreUntilNoMoreDataAndRefreshes() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        View root = activity.getWindow().getDecorView();
        // The first page of the tab; the condition waits until its first record title is on
        // screen.
        SchatlistFragment page = openChatTab(activity, () -> findText(root, "如何开启第一次聊天") != null)[0];
        assertEquals(10, page.adapter.getItemCount());
        View row = page.recyclerview.getLayoutManager().findViewByPosition(0);
        assertNotNull(findText(row, "1203"));
        ImageView image = row.findViewById(R.id.imagelogo);
        // Bitmap width must equal view width, so this passes only once the image has loaded and
        // been sized to the view.
        waitUntil(() -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == image.getWidth());

        // A failed load-more ends with the error; the next one asks for the same page.
        failedLoadMore(page.refreshLayout);
        // After the failure, the retry must add an eleventh record titled "吵架后如何和好", which shows
        // the failed page was asked for again.
        page.refreshLayout.autoLoadMore();
        settle(page);
        assertEquals(11, page.adapter.getItemCount());
        assertEquals("吵架后如何和好", page.chatList.get(10).getTitle());
        // A further load-more adds nothing and shows the "没有更多数据了" footer.
        page.refreshLayout.autoLoadMore();
        settle(page);
        assertEquals(11, page.adapter.getItemCount());
        assertNotNull(findText(page.getView(), "没有更多数据了"));

        // Refresh reloads the first ten records and clears the no-more-data state.
        page.refreshLayout.autoRefresh();
        settle(page);
        assertEquals(10, page.adapter.getItemCount());
        assertNull(findText(page.getView(), "没有更多数据了"));

        // Re-created, as on a rotation, the tab lists its records again.
        controller.recreate();
        // recreate() replaces the activity, so the root view and tab are read from
        // controller.get() again rather than from the old references.
        View again = controller.get().getWindow().getDecorView();
        openChatTab(controller.get(), () -> findText(again, "如何开启第一次聊天") != null);
    }

    @Test
    public void emptyPageLoadsAgainOnTapAndBackendErrorsToast() throws Exception {
        MockWebServer server = new MockWebServer();
        OkHttpClient client = new OkHttpClient();
        // Counts only skill case-list requests, because the increment sits behind a short-circuit
        // && that is false for every other request.
        int[] skillCalls = {0};
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                // When the "path" parameter is absent this is null, which sends a case-list
                // request to the 500 branch.
                String path = request.getRequestUrl().queryParameter("path");
                if (request.getPath().contains("Caselist/getCaseList") && !"skill".equals(path)) {
                    // "analysis" answers code 0 with a message to toast; every other non-skill
                    // category gets HTTP 500.
                    return "analysis".equals(path)
                            ? new MockResponse().setBody("{\"code\":0,\"msg\":\"分类维护中\"}")
                            : new MockResponse().setResponseCode(500);
                }
                if (request.getPath().contains("Caselist/getCaseList") && skillCalls[0]++ == 0) {
                    // The first skill request gets an empty list, which brings up the empty view;
                    // later ones are forwarded.
                    return new MockResponse().setBody("{\"code\":1,\"msg\":\"\",\"data\":{\"data\":[]}}");
                }
                // everything else as the stand-in backend answers it
                try {
                    // Dropping the leading "/" lets resolve() keep backend.url()'s own path prefix
                    // instead of replacing it.
                    HttpUrl url = HttpUrl.get(backend.url()).resolve(request.getPath().substring(1));
                    // GET requests are rebuilt without a body, since OkHttp rejects a body on GET;
                    // other methods resend the recorded bytes with no media type.
                    RequestBody body = "GET".equals(request.getMethod()) ? null
                            : RequestBody.create(null, request.getBody().readByteArray());
                    Response answer = client.newCall(new Request.Builder().url(url).method(request.getMethod(), body).build()).execute();
                    // Only the status code and body are copied back; response headers are not.
                    return new MockResponse().setResponseCode(answer.code()).setBody(new Buffer().write(answer.body().bytes()));
                } catch (IOException e) {
                    // The IOException is rethrown unchecked because dispatch may only throw
                    // InterruptedException.
                    throw new IllegalStateException(e);
                }
            }
        });
        server.start();
        AppConfig.BASE_URL = server.url("/").toString();
        try {
            MainActivity activity = start(MainActivity.class);
            View root = activity.getWindow().getDecorView();
            // The first page waits for the empty-state text. The "分类维护中" toast comes from the
            // analysis page, so it is awaited on its own.
            SchatlistFragment[] pages = openChatTab(activity, () -> findText(root, "暂无数据，点击重试") != null);
            waitUntil(() -> ShadowToast.showedToast("分类维护中"));

            // The tap makes the second skill request, which is forwarded and fills the list.
            pages[0].getView().findViewById(R.id.ll_empty).performClick();
            waitUntil(() -> findText(root, "如何开启第一次聊天") != null);
            assertNull(findText(root, "暂无数据，点击重试"));

            // The requests of the "实战演练" tab fall into the 500 branch, so its toast is the
            // server_error string.
            findText(root, "实战演练").performClick();
            waitUntil(() -> ShadowToast.showedToast(activity.getString(R.string.server_error)));
        } finally {
            server.shutdown();
        }
    }
}
