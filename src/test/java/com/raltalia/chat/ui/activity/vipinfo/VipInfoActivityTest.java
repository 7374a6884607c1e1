/*
 * Starts VipInfoActivity directly and checks its title and that its WebView last loaded
 * vipdetails.html from the test backend's address.
 */
package com.raltalia.chat.ui.activity.vipinfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.raltalia.chat.R;
import com.raltalia.chat.ScreenTest;

import org.junit.Test;

/** Locked content opens this page; which taps do is tested with their screens (FoundPagesTest). */
public class VipInfoActivityTest extends ScreenTest {

    @Test
    public void showsTheVipDetailsPage() throws Exception {
        VipInfoActivity info = start(VipInfoActivity.class);
        assertEquals("会员详情", ((TextView) info.findViewById(R.id.texttitle)).getText().toString());
        // The shadow WebView records the requested URL, so the address is compared as built from
        // backend.url().
        assertEquals(backend.url() + "vipdetails.html",
                shadowOf((WebView) info.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
