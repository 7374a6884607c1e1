/*
 * Supplies the app's OkHttp settings and a hook that stamps every outgoing request with auth,
 * client version and channel headers, then post-processes responses. On HTTP 200 the hook buffers
 * the body, decrypts it when the response headers call for it, and re-wraps it with the original
 * media type. Listed error codes become ApiException, and any other code passes through untouched.
 * The hook reads the Context given to the constructor and the static AppConfig.token on every
 * request, so a token change applies to the next call.
 */
package com.raltalia.chat.http.client;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.franmontiel.persistentcookiejar.ClearableCookieJar;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.raltalia.chat.AppConfig;
import com.raltalia.chat.api.CryptoUtil;
import com.raltalia.chat.http.exception.ApiException;
import com.raltalia.chat.http.interceptor.ClientConfig;
import com.raltalia.chat.http.interceptor.RequestResponseHook;
import com.raltalia.chat.util.LogUtil;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;

public class OkHttpClientConfig implements ClientConfig {
    Context context;
    ClearableCookieJar cookieJar;


    public OkHttpClientConfig(Context context) {
        this.context = context;
        // Cookies are cached in memory and persisted to SharedPreferences under the given Context;
        // the jar is kept in this field.
        cookieJar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(context));

    }

    @Override
    public RequestResponseHook getNetInterceptor() {
        return new ApiInterceptor();
    }

    @Override
    public ClearableCookieJar getCookieJar() {
        return null;
    }

    @Override
    public void configure(OkHttpClient.Builder builder) {

    }

    @Override
    public boolean isLogging() {
        return false;
    }

    @Override
    public long getCacheMaxAge() {
        return CACHE_MAX_AGE;
    }

    @Override
    public long getConnectTimeout() {
        return CONNECT_TIMEOUT;
    }

    @Override
    public long getReadTimeout() {
        return READ_TIMEOUT;
    }

    @Override
    public Interceptor[] getInterceptors() {
        return null;
    }

    private static final long CONNECT_TIMEOUT = 10;
    private static final long CACHE_MAX_AGE = 60;
    private static final long READ_TIMEOUT = 10;


    private class ApiInterceptor implements RequestResponseHook {

        @Override
        public Request interceptRequest(Request request, Interceptor.Chain chain) {
            String channel = "";
            String versionName="";
            try {
            // Package and meta-data lookups run on every request. Any failure, including a missing
            // meta-data bundle, falls back to an empty version and the channel "default", even if
            // versionName had already been read.
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                ApplicationInfo appInfo = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(),
                                PackageManager.GET_META_DATA);
                channel = appInfo.metaData.getString("JPUSH_CHANNEL")
                ;
            } catch (Exception e) {
                e.printStackTrace();
                versionName = "";
                channel="default";
            }
            Log.i("local_version_name", versionName+"--"+channel);

            // Starts from chain.request() rather than the request argument; DelegatingInterceptor
            // passes the same request, so the two match there. addHeader appends, so any header of
            // these names already present is kept alongside.
            return chain.request().newBuilder()
                    .addHeader("Access_Token", AppConfig.token)
                    .addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
                    .addHeader("Connection", "keep-alive")
                    .addHeader("User-Agent", "okhttp/3.8.1")
                    .addHeader("Accept", "*/*")
                    .addHeader("version", versionName)
                    .addHeader("channel", channel)
                    .build();
        }

        @Override
        public Response interceptResponse(Response response, Interceptor.Chain chain) throws IOException {

            LogUtil.d("hel", "onAfterRequest: " + response.toString());
            if (response.code() == 200) {


                MediaType mediaType = response.body().contentType();
                // bytes() reads the whole body into memory and consumes it, so a fresh
                // ResponseBody must replace it before the response is returned.
                byte[] oldContentBuffer = response.body().bytes();
                byte[] newContentBuffer = oldContentBuffer;
                if(CryptoUtil.needsDecryption(response.headers()))
                    newContentBuffer = CryptoUtil.decrypt(oldContentBuffer);
                ResponseBody newResponseBody = ResponseBody.create(mediaType,newContentBuffer);
                return response.newBuilder()
                            .body(newResponseBody)
                            .build();
            } else {

             // Each of these codes aborts the call with an ApiException, an IOException carrying a
             // fixed message. Other codes, such as 201 or 302, are returned as they are, without
             // decryption.
             if(401 == response.code()){
                 throw new ApiException("登录已过期,请重新登录!");
            }else if(403 == response.code()){
                throw new ApiException("禁止访问!");
            }else if(404 == response.code()){
                 throw new ApiException("链接错误");
            }else if(503 == response.code()){
                throw new ApiException("服务器升级中!");
            }else if(500 == response.code()){
                throw new ApiException("服务器内部错误!");
            }

                return response;
            }
        }
    }
}
