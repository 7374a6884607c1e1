/*
 * Exercises the avatar-pairs tab inside MainActivity in one long test whose steps build on each
 * other. It covers paging with a failed and then a retried load-more, the category popup, keyword
 * search and its clear icon, the image save popup, and clearing the keyword. Every list count
 * comes from what the configured backend returns for each state: six on a first page, two more per
 * load-more, three for "清新" or "卡通", and one for "猫". Each step starts from the filter the
 * previous step left. popup() always reads the most recently shown PopupWindow, so it must be
 * called after the click that opens the popup being checked.
 */
package com.raltalia.chat.ui.fragment.lovers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.raltalia.chat.R;
import com.raltalia.chat.ScreenTest;
import com.raltalia.chat.ui.activity.main.MainActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LoversFragmentTest extends ScreenTest {

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void avatarPairsArePagedFilteredSearchedAndSaved() throws Exception {
        MainActivity activity = start(MainActivity.class);
        View[] page = {foundPage(activity, R.id.tv_tou, LoversFragment.class)};
        RecyclerView list = page[0].findViewById(R.id.recyclerview);
        // A first page holds six pairs, shown two per row.
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        SmartRefreshLayout refresh = page[0].findViewById(R.id.refreshLayout);
        // A failed load-more ends with the error; the next one asks for the same page.
        failedLoadMore(refresh);
        // The retry after the failure must fetch the same page, taking the list from six to eight.
        refresh.autoLoadMore();
        settle(() -> list.getAdapter().getItemCount() == 8 && refresh.getState() == RefreshState.None);
        // The last page comes back empty; the next list pages on again.
        assertTrue(refresh.autoLoadMore());
        settle(() -> refresh.getState() == RefreshState.None);

        // The categories, "全部" first; one of them reloads the list with its pairs only.
        page[0].findViewById(R.id.foundmore).performClick();
        ViewGroup labels = popup().getContentView().findViewById(R.id.labels_view);
        // The labels fill in after the popup opens, so the test waits for all four: "全部" and three
        // categories.
        waitUntil(() -> labels.getChildCount() == 4);
        assertEquals("全部", ((TextView) labels.getChildAt(0)).getText().toString());
        findText(labels, "全部").performClick();
        // Picking "全部" reloads from the first page, dropping back to six, and paging then works
        // again from there.
        waitUntil(() -> list.getAdapter().getItemCount() == 6);
        assertTrue(refresh.autoLoadMore());
        settle(() -> list.getAdapter().getItemCount() == 8 && refresh.getState() == RefreshState.None);
        page[0].findViewById(R.id.foundmore).performClick();
        findText(popup().getContentView(), "清新").performClick();
        // Choosing a category closes the popup at once, before the filtered list arrives.
        assertFalse(popup().isShowing());
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        // Pulling down keeps the category, and so do a keyword search and its clear icon.
        assertTrue(refresh.autoRefresh());
        settle(() -> refresh.getState() == RefreshState.None);
        assertEquals(3, list.getAdapter().getItemCount());
        EditText search = page[0].findViewById(R.id.et_search);
        search.setText("猫");
        // Sending IME_ACTION_SEARCH acts like the keyboard's search key. "猫" within the category
        // yields one pair.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle(() -> list.getAdapter().getItemCount() == 1);
        // The clear icon drops the keyword but keeps the category, restoring three.
        page[0].findViewById(R.id.imageclear).performClick();
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        page[0].findViewById(R.id.foundmore).performClick();
        findText(popup().getContentView(), "全部").performClick();
        waitUntil(() -> list.getAdapter().getItemCount() == 6);

        // With the keyword already cleared, tapping the search button only toasts a prompt.
        page[0].findViewById(R.id.rlsearch).performClick();
        waitUntil(() -> "请输入您想搜索的头像".equals(toastText()));
        search.setText("卡通");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> list.getAdapter().getItemCount() == 3);

        // An open pair's image has the save popup.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imagetwo).performClick();
        assertTrue(popup().isShowing());
        ((View) findText(popup().getContentView(), "保存").getParent()).performClick();
        waitUntil(() -> toastText() != null && toastText().startsWith("图片已保存到"));
        // The toast text after the prefix is the saved file's path; a non-zero length shows the
        // image bytes were written.
        assertTrue(new File(toastText().substring("图片已保存到".length())).length() > 0);

        // Deleting the keyword to empty lists all pairs again, and pages on through them.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        search.setText("");
        waitUntil(() -> list.getAdapter().getItemCount() == 6);
        refresh.autoLoadMore();
        settle(() -> list.getAdapter().getItemCount() == 8);
    }
}
