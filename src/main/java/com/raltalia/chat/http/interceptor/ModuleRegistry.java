/*
 * Builds and holds the app's single OkHttpClient and hands out Retrofit instances bound to it.
 * init must run before retrofitBuilder: until then client is null, and Retrofit.Builder.client
 * rejects null. The client gets, in this order, the delegate for the configured net interceptor,
 * the extra interceptors, the cookie jar, and, when caching is on, a 10 MB disk cache with its two
 * cache interceptors. After all that, config.configure may change anything else.
 */
package com.raltalia.chat.http.interceptor;

import com.raltalia.chat.App;
import com.raltalia.chat.AppConfig;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * Holds the one OkHttpClient that every request shares. init builds it from the client config;
 * retrofitBuilder then gives Retrofit on that client for a base URL.
 */
public class ModuleRegistry {
    /**
     * 10 * 1024 * 1024 = 10485760 bytes, the most the disk cache keeps.
     */
    private static final long CACHE_SIZE = 10 * 1024 * 1024;
    private static final ModuleRegistry instance = new ModuleRegistry();
    /**
     * Null until init. A second init replaces it, but Retrofit instances built earlier keep the
     * old client.
     */
    private OkHttpClient client;

    private ModuleRegistry() {

    }

    public static ModuleRegistry getInstance() {
        return instance;
    }

    public void init(ClientConfig config) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(config.getConnectTimeout(), TimeUnit.SECONDS)
                .readTimeout(config.getReadTimeout(), TimeUnit.SECONDS)
                .addInterceptor(new DelegatingInterceptor(config.getNetInterceptor()));
        Interceptor[] interceptors = config.getInterceptors();
        if (interceptors != null) {
            for (Interceptor interceptor : interceptors) {
                builder.addInterceptor(interceptor);
            }
        }
        if (config.getCookieJar() != null) {
            builder.cookieJar(config.getCookieJar());
        }
        if (AppConfig.ENABLE_CACHE) {
            // The cache lives in the app's cache directory under "http"; App.appContext must be
            // set before init.
            builder.cache(new Cache(new File(App.appContext.getCacheDir(), "http"), CACHE_SIZE))
                    .addInterceptor(new NetworkCacheInterceptor())
                    .addNetworkInterceptor(new ResponseCacheInterceptor());
        }
        // Called last, so the config can override any setting made above.
        config.configure(builder);
        client = builder.build();
    }

    public static RetrofitBuilder retrofitBuilder() {
        // Reads client at call time, so it must come after init.
        return new RetrofitBuilder(instance.client);
    }

    /**
     * Retrofit on the shared client, with the RxJava 1 call adapter; the services return raw
     * response bodies, so no converter is added.
     */
    public static class RetrofitBuilder {
        private final OkHttpClient client;

        RetrofitBuilder(OkHttpClient client) {
            this.client = client;
        }

        /**
         * Builds a new Retrofit on every call; Retrofit throws if baseUrl does not end in "/".
         */
        public Retrofit baseUrl(String baseUrl) {
            return new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
        }
    }
}
