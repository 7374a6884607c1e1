/*
 * Reuses WebActivity's screen and overrides only loadPage, to show the member details page.
 */
package com.raltalia.chat.ui.activity.vipinfo;

import com.raltalia.chat.api.ApiPaths;
import com.raltalia.chat.ui.activity.web.WebActivity;

/**
 * The member details page (vipdetails.html), opened wherever locked content is tapped.
 */
public class VipInfoActivity extends WebActivity {

    @Override
    protected void loadPage() {
        showPage("会员详情", ApiPaths.VIP_DETAILS_PAGE);
    }
}
