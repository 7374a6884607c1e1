/*
 * Sets up process-wide state when the application starts. A static block registers factories that
 * give every SmartRefreshLayout a default classic header and footer. attachBaseContext installs
 * MultiDex. onCreate then publishes the singleton and context and tries to suppress the platform's
 * hidden-API warning through reflection. After that it initializes networking, crash capture,
 * logging, the file downloader and the analytics and sharing SDKs. Code elsewhere reads instance,
 * getInstance() or appContext, and all of these stay null until onCreate has run.
 */
package com.raltalia.chat;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.support.multidex.MultiDex;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.blankj.utilcode.util.CrashUtils;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.raltalia.chat.http.interceptor.ModuleRegistry;
import com.raltalia.chat.http.client.OkHttpClientConfig;
import com.raltalia.chat.util.LogUtil;
import com.liulishuo.filedownloader.FileDownloader;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 应用类
 */
public class App extends Application {
    /**
     * Set only by setInstance from onCreate, so it reads null if used from a static initializer or
     * from attachBaseContext.
     */
    public static App instance;
    private static void setInstance(App app) {
        instance = app;
    }
    /**
     * Holds the same object as instance, typed as Context. It is assigned in onCreate after the
     * reflection step and before the HTTP module receives it.
     */
    public static Context appContext;
    // 全局引用上下文，如果觉得 Application 繁重也可以做到让主 Activity 持有
    static {
        // 覆盖全局下拉刷新布局
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            // Runs whenever a layout needs a default header. It sets the layout's primary colors
            // to white before returning a new classic header for that context.
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                // 设置全局组件颜色
                layout.setPrimaryColors(Color.WHITE);
                return new ClassicsHeader(context);
            }
        });
        // 覆盖全局上拉刷新布局
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                // setDrawableSize returns the footer itself, so the configured footer is returned
                // directly with a 20f drawable size.
                return new ClassicsFooter(context).setDrawableSize(20f);
            }
        });
    }
    /**
     * 禁用 android 9 Hidden API Greylist Warning
     */
    private void disableHiddenApiWarning() {
        // Each reflective step has its own try block, so if the first class or constructor cannot
        // be found, the second step still runs. Exceptions are only printed.
        try {
            Class cls = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = cls.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            // The target method is static, so it is invoked with a null receiver and returns the
            // current ActivityThread object.
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            // Writes true into the mHiddenApiWarningShown field of that ActivityThread object. If
            // the field is missing or inaccessible, the catch below absorbs the exception.
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex.install belongs here, after super.attachBaseContext and before onCreate, so
        // classes in secondary dex files can load before any application code uses them.
        super.attachBaseContext(base);
        // 分包
        MultiDex.install(this);
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // The singleton must be set first because the sharing configuration below reads values
        // through App.getInstance().
        setInstance(this);
        disableHiddenApiWarning();
        // Must be assigned before the next line passes appContext into OkHttpClientConfig.
        appContext = this;
        // 初始化网络请求
        ModuleRegistry.getInstance().init(new OkHttpClientConfig(appContext));
        CrashUtils.init();
        // Turns application logging off regardless of the later SDK debug flags.
        LogUtil.setDebug(false); //日志开关

        FileDownloader.setup(this); //初始化下载服务

        //友盟
        //初始化基本库
        UMConfigure.init(this, this.getResources().getString(R.string.YOUMENG_APPKEY), "umeng",
                UMConfigure.DEVICE_TYPE_PHONE, null);
        //友盟分享配置
        PlatformConfig.setWeixin(App.getInstance().getResources().getString(R.string.WX_APP_ID), App.getInstance().getResources().getString(R.string.WX_SECRET));
        // Each sharing platform's id and secret are read from string resources, so changing a key
        // only requires editing the resource.
        PlatformConfig.setQQZone(App.getInstance().getResources().getString(R.string.QQ_APPID), App.getInstance().getResources().getString(R.string.QQ_SECRET));
        PlatformConfig.setSinaWeibo(App.getInstance().getResources().getString(R.string.SINA_APPKEY), App.getInstance().getResources().getString(R.string.SINA_APPSECRET), "http://sns.whalecloud.com");
        //友盟统计
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
        // Enables the statistics SDK's own logging, independent of LogUtil.
        UMConfigure.setLogEnabled(true);
        // 极光SDK
        JAnalyticsInterface.setDebugMode(true);
        // Debug mode is switched on before init so that it applies from the first call.
        JAnalyticsInterface.init(this);

        // 抖音sdk
        final InitConfig config = new InitConfig("YOUR_APPLOG_APP_ID", "douyin");
        // Every option on config, together with AppLog's log flag, is set before AppLog.init
        // consumes config on the last line.
        config.setUriConfig(0);
        AppLog.setEnableLog(true);
        config.setEnablePlay(true);
        AppLog.init(this, config);
    }

    /**
     * Returns null until onCreate has run setInstance.
     */
    public static App getInstance() {
        return instance;
    }
}
