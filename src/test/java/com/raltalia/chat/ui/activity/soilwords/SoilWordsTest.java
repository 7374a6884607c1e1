/*
 * Drives the home screen's rl_soil row into SoilWordsActivity and checks its grouped lines for a
 * non-member. Each line in the first group has a copy button that puts the text after the speaker
 * prefix on the clipboard and shows a toast. Later groups hide their lines behind a masked row
 * that opens VipInfoActivity. ScreenTest supplies start, nextStartedActivity, waitUntil, findText
 * and toastText.
 */
package com.raltalia.chat.ui.activity.soilwords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.raltalia.chat.R;
import com.raltalia.chat.ScreenTest;
import com.raltalia.chat.ui.activity.main.MainActivity;
import com.raltalia.chat.ui.activity.vipinfo.VipInfoActivity;

import org.junit.Test;

public class SoilWordsTest extends ScreenTest {

    @Test
    public void loveLinesRowListsLinesToCopyAndMasksTheRest() throws Exception {
        MainActivity home = start(MainActivity.class);
        home.findViewById(R.id.rl_soil).performClick();
        Intent intent = nextStartedActivity(home);
        assertEquals(SoilWordsActivity.class.getName(), intent.getComponent().getClassName());
        // Passing the captured intent to start gives the activity the same extras the home screen
        // sent.
        SoilWordsActivity activity = start(SoilWordsActivity.class, intent);
        RecyclerView groups = activity.findViewById(R.id.recyclerview);
        // The groups arrive asynchronously, so rows are looked up only after the adapter reports
        // all eight.
        waitUntil(() -> groups.getAdapter().getItemCount() == 8);

        View first = groups.findViewHolderForAdapterPosition(0).itemView;
        assertNotNull(findText(first, "你知道我的缺点是什么吗"));
        assertNotNull(findText(first, "男：缺点你"));
        ((View) findText(first, "女：是什么").getParent()).findViewById(R.id.copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("是什么", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", toastText());

        // A non-member sees only the first group; the others are masked and lead to VipInfo.
        View second = groups.findViewHolderForAdapterPosition(1).itemView;
        assertNull(findText(second, "我想买一块地"));
        findText(second, "************请查看更多**********").performClick();
        assertEquals(VipInfoActivity.class.getName(), nextStartedActivity(activity).getComponent().getClassName());
    }
}
