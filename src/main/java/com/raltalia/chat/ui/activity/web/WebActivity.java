/*
 * Shared web screen. onCreate inflates the layout, wires up back, enables JavaScript and DOM
 * storage, then calls loadPage. Subclasses override loadPage to pick a title and path, and
 * showPage sets the title and loads the base URL plus that path.
 */
package com.raltalia.chat.ui.activity.web;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltalia.chat.AppConfig;
import com.raltalia.chat.R;
import com.raltalia.chat.api.ApiPaths;
import com.raltalia.chat.ui.common.BaseActivity;

/**
 * Shows an agreement page: the user agreement for the extra "xieyi" (ChargeActivity), the privacy
 * policy for the extra "zengce" (MeFragment).
 */
public class WebActivity extends BaseActivity {

    ImageView rl_back;
    TextView texttitle;
    WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_web);
        rl_back = findViewById(R.id.rl_back);
        texttitle = findViewById(R.id.texttitle);
        webview = findViewById(R.id.webview);

        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Links open in this web view, not in a browser.
        webview.setWebViewClient(new WebViewClient());

        // Called after the views are found, since showPage uses them.
        loadPage();
    }

    protected void loadPage() {
        // Any value of "zengce", even an empty one, picks the privacy policy. Without it the user
        // agreement is shown, whether or not "xieyi" is set.
        if (getIntent().getStringExtra("zengce") != null) {
            showPage("隐私政策", ApiPaths.PRIVACY_PROTOCOL_PAGE);
        } else {
            showPage("用户协议", ApiPaths.USER_PROTOCOL_PAGE);
        }
    }

    /**
     * Shows the page at path under the base URL, with its title.
     */
    protected void showPage(String title, String path) {
        texttitle.setText(title);
        // Plain concatenation, so exactly one of BASE_URL and path should carry the joining "/".
        webview.loadUrl(AppConfig.BASE_URL + path);
    }
}
