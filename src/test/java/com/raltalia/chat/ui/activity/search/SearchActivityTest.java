/*
 * Drives SearchActivity through its view fields: prefilling from the clipboard, hot word labels,
 * the clear button, typed and label searches, the VIP banner, and the search history.
 * assertSearched takes the next started intent and checks that it targets SearchresultActivity
 * with the keyword in the search extra. labels reads the texts of a label group's children in
 * order. The history test pauses and resumes the controller before reading the history list.
 */
package com.raltalia.chat.ui.activity.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.raltalia.chat.R;
import com.raltalia.chat.ScreenTest;
import com.raltalia.chat.ui.activity.charge.ChargeActivity;
import com.raltalia.chat.ui.activity.searchresult.SearchresultActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class SearchActivityTest extends ScreenTest {

    private static void assertSearched(SearchActivity activity, String keyword) {
        Intent intent = nextStartedActivity(activity);
        assertEquals(SearchresultActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(keyword, intent.getStringExtra("search"));
    }

    private static List<String> labels(View labelsView) {
        List<String> texts = new ArrayList<>();
        // Every child is cast to TextView, so the group must hold only text labels.
        for (int i = 0; i < ((android.view.ViewGroup) labelsView).getChildCount(); i++) {
            texts.add(((TextView) ((android.view.ViewGroup) labelsView).getChildAt(i)).getText().toString());
        }
        return texts;
    }

    @Test
    public void clipboardHotWordsTypedSearchAndVipBanner() throws Exception {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Set before start, so the text must already be in the search box when the screen opens.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", "早安问候"));
        SearchActivity activity = start(SearchActivity.class);
        assertEquals("早安问候", activity.et_search.getText().toString());
        waitUntil(() -> findText(activity.labels_resou, "幽默") != null);
        // The hot words are compared as an ordered list, so their order matters as well as their
        // presence.
        assertEquals(Arrays.asList("早安", "晚安", "表白", "约会", "幽默"), labels(activity.labels_resou));

        activity.imageclear.performClick();
        assertEquals("", activity.et_search.getText().toString());
        // Clearing must also hide the clear icon.
        assertEquals(View.GONE, activity.imageclear.getVisibility());
        activity.et_search.setText("约会");
        activity.rlsearch.performClick();
        assertSearched(activity, "约会");
        findText(activity.labels_resou, "表白").performClick();
        assertSearched(activity, "表白");

        // The VIP banner opens ChargeActivity.
        activity.image_vip.performClick();
        assertEquals(ChargeActivity.class.getName(), nextStartedActivity(activity).getComponent().getClassName());
    }

    @Test
    public void historyKeepsSearchedWordsNewestFirstWithoutRepeats() throws Exception {
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class).setup();
        SearchActivity activity = controller.get();
        assertEquals(View.GONE, activity.li_hissou.getVisibility());
        // A query of only spaces counts as empty: the hint toast appears and no activity starts.
        activity.et_search.setText("  ");
        activity.et_search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.searchhint),
                toastText());
        // A null next intent means the blank search started nothing.
        assertNull(nextStartedActivity(activity));

        // Searching 约会, 晚安, 表白, then 晚安 again moves the repeated 晚安 to the front instead of
        // listing it twice. The history therefore reads 晚安, 表白, 约会.
        for (String keyword : new String[]{"约会", "晚安", "表白", "晚安"}) {
            activity.et_search.setText(keyword);
            activity.et_search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            assertSearched(activity, keyword);
        }
        controller.pause().resume();
        // The history is checked after a pause and resume, the point at which the test expects it
        // to be redrawn.
        assertEquals(View.VISIBLE, activity.li_hissou.getVisibility());
        assertEquals(Arrays.asList("晚安", "表白", "约会"), labels(activity.labels_hissou));
        // Tapping a history label searches that word again.
        findText(activity.labels_hissou, "约会").performClick();
        assertSearched(activity, "约会");

        activity.clearhis.performClick();
        assertEquals(View.GONE, activity.li_hissou.getVisibility());
        // A second pause and resume shows that the clearing lasted and was not only hidden on
        // screen.
        controller.pause().resume();
        assertEquals(View.GONE, activity.li_hissou.getVisibility());
    }
}
