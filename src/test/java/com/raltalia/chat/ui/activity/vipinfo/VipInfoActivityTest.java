package com.raltalia.chat.ui.activity.vipinfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.raltalia.chat.R;
import com.raltalia.chat.ScreenTest;
import com.raltalia.chat.ui.activity.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class VipInfoActivityTest extends ScreenTest {

    private static List<View> shown(View view, int id, List<View> into) {
        if (view.isShown() && view.getId() == id) {
            into.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shown(((ViewGroup) view).getChildAt(i), id, into);
            }
        }
        return into;
    }

    @Test
    public void lockedExpressionPackOpensTheVipDetailsPage() throws Exception {
        MainActivity main = start(MainActivity.class);
        View root = main.getWindow().getDecorView();
        ((View) findText(root, "发现").getParent()).performClick();
        waitUntil(() -> shown(root, R.id.lookmore, new ArrayList<>()).size() > 1);
        shown(root, R.id.lookmore, new ArrayList<>()).get(1).performClick();
        Intent open = nextStartedActivity(main);
        assertEquals(VipInfoActivity.class.getName(), open.getComponent().getClassName());

        VipInfoActivity info = start(VipInfoActivity.class, open);
        assertEquals("会员详情", ((TextView) info.findViewById(R.id.texttitle)).getText().toString());
        assertEquals(backend.url() + "vipdetails.html",
                shadowOf((WebView) info.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
