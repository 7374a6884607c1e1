/*
 * Shows one chat info entry. onCreate reads the "path" extra, asks the presenter to fetch it,
 * configures the WebView and wires the back button. When the presenter later calls showChatInfo,
 * the title goes into the header and the HTML content is rendered in the WebView. showLoading and
 * hideLoading map the presenter's progress calls onto the base activity's loading dialog.
 */
package com.raltalia.chat.ui.activity.chatinfo;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.raltalia.chat.R;
import com.raltalia.chat.bean.ChatInfoBean;
import com.raltalia.chat.ui.mvp.MVPBaseActivity;
import com.raltalia.chat.weight.NoScrollWebView;

import java.lang.reflect.Method;

public class ChatinfoActivity extends MVPBaseActivity<ChatinfoContract.ChatinfoView, ChatinfoPresenter> implements ChatinfoContract.ChatinfoView {


    /**
     * ChatinfoActivity_ViewBinding assigns these fields directly, so they must not be private.
     */
    @BindView(R.id.texttitle)
    TextView texttitle;
    @BindView(R.id.webview)
    NoScrollWebView webview;
    @BindView(R.id.rl_back)
    ImageView rl_back;

    // Older platforms: look up the zoom controller by reflection
    private void enableZoomButtons() {
        // Any exception from the lookup or the call is caught and only printed, so a failure
        // leaves the zoom controls as they were.
        try {
            Class<?> webViewClass = Class.forName("android.webkit.WebView");
            Method method = webViewClass.getMethod("getZoomButtonsController");
            method.invoke(this, true);
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * The warning is suppressed because several settings used below are deprecated, such as
     * setSavePassword, setRenderPriority and setAppCacheEnabled.
     */
    @SuppressWarnings("deprecation")
    private void initWebView() {
        WebSettings settings = webview.getSettings();
        // getDir creates a private "database" directory if it is absent. Its path is reused for
        // both the database and the geolocation database.
        String databasePath = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();


        // Wide viewport with overview mode scales the page to fit the screen width when it first
        // loads.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);

        settings.setSavePassword(true);
        settings.setSaveFormData(true);
        settings.setJavaScriptEnabled(true);
        settings.setDatabasePath(databasePath);
        settings.setGeolocationEnabled(true);
        settings.setGeolocationDatabasePath(databasePath);

        webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setBlockNetworkImage(false);

        settings.setDomStorageEnabled(true);                 //开启 DOM storage API 功能
        settings.setJavaScriptEnabled(true);            //开启 JavaScript 支持
        settings.setAppCacheEnabled(false);         //关闭缓存
        settings.setDatabaseEnabled(false);
        settings.setDomStorageEnabled(true);                 //开启 DOM storage API 功能

        webview.getSettings().setTextSize(WebSettings.TextSize.LARGEST);
        settings.setLoadWithOverviewMode(true);
        // On Honeycomb and later, pinch zoom stays on while the on-screen zoom buttons are hidden.
        // Older versions fall back to the reflective path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webview.getSettings().setBuiltInZoomControls(true);
            webview.getSettings().setDisplayZoomControls(false);
        } else {
            enableZoomButtons();
        }
        // Single-column layout reflows the content to the screen width, and it applies together
        // with the largest text size set above.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // With the app cache also off, LOAD_NO_CACHE makes each load go to the network instead of
        // the HTTP cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // shouldOverrideUrlLoading loads the target in this same WebView and returns true, so
        // tapped links stay inside the activity.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                view.getSettings().setJavaScriptEnabled(true);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                view.getSettings().setJavaScriptEnabled(true);
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                errorResponse.getStatusCode();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Refuse pages whose certificate cannot be verified
                handler.cancel();

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // On Lollipop and later the target address comes from the request's Uri. Below
                // that, the request object's string form is passed instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    view.loadUrl(request.getUrl().toString());
                } else {
                    view.loadUrl(request.toString());
                }
                return true;
            }
        });

    }

    @Override
    public void showLoading() {
        showLoadingDialogResource(R.string.loading);
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_chatinfo;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra is forwarded unchanged, and the presenter sends it as the "name" parameter. A
        // missing extra passes null.
        String path = getIntent().getStringExtra("path");
        presenter.loadChatInfo(path);

        initWebView();
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void showChatInfo(ChatInfoBean.DataBean data) {
        String title = data.getTitle();
        texttitle.setText(title);
        String content = data.getContent();
        // With a null base URL, relative links and resources in the content resolve against
        // about:blank. The content is decoded as UTF-8 HTML.
        webview.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);

    }
}
