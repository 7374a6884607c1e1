/*
 * Walks the video page of the main activity through its main paths. It checks the first page of
 * the list, load-more with one failed try, and the no-more-data end. It then searches with an
 * empty and a matching keyword, opens a match in the player, and gets the full list back both by
 * the clear button and by deleting the keyword. Each return to the full list is followed by a
 * load-more, which shows that the earlier no-more-data end no longer blocks paging.
 */
package com.raltalia.chat.ui.fragment.video;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.raltalia.chat.R;
import com.raltalia.chat.ScreenTest;
import com.raltalia.chat.ui.activity.main.MainActivity;
import com.raltalia.chat.ui.activity.videoplay.VideoPlayActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.util.concurrent.Callable;

import org.junit.Test;

public class VideoFragmentTest extends ScreenTest {

    /**
     * Reads the given view's text in the row bound at position; the row must be laid out, or
     * findViewHolderForAdapterPosition gives null and this throws.
     */
    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void videosAreListedSearchedAndOpened() throws Exception {
        MainActivity activity = start(MainActivity.class);
        View[] page = {foundPage(activity, R.id.tv_jiexi, VideoFragment.class)};
        RecyclerView list = page[0].findViewById(R.id.recyclerview);
        // First page: six videos in two columns.
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals("三句话让她笑出声", text(list, 0, R.id.texttitle));
        assertEquals("320", text(list, 0, R.id.videonum));
        SmartRefreshLayout refresh = page[0].findViewById(R.id.refreshLayout);
        // A failed load-more ends with the error; the next one asks for the same page.
        failedLoadMore(refresh);
        // The retry adds exactly one row, from 6 to 7; a further load-more then only shows the
        // no-more-data text.
        loadMore(refresh, () -> list.getAdapter().getItemCount() == 7);
        loadMore(refresh, () -> findText(refresh, activity.getString(R.string.no_more_data)) != null);

        // Searching with the box empty only shows the toast checked below.
        page[0].findViewById(R.id.rlsearch).performClick();
        waitUntil(() -> "请输入您想搜索的视频".equals(toastText()));
        EditText search = page[0].findViewById(R.id.et_search);
        search.setText("约会");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("第一次约会穿什么", text(list, 0, R.id.texttitle));

        // The click starts VideoPlayActivity with the row's video id, here "2", as the "id" string
        // extra.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_video).performClick();
        Intent play = nextStartedActivity(activity);
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("2", play.getStringExtra("id"));

        // A new list after the last one ran out loads more again.
        page[0].findViewById(R.id.imageclear).performClick();
        waitUntil(() -> list.getAdapter().getItemCount() == 6);
        loadMore(refresh, () -> list.getAdapter().getItemCount() == 7);

        // Deleting the keyword to empty lists all videos, and more of them.
        search.setText("约会");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        // No search action follows, so emptying the box by itself must restore the six rows.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        search.setText("");
        waitUntil(() -> list.getAdapter().getItemCount() == 6);
        loadMore(refresh, () -> list.getAdapter().getItemCount() == 7);
    }

    /**
     * Waits until both the condition holds and the layout is back in state None, so the next
     * load-more is not started mid-load.
     */
    private static void loadMore(SmartRefreshLayout refresh, Callable<Boolean> loaded) throws Exception {
        refresh.autoLoadMore();
        settle(() -> loaded.call() && refresh.getState() == RefreshState.None);
    }
}
