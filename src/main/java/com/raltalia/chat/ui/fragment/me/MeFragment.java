/*
 * Shows the user's profile, cache size, app version and a web panel, and links to feedback,
 * membership, charging, settings, sharing and the policy page. Each resume either refreshes the
 * cache size and user info through the presenter or, when a WeChat authorization was started here
 * and a code is stored under wxcode, sends that code for binding. awaitingWxAuth, uid and the
 * "userinfo" preferences carry state between startWeChatLogin, onResume, bindWeChat and
 * onBindSuccess. User info that arrives is shown and cached back into those preferences.
 */
package com.raltalia.chat.ui.fragment.me;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.raltalia.chat.AppConfig;
import com.raltalia.chat.R;
import com.raltalia.chat.bean.UserBean;
import com.raltalia.chat.ui.activity.charge.ChargeActivity;
import com.raltalia.chat.ui.activity.feed.FeedActivity;
import com.raltalia.chat.ui.activity.set.SetActivity;
import com.raltalia.chat.ui.activity.vip.VIPActivity;
import com.raltalia.chat.ui.activity.web.WebActivity;
import com.raltalia.chat.ui.mvp.BaseMvpFragment;
import com.raltalia.chat.util.CacheManager;
import com.raltalia.chat.util.ImageLoader2;
import com.raltalia.chat.weight.CircleImageView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ContextUtil;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;

/**
 * 我的
 */

public class MeFragment extends BaseMvpFragment<MeContract.MeView,MePresenterImpl> implements  MeContract.MeView,View.OnClickListener{
    @BindView(R.id.rl_feed)
    RelativeLayout rl_feed;
    @BindView(R.id.rl_myvip)
    RelativeLayout rl_myvip;
    @BindView(R.id.rl_cache)
    RelativeLayout rl_cache;
    @BindView(R.id.cachetext)
    TextView cachetext;
    @BindView(R.id.rl_chargevip)
    RelativeLayout rl_chargevip;
    @BindView(R.id.lookvip)
    TextView lookvip;
    @BindView(R.id.person_name)
    TextView person_name;
    @BindView(R.id.person_id)
    TextView person_id;
    @BindView(R.id.dejiimage)
    ImageView dejiimage;
    @BindView(R.id.image_edit)
    ImageView image_edit;
    @BindView(R.id.imagetou)
    CircleImageView imagetou;
    @BindView(R.id.rl_code)
    RelativeLayout rl_code;
    @BindView(R.id.codetext)
    TextView codetext;
    @BindView(R.id.youkedesc)
    TextView youkedesc;
    @BindView(R.id.rl_bind)
    RelativeLayout rl_bind;
    @BindView(R.id.rl_xieyi)
    RelativeLayout rl_xieyi;
    @BindView(R.id.li_isclose)
    LinearLayout li_isclose;
    private UMShareListener shareListener;
    private ShareAction shareAction;
    String cacheSize;
    String appVersion;
    @BindView(R.id.versontext)
    TextView versontext;
    IWXAPI wxApi;
    /**
     * Starts empty and is reset in initViews; onResume, bindWeChat and onBindSuccess replace it
     * from preferences, where a missing uid reads as "1".
     */
    String uid = "";
    String nickname  = "";
    String avatarUrl  = "";
    String isMember = "";
    String memberTime = "";
    String regTime = "";
    @BindView(R.id.viptext)
    TextView viptext;
    public String wxAppId = "";
    @BindView(R.id.webview)
    WebView webView;
    /**
     * Set by startWeChatLogin, cleared by initViews and by the resume that hands a stored code to
     * bindWeChat; while it is false a stored wxcode is ignored on resume.
     */
    boolean awaitingWxAuth;

    /**
     * JavaScript and DOM storage are on while app cache, database storage and the HTTP cache are
     * off, so each load fetches the page fresh from the network.
     */
    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(false);
        webSettings.setDatabaseEnabled(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // JavaScript is switched on again at both the start and the end of every page
                // load.
                view.getSettings().setJavaScriptEnabled(true);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                view.getSettings().setJavaScriptEnabled(true);
            }

            @TargetApi(android.os.Build.VERSION_CODES.M)
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request,
                                            WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                errorResponse.getStatusCode();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // A page whose certificate fails validation is not shown; cancel aborts the load
                // instead of proceeding.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Every link is loaded into this same WebView, and true is returned so no other
                // app is asked to open it.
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
    public void hideLoading() {
       dismissLoading();
    }


    /**
     * Holds the fragment only through a WeakReference, which by itself does not keep it from being
     * collected; all four share callbacks ignore the outcome.
     */
    private static class WeakShareListener implements UMShareListener {
        private WeakReference<MeFragment> fragmentRef;

        private WeakShareListener(MeFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onStart(SHARE_MEDIA shareMedia) {
        }

        @Override
        public void onResult(SHARE_MEDIA shareMedia) {
        }

        @Override
        public void onError(SHARE_MEDIA shareMedia, Throwable throwable) {
        }

        @Override
        public void onCancel(SHARE_MEDIA shareMedia) {
        }
    }
    /**
     * Opens a share board limited to WeChat chat and WeChat moments; picking one shares a web card
     * for BASE_URL plus download.html to that platform. shareListener is assigned before the board
     * opens, so the click callback finds it set.
     */
    public  void shareApp(String string) {
        this.shareListener = new MeFragment.WeakShareListener(this);
        this.shareAction = new ShareAction(this.getActivity()).setDisplayList(new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE}).setShareboardclickCallback(new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                String url = AppConfig.BASE_URL + "download.html";
                UMWeb web = new UMWeb(url);
                web.setTitle("还在苦恼如何撩妹吗？");//标题
                web.setDescription("给你推荐个撩妹神器吧");//描述
                (new ShareAction(MeFragment.this.getActivity())).withMedia(web).setPlatform(share_media).setCallback(MeFragment.this.shareListener).share();
            }
        });
        this.shareAction.open();
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    protected void initContent() {
        initWebView();
        // Runs after initWebView so the settings and client set there apply to this first load.
        webView.loadUrl("https://app.example/center_msg.html");
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_person;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every activity result to UMShareAPI without calling the superclass method.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_feed:
                ActivityUtils.startActivity(new Intent(getActivity(), FeedActivity.class));
                break;
            case R.id.rl_myvip:
                ActivityUtils.startActivity(new Intent(getActivity(), VIPActivity.class));
                break;
            case R.id.lookvip:
                ActivityUtils.startActivity(new Intent(getActivity(), VIPActivity.class));
                break;
            case R.id.rl_cache:
                // The label is set to 0KB directly instead of measuring the cache again; the next
                // resume replaces it with CacheManager's figure.
                CacheManager.clearCache(getActivity());
                cachetext.setText("0KB");
                break;
            case R.id.rl_chargevip:
                ActivityUtils.startActivity(new Intent(getActivity(), ChargeActivity.class));
                break;
            case R.id.image_edit:
                ActivityUtils.startActivity(new Intent(getActivity(), SetActivity.class));
                break;
            case R.id.rl_code:
                shareApp("");
                break;
            case R.id.rl_bind://绑定
                // The row stays disabled until the next onResume, so another tap cannot start a
                // second authorization while the first is pending.
                rl_bind.setEnabled(false);
                startWeChatLogin();
                break;
            case R.id.rl_xieyi:
                Intent intent = new Intent();
                intent.putExtra("zengce","zengce");
                intent.setClass(getActivity(), WebActivity.class);
                startActivity(intent);
                break;
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        String wx_code = SPUtils.getInstance("userinfo").getString("wxcode", "");
        rl_bind.setEnabled(true);
       // For example, after startWeChatLogin set awaitingWxAuth and a code "abc" is stored, the
       // else branch clears the flag and binds. With an empty code the normal refresh runs and the
       // flag stays set, so a code stored before a later resume is still bound. Without a pending
       // authorization a stored code is left untouched.
       if (wx_code.length() == 0||!awaitingWxAuth){
           cacheSize = CacheManager.getCacheSize(getActivity());
           cachetext.setText(cacheSize);
           uid = SPUtils.getInstance("userinfo").getString("uid", "1");
           // User info is requested with the stored uid, or "1" when none is stored.
           presenter.loadUserInfo(uid);
       }else {
           Log.i("appcode","onresume--");
           awaitingWxAuth = false;
           // This path skips the cache refresh and user info load; user info is reloaded by
           // onBindSuccess once binding succeeds.
           bindWeChat();
       }
    }
    /**
     * Reads the uid and the stored WeChat code; an empty code only shows a failure toast and sends
     * nothing.
     */
    public void bindWeChat(){
        uid = SPUtils.getInstance("userinfo").getString("uid", "1");
        String wx_code = SPUtils.getInstance("userinfo").getString("wxcode", "");
        Log.i("appcode",wx_code+"--");
        if (wx_code.length() == 0){
            showToast("微信绑定失败，请重新绑定");
        }else {
            // The code is cleared before the request goes out, so a later resume cannot send the
            // same code again, even if this request fails.
            SPUtils.getInstance("userinfo").put("wxcode","");
            presenter.bindWeChat(uid, wx_code);
        }
    }
    public void startWeChatLogin(){
        // Set before the request is sent, so the resume that follows the return from WeChat takes
        // the binding path in onResume.
        awaitingWxAuth = true;
        wxApi = WXAPIFactory.createWXAPI(getActivity(), null);
        Log.i("appcode","islogin--");
        wxAppId = getResources().getString(R.string.WX_APP_ID);
        // When WeChat is missing only a toast is shown; registration and the request below still
        // run.
        if (!wxApi.isWXAppInstalled()) {
            Toast.makeText(getActivity(), "请先安装微信应用", Toast.LENGTH_SHORT).show();
        }
        wxApi.registerApp(wxAppId);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wx_pay";
        wxApi.sendReq(req);
    }
    @Override
    protected void initViews(View view) {
        awaitingWxAuth = false;
        rl_feed.setOnClickListener(this);
        rl_myvip.setOnClickListener(this);
        rl_cache.setOnClickListener(this);
        rl_chargevip.setOnClickListener(this);
        lookvip.setOnClickListener(this);
        image_edit.setOnClickListener(this);
        rl_code.setOnClickListener(this);
        rl_bind.setOnClickListener(this);
        rl_xieyi.setOnClickListener(this);
        uid = "";
        // isclose defaults to "1"; only the value "0" hides li_isclose and lookvip.
        String isclose = SPUtils.getInstance("userinfo").getString("isclose", "1");
        if (isclose.equalsIgnoreCase("0")){
            li_isclose.setVisibility(View.GONE);
            lookvip.setVisibility(View.GONE);
        }
        try{
            // Shows this package's version name; any lookup failure leaves an empty label.
            appVersion = getActivity().getPackageManager().getPackageInfo(ContextUtil.getPackageName(), 0).versionName;
        }catch(Exception e){
            e.printStackTrace();
            appVersion = "";
        }
        versontext.setText(appVersion);

    }

    @Override
    public void onBindSuccess(String uid) {
        // A non-empty uid from the binding response replaces both the stored and the current uid;
        // null or empty keeps the current one. User info reloads in either case.
        if (uid != null && uid.length() != 0){
            SPUtils.getInstance("userinfo").put("uid",uid);
            this.uid = uid;
        }
        presenter.loadUserInfo(this.uid);
    }

    /**
     * Picks the largest unit with a whole count, using powers of 1024. 1572864 bytes gives
     * 1572864/1048576 = 1.5, shown as "1.5MB" with at most two decimals. 1536 bytes takes the KB
     * branch, where integer division gives "1KB". 500 bytes gives "500B".
     */
    public String formatSize(long size){
        long kb = 1024;
        long mb = kb*1024;
        long gb = mb*1024;
        if (size/gb>0){
            return new DecimalFormat("#.##").format(size/(float)gb)+"GB";

        }else if (size/mb>0){
            return new DecimalFormat("#.##").format(size/(float)mb)+"MB";

        }else if ((size/kb)>0){
            return size/kb+"KB";

        }else{
            return size+"B";
        }
    }

    @Override
    public void showLoading() {
       showLoadingMessage(R.string.loading);
    }

    @Override
    public void showUserInfo(UserBean.DataBean userInfo) {
        // A null userInfo changes nothing on screen or in preferences.
        if (userInfo != null){
          nickname = userInfo.getNickname();
          avatarUrl = userInfo.getHeadimgurl();
          isMember = userInfo.getIs_member();
          memberTime = userInfo.getMember_time();
          regTime = userInfo.getReg_time();
            person_name.setText(""+nickname);
          // binding and is_member are compared with equalsIgnoreCase, so both must be non-null or
          // this throws NullPointerException. Binding "0" marks a guest: the guest note and the
          // bind row are shown.
          String user_type = userInfo.getBinding();
          if (user_type.equalsIgnoreCase("0")){
              youkedesc.setVisibility(View.VISIBLE);//游客
              // The ID shown is the fragment's uid field, not a value from userInfo.
              person_id.setText("游客ID:"+uid);
              rl_bind.setVisibility(View.VISIBLE);//绑定栏
          }else{
              youkedesc.setVisibility(View.GONE);//其他身份
              person_id.setText("会员ID:"+uid);
              rl_bind.setVisibility(View.GONE);//绑定栏
          }

            // is_member "1" shows the VIP badge and the renew text. Otherwise the join text shows,
            // with the guest or plain badge chosen by binding.
            if (isMember.equalsIgnoreCase("1")){
                dejiimage.setImageResource(R.drawable.personvip);
                viptext.setText("续费");

            }else{
                viptext.setText("开通会员");
                if (user_type.equalsIgnoreCase("0")){
                    dejiimage.setImageResource(R.drawable.youke);
                }else{
                    dejiimage.setImageResource(R.drawable.personpu);
                }

            }
            ImageLoader2.getInstance().load(imagetou, avatarUrl, R.drawable.user_default);
            // The profile is cached in the "userinfo" preferences, with headimgurl stored as
            // "imageurl" and superior_invite_code as "code". commit writes synchronously on the
            // calling thread.
            SharedPreferences.Editor editor = Utils.getApp().getSharedPreferences("userinfo", 0).edit();
            editor.putString("nickname", nickname);
            editor.putString("imageurl", avatarUrl);
            editor.putString("is_member", isMember);
            editor.putString("member_time", memberTime);
            editor.putString("reg_time", regTime);
            editor.putString("code", userInfo.getSuperior_invite_code());
            editor.commit();
        }
    }

    @Override
    public void showMessage(String message) {
        this.showToast(message);
    }

    @Override
    public void showError(int code, String msg) {
        // A null or empty message falls back to the server_error string; the code is not shown.
        this.showToast(TextUtils.isEmpty(msg) ? getResources().getString(R.string.server_error) : msg);
    }
}
