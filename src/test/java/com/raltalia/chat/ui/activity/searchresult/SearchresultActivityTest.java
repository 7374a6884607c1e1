/*
 * Drives the search-results screen through its intent keyword and reads its fields directly:
 * searchAdapter, searchResults, refreshLayout and the tab and indicator views. The tests cover
 * paging within and across tabs, a new search and copying, the image tab handing the whole list to
 * the viewer, a stored close flag that stops requests, and the masking a non-member sees. Row and
 * line lookups return null until laid out, so callers wait for them before reading views.
 */
package com.raltalia.chat.ui.activity.searchresult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.raltalia.chat.R;
import com.raltalia.chat.ScreenTest;
import com.raltalia.chat.bean.SearchResultBean;
import com.raltalia.chat.ui.activity.vipinfo.VipInfoActivity;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;

public class SearchresultActivityTest extends ScreenTest {

    /**
     * rows is the size of the first page; waiting on the adapter count proves the first load has
     * been bound, not just requested.
     */
    private static SearchresultActivity searchFor(String keyword, int rows) throws Exception {
        SearchresultActivity activity = start(SearchresultActivity.class, new Intent().putExtra("search", keyword));
        waitUntil(() -> activity.searchAdapter.getItemCount() == rows);
        return activity;
    }

    /** Waits while also moving the clock on, which the refresh layout's animations need. */
    private static void settle(SearchresultActivity activity) throws Exception {
        // Each poll advances the paused main looper by 100 ms, so the footer or header animation
        // can run to its end; the wait ends only once the layout is back to RefreshState.None.
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return activity.refreshLayout.getState() == RefreshState.None;
        });
    }

    private static View row(SearchresultActivity activity, int position) {
        // findViewByPosition gives null for a position not laid out yet, which is why callers wait
        // on it first.
        return activity.recyclerview.getLayoutManager().findViewByPosition(position);
    }

    /** The row's line at index, from its nested list. */
    private static View line(View row, int index) {
        // Each result row holds its own nested list of lines; index picks a line within that list.
        return ((RecyclerView) row.findViewById(R.id.recyclerview)).getLayoutManager().findViewByPosition(index);
    }

    private static String clipboardAfterCopy(View copy) {
        copy.performClick();
        // The copy toast is posted, so the looper is drained before the toast text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("复制成功", toastText());
        ClipboardManager clipboard = (ClipboardManager) copy.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is the first item of the primary clip.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void keywordResultsPageByTabAndSearchAgainAndCopy() throws Exception {
        SearchresultActivity activity = searchFor("男", 6);
        assertEquals("男", activity.et_search.getText().toString());
        assertEquals("第一次加好友", activity.searchResults.get(0).getTitle());
        activity.refreshLayout.autoLoadMore();
        settle(activity);
        // The keyword has twelve results: six per page, so the second page fills to 12.
        assertEquals(12, activity.searchAdapter.getItemCount());
        activity.refreshLayout.autoLoadMore();
        settle(activity);
        // A third page adds nothing and the footer shows its no-more-data text, so paging stops at
        // 12.
        assertEquals(12, activity.searchAdapter.getItemCount());
        assertNotNull(findText(activity.refreshLayout, "没有更多数据了"));

        activity.tv_tuwei.performClick();
        // Switching tab starts again at page 1 of that tab: six results, with a different first
        // title.
        waitUntil(() -> activity.searchResults.size() == 6 && "你知道我的缺点是什么吗".equals(activity.searchResults.get(0).getTitle()));
        assertEquals(View.VISIBLE, activity.iv_tuwei.getVisibility());
        // The unselected indicator is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, activity.iv_huashu.getVisibility());
        activity.refreshLayout.autoLoadMore();
        settle(activity);
        assertEquals(8, activity.searchAdapter.getItemCount());
        activity.refreshLayout.autoRefresh();
        settle(activity);
        // Load-more appended two (6 to 8); refresh goes back to the first page and replaces, so 6,
        // not 14.
        assertEquals(6, activity.searchAdapter.getItemCount());

        activity.et_search.setText("缺点");
        activity.rlsearch.performClick();
        // The adapter count changes before the row is bound, so the wait also requires the row and
        // its title text.
        waitUntil(() -> activity.searchAdapter.getItemCount() == 1 && row(activity, 0) != null
                && findText(row(activity, 0), "你知道我的缺点是什么吗") != null);
        // Copying a row joins its title and every line with newlines; copying a line takes just
        // that line.
        assertEquals("你知道我的缺点是什么吗\n女：是什么\n男：缺点你",
                clipboardAfterCopy(row(activity, 0).findViewById(R.id.rl_copy)));
        assertEquals("男：缺点你", clipboardAfterCopy(line(row(activity, 0), 1).findViewById(R.id.rl_copy)));
    }

    @Test
    public void imageTabListsImagesThatOpenInListOrder() throws Exception {
        // The default tab finds one result for this keyword; the image tab then has six, and eight
        // after load-more.
        SearchresultActivity activity = searchFor("猫", 1);
        activity.tv_image.performClick();
        waitUntil(() -> activity.searchResults.size() == 6);
        assertEquals(View.VISIBLE, activity.iv_photo.getVisibility());
        assertEquals(View.INVISIBLE, activity.iv_huashu.getVisibility());
        activity.refreshLayout.autoLoadMore();
        settle(activity);
        assertEquals(8, activity.searchAdapter.getItemCount());

        row(activity, 0).findViewById(R.id.searchimage).performClick();
        Intent open = nextStartedActivity(activity);
        ArrayList<String> images = new ArrayList<>();
        for (SearchResultBean.DataBeanX.DataBean result : activity.searchResults) {
            images.add(result.getImg());
        }
        // Tapping an image sends every result's image URL in list order, plus the tapped one, so
        // the viewer can page through all of them.
        assertEquals(images, open.getStringArrayListExtra("image"));
        assertEquals(images.get(0), open.getStringExtra("imgurl"));
    }

    @Test
    public void closedSearchRequestsNothing() throws Exception {
        // A stored isclose of "0" is set before launch.
        SPUtils.getInstance("userinfo").put("isclose", "0");
        SearchresultActivity activity = start(SearchresultActivity.class, new Intent().putExtra("search", "男"));
        waitUntil(() -> findText(activity.recyclerview, "暂无数据，点击重试") != null);
        activity.findViewById(R.id.ll_empty).performClick();
        activity.refreshLayout.autoRefresh();
        settle(activity);
        // Neither the retry tap nor a pull-to-refresh fills the list while the flag holds.
        assertEquals(0, activity.searchResults.size());
    }

    @Test
    public void nonMemberSeesOnlyTheFirstEntryAndMaskedLinesOpenVipInfo() throws Exception {
        SearchresultActivity activity = searchFor("男", 6);
        // Row 1's second line is the last view to bind, so waiting for it covers everything read
        // below.
        waitUntil(() -> row(activity, 1) != null && line(row(activity, 1), 1) != null);
        View first = row(activity, 0);
        // The first entry is fully open: its copy button shows and its lines show their real text.
        assertEquals(View.VISIBLE, first.findViewById(R.id.rl_copy).getVisibility());
        assertEquals("男：我是昨天书店里那个帮你拿书的人", ((TextView) line(first, 1).findViewById(R.id.futitle)).getText().toString());
        assertEquals(View.VISIBLE, line(first, 1).findViewById(R.id.rl_copy).getVisibility());

        View second = row(activity, 1);
        assertNotNull(findText(second, "朋友圈开场"));
        assertEquals(View.GONE, second.findViewById(R.id.rl_copy).getVisibility());
        for (int i = 0; i < 2; i++) {
            // Every line of the second entry shows the same mask text, with no copy button.
            assertEquals("************请查看更多**********", ((TextView) line(second, i).findViewById(R.id.futitle)).getText().toString());
            assertEquals(View.GONE, line(second, i).findViewById(R.id.rl_copy).getVisibility());
        }
        line(second, 0).findViewById(R.id.futitle).performClick();
        // Both the masked line and the row's charge button lead to VipInfoActivity.
        assertEquals(VipInfoActivity.class.getName(), nextStartedActivity(activity).getComponent().getClassName());
        second.findViewById(R.id.rl_chargevip).performClick();
        assertEquals(VipInfoActivity.class.getName(), nextStartedActivity(activity).getComponent().getClassName());
    }
}
