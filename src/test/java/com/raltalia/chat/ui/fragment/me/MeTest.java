/*
 * Tests the Me tab of MainActivity for a guest account. It covers the profile fields and the prefs
 * they are saved to, the cache size and clearing it, binding WeChat through WXEntryActivity, and
 * sharing the download page. openMe() runs the controller through setup, taps the "我的" tab and
 * waits until the guest name "游客1" shows, so each test starts from a loaded profile. Avatar and
 * download URLs are checked against the inherited backend.url(), so they follow whichever server
 * that points at.
 */
package com.raltalia.chat.ui.fragment.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.raltalia.chat.R;
import com.raltalia.chat.ScreenTest;
import com.raltalia.chat.ui.activity.main.MainActivity;
import com.raltalia.chat.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MeTest extends ScreenTest {

    /** MainActivity on the Me tab with the guest's profile loaded. */
    static MainActivity openMe(ActivityController<MainActivity> controller) throws Exception {
        // The click goes to the parent of the "我的" label, the tab row. The null check in the wait
        // covers person_name not being in the tree before the tab opens.
        MainActivity activity = controller.setup().get();
        ((View) findText(activity.getWindow().getDecorView(), "我的").getParent()).performClick();
        waitUntil(() -> activity.findViewById(R.id.person_name) != null
                && "游客1".equals(text(activity, R.id.person_name)));
        return activity;
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Runs in native graphics mode; the position check between the guest note and the VIP link
     * relies on real measured layout.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void meShowsTheGuestProfileCacheAndVersion() throws Exception {
        // A 3 MiB file of zeros in the cache dir gives the cache line a known size before the tab
        // opens.
        File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk.bin");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write(new byte[3 * 1024 * 1024]);
        }
        MainActivity activity = openMe(Robolectric.buildActivity(MainActivity.class));
        assertEquals("游客ID:1", text(activity, R.id.person_id));
        assertTrue(activity.findViewById(R.id.youkedesc).isShown());
        // The two-line guest note ends above the VIP link.
        int[] note = new int[2];
        int[] link = new int[2];
        activity.findViewById(R.id.youkedesc).getLocationInWindow(note);
        activity.findViewById(R.id.lookvip).getLocationInWindow(link);
        // The VIP link's top must be at or below the note's bottom (note top plus height), so the
        // two-line note cannot overlap it.
        assertTrue(link[1] >= note[1] + activity.findViewById(R.id.youkedesc).getHeight());
        assertTrue(activity.findViewById(R.id.rl_bind).isShown());
        assertEquals("开通会员", text(activity, R.id.viptext));
        // getCreatedFromResId tells which drawable resource the level image came from: youke for a
        // guest, personpu after binding.
        assertEquals(R.drawable.youke,
                shadowOf(((ImageView) activity.findViewById(R.id.dejiimage)).getDrawable()).getCreatedFromResId());
        SPUtils prefs = SPUtils.getInstance("userinfo");
        assertEquals("游客1", prefs.getString("nickname"));
        assertEquals(backend.url() + "img/avatar.png", prefs.getString("imageurl"));
        assertEquals("0", prefs.getString("is_member"));
        assertEquals("1700000000", prefs.getString("reg_time"));
        assertEquals(activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName,
                text(activity, R.id.versontext));

        // The regex accepts "3MB", "3.0MB" or "3.0" plus one more digit, leaving room for other
        // small files already in the cache.
        assertTrue(text(activity, R.id.cachetext), text(activity, R.id.cachetext).matches("3(\\.0\\d?)?MB"));
        // Clearing must delete the file and reset the label to "0KB".
        activity.findViewById(R.id.rl_cache).performClick();
        assertEquals("0KB", text(activity, R.id.cachetext));
        assertFalse(junk.exists());
    }

    @Test
    public void bindWeChatOnReturnFromWeChat() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        MainActivity activity = openMe(controller);
        activity.findViewById(R.id.rl_bind).performClick();
        // WeChat is not installed under Robolectric, so the bind tap only toasts, and the auth
        // reply is delivered by hand below.
        assertEquals("请先安装微信应用", ShadowToast.getTextOfLatestToast());

        // WeChat answers the auth request: its reply reaches WXEntryActivity.
        controller.pause().stop();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx-auth-code";
        resp.state = "wx_pay";
        // The response is also packed into the launching intent, so WXEntryActivity is created
        // with the extras a real reply carries.
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtras(bundle))
                .create().get();
        // onResp is called directly, and WXEntryActivity must then have finished itself.
        entry.onResp(resp);
        assertTrue(entry.isFinishing());
        controller.restart().resume();

        // After resuming, the profile must switch from the guest ID to member ID 1.
        waitUntil(() -> "会员ID:1".equals(text(activity, R.id.person_id)));
        assertEquals("1", SPUtils.getInstance("userinfo").getString("uid"));
        // An empty wxcode afterwards shows the auth code was used and cleared.
        assertEquals("", SPUtils.getInstance("userinfo").getString("wxcode"));
        assertFalse(activity.findViewById(R.id.rl_bind).isShown());
        assertFalse(activity.findViewById(R.id.youkedesc).isShown());
        assertEquals(R.drawable.personpu,
                shadowOf(((ImageView) activity.findViewById(R.id.dejiimage)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void inviteSharesTheDownloadPage() throws Exception {
        MainActivity activity = openMe(Robolectric.buildActivity(MainActivity.class));
        activity.findViewById(R.id.rl_code).performClick();
        // rl_code opens a list dialog whose first item shares. The chooser wraps the send intent
        // under EXTRA_INTENT, and its EXTRA_TEXT must carry the pitch and the download page URL.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent chooser = nextStartedActivity(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("还在苦恼如何撩妹吗？") && text.contains(backend.url() + "download.html"));
    }
}
