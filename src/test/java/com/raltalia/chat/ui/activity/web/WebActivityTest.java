/*
 * Checks WebActivity's two modes. Opened from the Me tab's rl_xieyi row, it shows the privacy
 * title and loads privacyProtocol.html. Started with the extra xieyi set to "xieyi", it shows the
 * agreement title and loads userProtocol.html. Both pages come from the test backend.
 */
package com.raltalia.chat.ui.activity.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.raltalia.chat.R;
import com.raltalia.chat.ScreenTest;
import com.raltalia.chat.ui.activity.main.MainActivity;


import org.junit.Test;

public class WebActivityTest extends ScreenTest {

    @Test
    public void privacyFromMeAndTheAgreement() throws Exception {
        MainActivity main = start(MainActivity.class);
        ((View) findText(main.getWindow().getDecorView(), "我的").getParent()).performClick();
        // The Me page's views appear only after the tab switch is processed, so the row is awaited
        // before it is clicked.
        waitUntil(() -> main.findViewById(R.id.rl_xieyi) != null);
        main.findViewById(R.id.rl_xieyi).performClick();
        Intent open = nextStartedActivity(main);
        assertEquals(WebActivity.class.getName(), open.getComponent().getClassName());
        WebActivity privacy = start(WebActivity.class, open);
        assertEquals("隐私政策", ((TextView) privacy.findViewById(R.id.texttitle)).getText().toString());
        assertEquals(backend.url() + "privacyProtocol.html",
                shadowOf((WebView) privacy.findViewById(R.id.webview)).getLastLoadedUrl());

        // This one is started directly, with only the extra that selects the agreement page.
        WebActivity agreement = start(WebActivity.class, new Intent().putExtra("xieyi", "xieyi"));
        assertEquals("用户协议", ((TextView) agreement.findViewById(R.id.texttitle)).getText().toString());
        assertEquals(backend.url() + "userProtocol.html",
                shadowOf((WebView) agreement.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
