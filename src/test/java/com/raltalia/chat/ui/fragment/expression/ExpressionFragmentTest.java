/*
 * Tests the expression page inside FoundFragment. openExpressions starts MainActivity, switches to
 * the Found tab and keeps the first child fragment's view and list; the list shows packs through
 * ExpressionGroupAdapter. The first test covers paging of packs, the more button, keyword search
 * with a three-column SearchImageAdapter, its own paging and failed load-more, clearing back to
 * packs, and refreshes that succeed or fail. The second covers the image popup's cancel, save and
 * share rows.
 */
package com.raltalia.chat.ui.fragment.expression;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.raltalia.chat.AppConfig;
import com.raltalia.chat.R;
import com.raltalia.chat.ScreenTest;
import com.raltalia.chat.adapter.ExpressionGroupAdapter;
import com.raltalia.chat.adapter.SearchImageAdapter;
import com.raltalia.chat.ui.activity.main.MainActivity;
import com.raltalia.chat.ui.fragment.found.FoundFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class ExpressionFragmentTest extends ScreenTest {

    /**
     * Set by openExpressions. page is the view of FoundFragment's first child fragment, and list
     * is its recycler view, which later holds either adapter.
     */
    private MainActivity activity;
    private View page;
    private RecyclerView list;

    private void openExpressions() throws Exception {
        activity = start(MainActivity.class);
        ((View) findText(activity.getWindow().getDecorView(), "发现").getParent()).performClick();
        waitUntil(() -> true);
        // FoundFragment's first child fragment is taken as the expression page.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FoundFragment) {
                page = fragment.getChildFragmentManager().getFragments().get(0).getView();
            }
        }
        list = page.findViewById(R.id.recyclerview);
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
    }

    /** Pulls the list down and waits until the layout has finished that refresh. */
    private static void pullToRefresh(SmartRefreshLayout refresh) throws Exception {
        // A one-element array lets the anonymous listener set the flag.
        boolean[] finished = new boolean[1];
        refresh.setOnMultiListener(new SimpleMultiListener() {
            @Override
            public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
                // OR-assigning keeps the flag once set, because the state moves on to None after
                // RefreshFinish.
                finished[0] |= newState == RefreshState.RefreshFinish;
            }
        });
        refresh.autoRefresh();
        // Both checks are needed: None is also the state before the refresh starts, so waiting for
        // None alone could end at once.
        settle(() -> finished[0] && refresh.getState() == RefreshState.None);
    }

    private String packName(int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.texttitle)).getText().toString();
    }

    @Test
    public void packsArePagedAndSearched() throws Exception {
        openExpressions();
        // The first page holds four packs, and the row at position 0 holds six images.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("可爱猫咪", packName(0));
        assertEquals("搞笑日常", packName(1));
        RecyclerView images = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recyclerview);
        assertEquals(6, images.getAdapter().getItemCount());

        // Load-more finds no second page and keeps the packs.
        SmartRefreshLayout refresh = page.findViewById(R.id.refreshLayout);
        // The no-more-data text together with a None state marks that this load-more has ended.
        refresh.autoLoadMore();
        settle(() -> findText(refresh, activity.getString(R.string.no_more_data)) != null
                && refresh.getState() == RefreshState.None);
        assertEquals(4, list.getAdapter().getItemCount());

        // The first pack's "more" opens its screen.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lookmore).performClick();
        Intent more = nextStartedActivity(activity);
        // The more intent carries the pack's pid and title as string extras.
        assertEquals("1", more.getStringExtra("pid"));
        assertEquals("可爱猫咪", more.getStringExtra("title"));

        // An empty keyword only toasts; a keyword lists its images in pages of a grid, though
        // the packs ran out.
        page.findViewById(R.id.rlsearch).performClick();
        waitUntil(() -> "请输入您想搜索的表情".equals(toastText()));
        EditText search = page.findViewById(R.id.et_search);
        search.setText("猫");
        // Fires the editor action the keyboard's search key sends.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> list.getAdapter() instanceof SearchImageAdapter && list.getAdapter().getItemCount() == 6);
        // Search results use a three-column grid, with six items on their first page.
        assertEquals(3, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        // A failed load-more ends with the error; the next one asks for the same page.
        failedLoadMore(refresh);
        refresh.autoLoadMore();
        // Retrying the same page adds two items, taking the count from 6 to 8.
        settle(() -> list.getAdapter().getItemCount() == 8 && refresh.getState() == RefreshState.None);

        // Clearing the keyword brings the packs back.
        page.findViewById(R.id.imageclear).performClick();
        waitUntil(() -> list.getAdapter() instanceof ExpressionGroupAdapter && list.getAdapter().getItemCount() == 4);
        // Clearing also empties the search field.
        assertEquals("", search.getText().toString());
        waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        assertEquals("可爱猫咪", packName(0));
        // Refresh replaces the packs; a failed one ends with the error and keeps them.
        pullToRefresh(refresh);
        assertEquals(4, list.getAdapter().getItemCount());
        // Pointing BASE_URL at the backend's down/ path makes the next refresh fail. The
        // server_error toast appears and the four packs stay.
        AppConfig.BASE_URL = backend.url() + "down/";
        pullToRefresh(refresh);
        assertEquals(activity.getString(R.string.server_error), toastText());
        assertEquals(4, list.getAdapter().getItemCount());
    }

    private PopupWindow tapFirstImage() {
        RecyclerView images = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recyclerview);
        images.getChildAt(0).performClick();
        // Robolectric tracks the latest popup across the application, so this is the one the click
        // just opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }

    /**
     * Clicks the parent of the row's text, which is the row itself rather than its label.
     */
    private static void tapRow(PopupWindow popup, String text) {
        ((View) findText(popup.getContentView(), text).getParent()).performClick();
    }

    @Test
    public void imagePopupSavesSharesAndCancels() throws Exception {
        openExpressions();
        PopupWindow popup = tapFirstImage();
        tapRow(popup, "取消");
        assertFalse(popup.isShowing());

        // Save: the image arrives through Glide and is written to storage.
        popup = tapFirstImage();
        tapRow(popup, "保存");
        assertFalse(popup.isShowing());
        // The save toast ends with the file's absolute path, which is cut out and used to find the
        // saved file.
        waitUntil(() -> toastText() != null && toastText().startsWith("图片已保存到"));
        File saved = new File(toastText().substring("图片已保存到".length()));
        assertTrue(saved.length() > 0);
        assertEquals("Chat", saved.getParentFile().getName());

        // Share: the share board, then the chosen platform gets the image's address.
        popup = tapFirstImage();
        tapRow(popup, "分享");
        assertFalse(popup.isShowing());
        // Picks the first platform on the share board dialog.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent chooser = nextStartedActivity(activity);
        assertNotNull(chooser);
        // The started intent is a chooser that wraps the send intent in EXTRA_INTENT. The send
        // intent's text must contain the image address from the backend.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(backend.url() + "img/a.png"));
    }
}
