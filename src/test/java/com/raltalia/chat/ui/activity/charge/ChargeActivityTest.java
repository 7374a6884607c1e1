/*
 * Walks the membership screen from end to end: opening it from the 我的 tab, listing plans,
 * switching between the two pay options, placing an order and opening the agreement page. The
 * second test feeds two canned plan responses from a MockWebServer to check which pay rows are
 * shown for each pay_config list. The first test does not set BASE_URL, so it runs against
 * whatever that static field already holds.
 */
package com.raltalia.chat.ui.activity.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.raltalia.chat.AppConfig;
import com.raltalia.chat.R;
import com.raltalia.chat.ScreenTest;
import com.raltalia.chat.ui.activity.main.MainActivity;
import com.raltalia.chat.ui.activity.web.WebActivity;


import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ChargeActivityTest extends ScreenTest {

    @Test
    public void buyVipFromMe() throws Exception {
        MainActivity main = start(MainActivity.class);
        ((View) findText(main.getWindow().getDecorView(), "我的").getParent()).performClick();
        waitUntil(() -> main.findViewById(R.id.rl_chargevip) != null);
        main.findViewById(R.id.rl_chargevip).performClick();
        Intent open = nextStartedActivity(main);
        assertEquals(ChargeActivity.class.getName(), open.getComponent().getClassName());
        ChargeActivity charge = start(ChargeActivity.class, open);

        RecyclerView plans = charge.findViewById(R.id.recyclerview);
        // Waits for three plans and for the last price to be drawn, so the list is both filled and
        // bound before any item is checked.
        waitUntil(() -> plans.getAdapter().getItemCount() == 3 && findText(plans, "128.00元") != null);
        assertTrue(findText(plans, "19.90元") != null && findText(plans, "季度会员") != null);
        assertTrue(charge.findViewById(R.id.ll_zhifu).isShown());
        assertTrue(charge.findViewById(R.id.ll_wechat).isShown());
        assertFalse(charge.findViewById(R.id.ll_bank).isShown());

        // Position 1 is the second of the three plans.
        plans.findViewHolderForAdapterPosition(1).itemView.performClick();
        RadioButton alipay = charge.findViewById(R.id.radioButton_zhifu);
        RadioButton wechat = charge.findViewById(R.id.radioButton_wechat);
        // The radio buttons are checked in both directions: picking either one must clear the
        // other.
        wechat.performClick();
        assertFalse(alipay.isChecked());
        alipay.performClick();
        assertFalse(wechat.isChecked());
        // the order is placed; Alipay has no app id or key here, so nothing is paid
        charge.findViewById(R.id.charge_to_pay).performClick();
        waitUntil(() -> "需要配置APPID | RSA_PRIVATE".equals(ShadowToast.getTextOfLatestToast()));
        waitUntil(() -> true);
        // The order fails without paying, so the screen must stay open and the is_member flag in
        // the "userinfo" preferences must still read "0".
        assertFalse(charge.isFinishing());
        assertEquals("0", SPUtils.getInstance("userinfo").getString("is_member"));

        charge.findViewById(R.id.charge_deal).performClick();
        Intent deal = nextStartedActivity(charge);
        assertEquals(WebActivity.class.getName(), deal.getComponent().getClassName());
        // The agreement page is chosen by an extra whose key and value are both xieyi.
        assertEquals("xieyi", deal.getStringExtra("xieyi"));
    }

    @Test
    public void onlyOpenPayMethodsShow() throws Exception {
        MockWebServer server = new MockWebServer();
        // plan is the shared head of both responses, holding one plan at 19.90. Each enqueue
        // closes it with its own pay_config list.
        String plan = "{\"code\":1,\"msg\":\"ok\",\"data\":{\"recharge\":[{\"id\":1,\"price\":\"19.90\",\"name\":\"月度会员\"}],"
                + "\"pay_config\":[";
        // The first list closes the first option and opens an entry named 微信app支付. The second
        // opens both, but its second entry is named 微信支付, and the test expects ll_wechat to be
        // hidden for it.
        server.enqueue(new MockResponse().setBody(plan
                + "{\"name\":\"支付宝\",\"is_open\":\"0\"},{\"name\":\"微信app支付\",\"is_open\":\"1\"}]}}"));
        server.enqueue(new MockResponse().setBody(plan
                + "{\"name\":\"支付宝\",\"is_open\":\"1\"},{\"name\":\"微信支付\",\"is_open\":\"1\"}]}}"));
        server.start();
        AppConfig.BASE_URL = server.url("/").toString();
        try {
            // MockWebServer hands out queued responses in order. wechatOnly therefore gets the
            // first list and alipayOnly the second, provided each start asks for plans once.
            ChargeActivity wechatOnly = start(ChargeActivity.class);
            waitUntil(() -> findText(wechatOnly.getWindow().getDecorView(), "19.90元") != null);
            assertFalse(wechatOnly.findViewById(R.id.ll_zhifu).isShown());
            assertTrue(wechatOnly.findViewById(R.id.ll_wechat).isShown());

            ChargeActivity alipayOnly = start(ChargeActivity.class);
            waitUntil(() -> findText(alipayOnly.getWindow().getDecorView(), "19.90元") != null);
            assertTrue(alipayOnly.findViewById(R.id.ll_zhifu).isShown());
            assertFalse(alipayOnly.findViewById(R.id.ll_wechat).isShown());
            // Neither list has an entry for ll_bank, so it stays hidden in both.
            assertFalse(alipayOnly.findViewById(R.id.ll_bank).isShown());
        } finally {
            // finally stops the server even when an assertion fails. BASE_URL still points at the
            // stopped server afterwards.
            server.shutdown();
        }
    }
}
