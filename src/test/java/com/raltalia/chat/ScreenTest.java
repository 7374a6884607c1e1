/*
 * Base for Robolectric screen tests: each test gets a new stub backend whose URL becomes
 * AppConfig.BASE_URL. The blankj and FileProvider caches are emptied so nothing carries over from
 * the previous test's application. Helpers start activities and run the main looper until a
 * condition holds, with waitUntil leaving the clock still and settle moving it. Others search the
 * shown view tree, read toasts and open the Found tab's inner pages. The backend answers on other
 * threads, so tests poll instead of asserting at once.
 */
package com.raltalia.chat;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.raltalia.chat.ui.activity.main.MainActivity;
import com.raltalia.chat.ui.fragment.found.FoundFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubBackend;

/**
 * A screen test: the app under Robolectric as StartApp runs it, against the stand-in backend
 * started in-process for each test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class ScreenTest {
    protected StubBackend backend;

    @Before
    public void startBackend() throws Exception {
        backend = StubBackend.start(0);
        // Reset on every test, so a test that changes BASE_URL cannot affect the next one.
        AppConfig.BASE_URL = backend.url();
        // Statics that outlive a test's application: blankj's Utils and SPUtils keep the first
        // one's context and preferences, FileProvider the first one's storage roots.
        Utils.init(RuntimeEnvironment.getApplication());
        clearStaticMap(SPUtils.class, "SP_UTILS_MAP");
        clearStaticMap(android.support.v4.content.FileProvider.class, "sCache");
    }

    /**
     * Reads a private static map by reflection, hence get(null), and empties it; throws if the
     * field is missing or not a Map.
     */
    private static void clearStaticMap(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        ((Map<?, ?>) field.get(null)).clear();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Runs the main looper until the condition holds; the backend answers on other threads. The
     * app tries a request up to four times, 3 s apart and each within a 10 s timeout, so an answer
     * may take that long to arrive.
     */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        // A 60 s cap, above the app's worst case of four 10 s attempts with three 3 s pauses,
        // about 49 s.
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            // idle() runs what the main looper has due without moving its clock; the 20 ms real
            // sleep gives other threads time to post their answers.
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            Thread.sleep(20);
        }
    }

    /** waitUntil with the main looper's clock moving (for the refresh layout's animations). */
    protected static void settle(Callable<Boolean> condition) throws Exception {
        waitUntil(() -> {
            // Moves the looper clock 50 ms per poll, so delayed posts and animations advance; 20
            // polls cover one second of app time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.call();
        });
    }

    /** Pulls up while the backend is unreachable: the footer ends, with the server error shown. */
    protected void failedLoadMore(SmartRefreshLayout refresh) throws Exception {
        // Restored once the footer has ended; if settle fails first, the next test's startBackend
        // resets it.
        AppConfig.BASE_URL = backend.url() + "down/";
        refresh.autoLoadMore();
        String error = RuntimeEnvironment.getApplication().getString(R.string.server_error);
        // Both the toast and the footer's return to None are awaited, since either may come first.
        settle(() -> error.equals(toastText()) && refresh.getState() == RefreshState.None);
        AppConfig.BASE_URL = backend.url();
    }

    protected static <T extends Activity> T start(Class<T> activityClass) {
        return Robolectric.buildActivity(activityClass).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    /** The shown TextView whose text is exactly text, or null. */
    protected static TextView findText(View view, String text) {
        // A hidden view hides its whole subtree, so the search stops there; otherwise it is
        // depth-first and returns the first match in child order.
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The latest toast's text; blankj's ToastUtils shows it in a view of its own. */
    protected static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null || toast.getView() == null) {
            // A toast without a view of its own is a plain one, whose text the shadow records.
            return ShadowToast.getTextOfLatestToast();
        }
        return ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    /** Opens MainActivity's Found tab, then its page behind tabId; its view once its list holds items. */
    protected static View foundPage(MainActivity activity, int tabId, Class<?> pageClass) throws Exception {
        ((View) findText(activity.getWindow().getDecorView(), "发现").getParent()).performClick();
        // The click above goes to the text's parent, the tab item. A condition that is already
        // true makes this a single idle pass, so the tab's fragment transaction runs.
        waitUntil(() -> true);
        Fragment found = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FoundFragment) {
                found = fragment;
            }
        }
        found.getView().findViewById(tabId).performClick();
        // The array and the pages copy exist because a lambda can capture only effectively final
        // locals, and found is reassigned in the loop.
        View[] page = new View[1];
        Fragment pages = found;
        waitUntil(() -> {
            for (Fragment fragment : pages.getChildFragmentManager().getFragments()) {
                if (pageClass.isInstance(fragment) && fragment.getView() != null) {
                    page[0] = fragment.getView();
                }
            }
            // The page counts as ready only once its list holds an item, so its first load has
            // arrived.
            return page[0] != null && ((RecyclerView) page[0].findViewById(R.id.recyclerview)).getAdapter().getItemCount() > 0;
        });
        return page[0];
    }

    protected static Intent nextStartedActivity(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
