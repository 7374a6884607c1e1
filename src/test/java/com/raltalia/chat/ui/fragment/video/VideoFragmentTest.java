package com.raltalia.chat.ui.fragment.video;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.raltalia.chat.R;
import com.raltalia.chat.ScreenTest;
import com.raltalia.chat.ui.activity.main.MainActivity;
import com.raltalia.chat.ui.activity.videoplay.VideoPlayActivity;
import com.raltalia.chat.ui.fragment.found.FoundFragment;

import org.junit.Test;

public class VideoFragmentTest extends ScreenTest {

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void videosAreListedSearchedAndOpened() throws Exception {
        MainActivity activity = start(MainActivity.class);
        ((View) findText(activity.getWindow().getDecorView(), "发现").getParent()).performClick();
        waitUntil(() -> true);
        Fragment found = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FoundFragment) {
                found = fragment;
            }
        }
        found.getView().findViewById(R.id.tv_jiexi).performClick();
        View[] page = new View[1];
        Fragment pages = found;
        waitUntil(() -> {
            for (Fragment fragment : pages.getChildFragmentManager().getFragments()) {
                if (fragment instanceof VideoFragment && fragment.getView() != null) {
                    page[0] = fragment.getView();
                }
            }
            return page[0] != null && ((RecyclerView) page[0].findViewById(R.id.recyclerview)).getAdapter().getItemCount() > 0;
        });
        RecyclerView list = page[0].findViewById(R.id.recyclerview);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals("三句话让她笑出声", text(list, 0, R.id.texttitle));
        assertEquals("320", text(list, 0, R.id.videonum));

        page[0].findViewById(R.id.rlsearch).performClick();
        waitUntil(() -> "请输入您想搜索的视频".equals(toastText()));
        EditText search = page[0].findViewById(R.id.et_search);
        search.setText("约会");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("第一次约会穿什么", text(list, 0, R.id.texttitle));

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_video).performClick();
        Intent play = nextStartedActivity(activity);
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("2", play.getStringExtra("id"));

        page[0].findViewById(R.id.imageclear).performClick();
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
    }
}
