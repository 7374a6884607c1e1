/*
 * Tests FoundFragment's three pages for a non-member: expressions at 0, videos at 1 and couple
 * avatars at 2. Tab taps and a right-to-left swipe change the pager's current item and its visible
 * marker. On each page the first items are open, while later ones show a lock view and send taps
 * to VipInfoActivity. openFound must run first to set the fragment; page waits for a child
 * fragment's list to fill, and tap reports what a click opened.
 */
package com.raltalia.chat.ui.fragment.found;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.raltalia.chat.R;
import com.raltalia.chat.ScreenTest;
import com.raltalia.chat.ui.activity.main.MainActivity;
import com.raltalia.chat.ui.activity.searchimage.SearchImageActivity;
import com.raltalia.chat.ui.activity.videoplay.VideoPlayActivity;
import com.raltalia.chat.ui.activity.vipinfo.VipInfoActivity;
import com.raltalia.chat.ui.fragment.expression.ExpressionFragment;
import com.raltalia.chat.ui.fragment.lovers.LoversFragment;
import com.raltalia.chat.ui.fragment.video.VideoFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class FoundPagesTest extends ScreenTest {

    /**
     * Set by openFound and used by every helper below.
     */
    private MainActivity activity;
    private FoundFragment found;

    private void openFound() throws Exception {
        activity = start(MainActivity.class);
        ((View) findText(activity.getWindow().getDecorView(), "发现").getParent()).performClick();
        waitUntil(() -> true);
        // The last FoundFragment in the activity's fragment manager is kept.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FoundFragment) {
                found = (FoundFragment) fragment;
            }
        }
    }

    /** The view of the Found page of that class, once its list holds items. */
    private View page(Class<?> page) throws Exception {
        // The one-element holder lets the lambda hand the view out. The search repeats on each
        // poll because the child fragment and its data can appear after the tab switch.
        View[] view = new View[1];
        waitUntil(() -> {
            for (Fragment fragment : found.getChildFragmentManager().getFragments()) {
                if (page.isInstance(fragment) && fragment.getView() != null) {
                    view[0] = fragment.getView();
                }
            }
            // A view whose list is still empty does not count, so callers can read rows at once.
            return view[0] != null && list(view[0]).getAdapter().getItemCount() > 0;
        });
        return view[0];
    }

    private static RecyclerView list(View page) {
        return page.findViewById(R.id.recyclerview);
    }

    /**
     * vp_chast is the pager that holds the three pages.
     */
    private int shownPage() {
        return ((ViewPager) found.getView().findViewById(R.id.vp_chast)).getCurrentItem();
    }

    /**
     * True when the marker icon with that id is visible.
     */
    private boolean marked(int tabIcon) {
        return found.getView().findViewById(tabIcon).getVisibility() == View.VISIBLE;
    }

    @Test
    public void tabsAndSwipesSwitchThePages() throws Exception {
        openFound();
        assertEquals(0, shownPage());
        found.getView().findViewById(R.id.tv_tou).performClick();
        waitUntil(() -> true);
        assertEquals(2, shownPage());
        assertTrue(marked(R.id.iv_tou) && !marked(R.id.iv_biao));
        found.getView().findViewById(R.id.tv_biao).performClick();
        waitUntil(() -> true);
        assertEquals(0, shownPage());

        // A swipe from right to left moves to the videos and marks their tab.
        ViewPager pager = found.getView().findViewById(R.id.vp_chast);
        // The drag starts at 80% of the width and moves 6% per step for ten steps to 20%, lifting
        // at 110 ms. One second of looper time then lets the page settle.
        int width = pager.getWidth();
        int y = pager.getHeight() / 2;
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, width * 0.8f, y, 0));
        for (int i = 1; i <= 10; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, width * (0.8f - i * 0.06f), y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, width * 0.2f, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(1, shownPage());
        assertTrue(marked(R.id.iv_jiexi) && !marked(R.id.iv_biao));
        // Waits for the video page's list to fill after the swipe.
        page(VideoFragment.class);
    }

    /**
     * True when the lock view with the given id is visible on the row at that position.
     */
    private static boolean locked(RecyclerView list, int position, int lock) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(lock).getVisibility() == View.VISIBLE;
    }

    /** Taps the view: "vip" if that opened VipInfoActivity, "popup" if it showed the image popup. */
    private String tap(View view) {
        view.performClick();
        // A started VipInfoActivity counts first; otherwise a popup that is still showing gives
        // "popup", and anything else gives "none".
        android.content.Intent next = nextStartedActivity(activity);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        String result = next != null && VipInfoActivity.class.getName().equals(next.getComponent().getClassName())
                ? "vip" : popup != null && popup.isShowing() ? "popup" : "none";
        // getLatestPopupWindow keeps returning this popup until another one is shown, so
        // dismissing it stops it from counting for the next tap.
        if (popup != null) {
            popup.dismiss();
        }
        return result;
    }

    /**
     * The expected tap result: a locked image leads to VipInfo, an open one shows the popup.
     */
    private static String opens(boolean locked) {
        return locked ? "vip" : "popup";
    }

    @Test
    public void nonMemberSeesTheLockedPositions() throws Exception {
        openFound();
        // Expression packs: the first pack is open, the others are locked, image and "more" alike.
        View expressions = page(ExpressionFragment.class);
        RecyclerView packs = list(expressions);
        // Pack 0 is open: its image shows the popup and its more button opens SearchImageActivity.
        // In pack 1 both lead to VipInfoActivity.
        for (int pack = 0; pack < 2; pack++) {
            View row = packs.findViewHolderForAdapterPosition(pack).itemView;
            RecyclerView images = row.findViewById(R.id.recyclerview);
            assertEquals(pack > 0, locked(images, 0, R.id.rl_suo));
            assertEquals(opens(pack > 0), tap(images.getChildAt(0)));
            row.findViewById(R.id.lookmore).performClick();
            assertEquals((pack > 0 ? VipInfoActivity.class : SearchImageActivity.class).getName(),
                    nextStartedActivity(activity).getComponent().getClassName());
        }
        // Searched images: the first three are open.
        EditText search = expressions.findViewById(R.id.et_search);
        search.setText("猫");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Search results replace the packs in the same list, six images.
        waitUntil(() -> packs.getAdapter().getItemCount() == 6);
        // Positions 2 and 3 sit on either side of the limit: 2 is open and 3 is locked.
        for (int position = 2; position <= 3; position++) {
            assertEquals(position > 2, locked(packs, position, R.id.rl_suo));
            assertEquals(opens(position > 2), tap(packs.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.searchimage)));
        }

        // Videos: the first two are open; an open one plays.
        found.getView().findViewById(R.id.tv_jiexi).performClick();
        RecyclerView videos = list(page(VideoFragment.class));
        // Position 1 is open and starts VideoPlayActivity; position 2 is locked and starts
        // VipInfoActivity.
        for (int position = 1; position <= 2; position++) {
            assertEquals(position > 1, locked(videos, position, R.id.rl_suo));
            videos.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rl_video).performClick();
            assertEquals((position > 1 ? VipInfoActivity.class : VideoPlayActivity.class).getName(),
                    nextStartedActivity(activity).getComponent().getClassName());
        }

        // Couple avatars: the first two rows are open, both images of a row alike.
        found.getView().findViewById(R.id.tv_tou).performClick();
        RecyclerView avatars = list(page(LoversFragment.class));
        for (int position = 1; position <= 2; position++) {
            View row = avatars.findViewHolderForAdapterPosition(position).itemView;
            // The row's two lock views follow the same rule and are checked separately, one for
            // each image.
            assertEquals(position > 1, locked(avatars, position, R.id.rl_suoone));
            assertEquals(position > 1, locked(avatars, position, R.id.rl_suotwo));
            assertEquals(opens(position > 1), tap(row.findViewById(R.id.imageone)));
            assertEquals(opens(position > 1), tap(row.findViewById(R.id.imagetwo)));
        }
    }
}
