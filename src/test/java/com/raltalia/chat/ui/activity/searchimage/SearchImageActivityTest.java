/*
 * Walks the image-pack screen from an empty first load to a retried, paged grid, then saves one
 * image and leaves. BASE_URL is pointed at a one-shot server before the activity starts, and at
 * the shared backend before the retry tap, so each load lands on the intended server. The test
 * then checks three things: the pack's eight images are split six and two between the first page
 * and a load-more, the saved file named in the toast has bytes, and the back row finishes the
 * activity.
 */
package com.raltalia.chat.ui.activity.searchimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.raltalia.chat.AppConfig;
import com.raltalia.chat.R;
import com.raltalia.chat.ScreenTest;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.io.File;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SearchImageActivityTest extends ScreenTest {

    @Test
    public void packImagesArePagedAndSaved() throws Exception {
        // The first answer is an empty page.
        MockWebServer empty = new MockWebServer();
        // The single queued answer has code 1 and an empty data array, which the screen shows as
        // its empty, tap-to-retry state rather than as an error.
        empty.enqueue(new MockResponse().setBody("{\"code\":1,\"msg\":\"\",\"data\":{\"data\":[]}}"));
        // Set before start, so the load made when the activity opens goes to this server.
        AppConfig.BASE_URL = empty.url("/").toString();
        SearchImageActivity activity = start(SearchImageActivity.class,
                new Intent().putExtra("pid", "1").putExtra("title", "可爱猫咪"));
        assertEquals("可爱猫咪", ((TextView) activity.findViewById(R.id.texttitle)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        waitUntil(() -> findText(list, "暂无数据，点击重试") != null);
        // With this server shut down, a retry that still went here would fail instead of quietly
        // passing.
        empty.shutdown();
        // Retried, pack 1 holds eight images, six to a page in the grid.
        AppConfig.BASE_URL = backend.url();
        activity.findViewById(R.id.ll_empty).performClick();
        // Eight images at six per page: the first page fills six cells, two rows of the
        // three-column grid.
        waitUntil(() -> list.getAdapter().getItemCount() == 6);
        assertEquals(3, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        SmartRefreshLayout refresh = activity.findViewById(R.id.refreshLayout);
        refresh.autoLoadMore();
        // settle is used because the load-more footer animates; 6 + 2 remaining gives 8.
        settle(() -> list.getAdapter().getItemCount() == 8);

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.searchimage).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((View) findText(popup.getContentView(), "保存").getParent()).performClick();
        waitUntil(() -> toastText() != null && toastText().startsWith("图片已保存到"));
        // The toast ends with the saved path, so stripping the prefix leaves a file that must hold
        // data.
        assertTrue(new File(toastText().substring("图片已保存到".length())).length() > 0);

        activity.findViewById(R.id.rl_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
