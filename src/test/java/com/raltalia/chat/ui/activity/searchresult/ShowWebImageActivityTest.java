/*
 * Drives the full-screen image pager, which takes its URL list from the "image" extra and opens on
 * the "imgurl" entry. The helpers dispatch hand-made MotionEvents stamped with the paused looper's
 * uptime; they model a swipe, taps, a long press and a second finger. The first test checks that
 * each page loads when shown, that a tap toggles the caption bar, that a long press opens a save
 * menu unless a second finger is down, and that the close view finishes the activity. The second
 * test holds back the start page's image until after a swipe and checks that its late arrival does
 * not replace what the new page shows.
 */
package com.raltalia.chat.ui.activity.searchresult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.raltalia.chat.R;
import com.raltalia.chat.ScreenTest;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ShowWebImageActivityTest extends ScreenTest {

    /**
     * Touches the middle of the view a second after the last touch: the screen takes touches
     * closer than 300 ms (uptime) to the last one, or to 0, as a double tap.
     */
    private static void touch(View view, int... actions) {
        // Idling a second first puts this touch well over 300 ms after the last one, so two calls
        // in a row count as two single taps. Uptime starts near 0, so without this the first touch
        // would fall inside the 300 ms window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        long now = SystemClock.uptimeMillis();
        for (int action : actions) {
            // Every action shares one time and the centre point, so DOWN then UP is a tap with no
            // movement.
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        }
    }

    /** A finger dragged from right to left across the view. */
    private static void swipeLeft(View view) {
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        // The finger starts at 90% of the width and makes ten moves of 8% each (0.9 − 10 × 0.08 =
        // 0.1). That is 80% of the width in 100 ms, ending with UP at 110 ms.
        float x = view.getWidth() * 0.9f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            x -= view.getWidth() * 0.08f;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A second finger landing on, or lifting from, the view while the first stays put. */
    private static void secondFinger(View view, int action) {
        MotionEvent.PointerProperties[] pointers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        for (int i = 0; i < 2; i++) {
            pointers[i].id = i;
            // Pointer 0 sits at the centre and pointer 1 sits 100 px right of and below it.
            coords[i].x = view.getWidth() / 2f + i * 100;
            coords[i].y = view.getHeight() / 2f + i * 100;
        }
        long now = SystemClock.uptimeMillis();
        // The action is OR-ed with pointer index 1 shifted into the index bits, so the event
        // reports the second pointer going down or up. Pointer count is 2 and x/y precision is 1.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT,
                2, pointers, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private static boolean loaded(ShowWebImageActivity activity, int page) {
        // A page counts as loaded once its ImageView has a drawable; pageViews is indexed by page.
        return ((ImageView) activity.pageViews.get(page).findViewById(R.id.iv)).getDrawable() != null;
    }

    @Test
    public void showsTheChosenImageSwipesTogglesItsBarSavesOnLongPressAndCloses() throws Exception {
        ArrayList<String> urls = new ArrayList<>();
        for (String name : new String[]{"a", "b", "c"}) {
            urls.add(backend.url() + "img/" + name + ".png");
        }
        ShowWebImageActivity activity = start(ShowWebImageActivity.class,
                new Intent().putStringArrayListExtra("image", urls).putExtra("imgurl", urls.get(1)));
        TextView count = activity.findViewById(R.id.tv_count);
        View bar = activity.findViewById(R.id.layout_text);
        // The pager opens on the imgurl entry, index 1, and the counter shows it one-based out of
        // the list size.
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals("2/3", count.getText().toString());
        waitUntil(() -> loaded(activity, 1));
        // Only the shown page is fetched; page 2 stays empty until it is swiped to.
        assertFalse(loaded(activity, 2));

        // Clears the 300 ms double-tap window counted from uptime 0 before the swipe's DOWN.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        swipeLeft(activity.viewPager);
        assertEquals(2, activity.viewPager.getCurrentItem());
        assertEquals("3/3", count.getText().toString());
        waitUntil(() -> loaded(activity, 2));

        assertEquals(View.VISIBLE, bar.getVisibility());
        touch(activity.viewPager, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        // Each separate tap flips the bar between VISIBLE and GONE, and plain taps open no popup.
        assertEquals(View.GONE, bar.getVisibility());
        touch(activity.viewPager, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        // A pinch whose first finger stays put opens no save menu.
        touch(activity.viewPager, MotionEvent.ACTION_DOWN);
        secondFinger(activity.viewPager, MotionEvent.ACTION_POINTER_DOWN);
        // 400 ms is long enough for a long press (see the next step), yet the second finger keeps
        // the menu from opening.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        secondFinger(activity.viewPager, MotionEvent.ACTION_POINTER_UP);
        touch(activity.viewPager, MotionEvent.ACTION_UP);

        touch(activity.viewPager, MotionEvent.ACTION_DOWN);
        // With one finger held for 400 ms, the save menu does open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(R.id.save_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Saving dismisses the menu before the toast with the saved .jpg path appears.
        assertFalse(menu.isShowing());
        String saved = ShadowToast.getTextOfLatestToast();
        assertTrue(saved, saved.startsWith("图片已保存到") && saved.endsWith(".jpg"));
        assertTrue(new File(saved.substring("图片已保存到".length())).length() > 0);

        // The image view doubles as a close control.
        activity.findViewById(R.id.image).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anImageArrivingAfterItsPageWasLeftStaysOutOfTheShownPage() throws Exception {
        // The middle image is wider than the others, and answered only once the next page shows.
        CountDownLatch nextPageShown = new CountDownLatch(1);
        MockWebServer images = new MockWebServer();
        // Images are served from test resources by request path. The slide1 request blocks on the
        // latch for up to ten seconds, so its bytes arrive only after the swipe; the wait runs on
        // the server thread, so the other images are not held.
        images.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                try {
                    if (request.getPath().contains("slide1")) {
                        nextPageShown.await(10, TimeUnit.SECONDS);
                    }
                    return new MockResponse().setBody(new Buffer().readFrom(
                            ShowWebImageActivityTest.class.getResourceAsStream("/stubserver/img" + request.getPath())));
                } catch (IOException | InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        ArrayList<String> urls = new ArrayList<>();
        // slide1 is the start page (index 1), so its load is in flight when the pager leaves it.
        for (String name : new String[]{"a", "slide1", "c"}) {
            urls.add(images.url("/" + name + ".png").toString());
        }
        ShowWebImageActivity activity = start(ShowWebImageActivity.class,
                new Intent().putStringArrayListExtra("image", urls).putExtra("imgurl", urls.get(1)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        swipeLeft(activity.viewPager);
        // Page 2's own image is in place before the late image is released.
        waitUntil(() -> loaded(activity, 2));
        nextPageShown.countDown();
        long late = System.currentTimeMillis() + 1500;
        // Waits 1.5 s of wall-clock time, giving the late response time to arrive and be handled.
        waitUntil(() -> System.currentTimeMillis() > late);
        images.shutdown();

        ImageView shown = activity.pageViews.get(2).findViewById(R.id.iv);
        // Both the shown drawable and activity.bitmap must still be the 64-pixel-wide image of
        // page 2, not the wider late one.
        assertEquals(64, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
        assertEquals(64, activity.bitmap.getWidth());
    }
}
