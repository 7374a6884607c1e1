package com.raltalia.chat.ui.activity.searchimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.raltalia.chat.R;
import com.raltalia.chat.ScreenTest;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SearchImageActivityTest extends ScreenTest {

    @Test
    public void packImagesArePagedAndSaved() throws Exception {
        SearchImageActivity activity = start(SearchImageActivity.class,
                new Intent().putExtra("pid", "1").putExtra("title", "可爱猫咪"));
        assertEquals("可爱猫咪", ((TextView) activity.findViewById(R.id.texttitle)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // Pack 1 holds eight images, six to a page.
        waitUntil(() -> list.getAdapter().getItemCount() == 6);
        SmartRefreshLayout refresh = activity.findViewById(R.id.refreshLayout);
        refresh.autoLoadMore();
        settle(() -> list.getAdapter().getItemCount() == 8);

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.searchimage).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((View) findText(popup.getContentView(), "保存").getParent()).performClick();
        waitUntil(() -> toastText() != null && toastText().startsWith("图片已保存到"));
        assertTrue(new File(toastText().substring("图片已保存到".length())).length() > 0);

        activity.findViewById(R.id.rl_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
