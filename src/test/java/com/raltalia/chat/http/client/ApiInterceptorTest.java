/*
 * Runs the app's own Retrofit setup from ModuleRegistry against a MockWebServer to check how its
 * interceptor turns responses into results. Error statuses must surface as ApiException with a
 * fixed message for each status. A body marked with Content-Transfer-Encoding base64 must come
 * back decoded, and an unmarked one must pass through unchanged. call() blocks on the first
 * emission, so each step needs exactly one queued response.
 */
package com.raltalia.chat.http.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.util.Base64;

import com.raltalia.chat.api2.UserInfoApi;
import com.raltalia.chat.http.exception.ApiException;
import com.raltalia.chat.http.interceptor.ModuleRegistry;

import java.util.Collections;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The response rules of OkHttpClientConfig's interceptor, on the client that the app builds.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiInterceptorTest {
    private final MockWebServer server = new MockWebServer();
    private UserInfoApi api;

    @Before
    public void setUp() throws Exception {
        server.start();
        // Only the base URL is overridden, so the rest of the client is what the app itself
        // builds.
        api = ModuleRegistry.retrofitBuilder().baseUrl(server.url("/").toString()).create(UserInfoApi.class);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private String call() throws Exception {
        // The test expects an error from this blocking call to arrive wrapped in a
        // RuntimeException, which is why the error test inspects getCause.
        return api.fetchUserInfo(Collections.<String, String>emptyMap()).toBlocking().first().string();
    }

    @Test
    public void errorStatusesBecomeApiExceptionsWithTheirMessages() throws Exception {
        int[] codes = {401, 403, 404, 500, 503};
        String[] messages = {"登录已过期,请重新登录!", "禁止访问!", "链接错误", "服务器内部错误!", "服务器升级中!"};
        // codes and messages are parallel arrays, so index i pairs a status with the message it
        // must produce. For example, 404 at index 2 pairs with the third message.
        for (int i = 0; i < codes.length; i++) {
            server.enqueue(new MockResponse().setResponseCode(codes[i]));
            try {
                call();
                fail("status " + codes[i] + " passed");
            } catch (RuntimeException e) {
                Throwable cause = e.getCause();
                assertEquals(ApiException.class, cause.getClass());
                assertEquals(messages[i], cause.getMessage());
            }
        }
    }

    @Test
    public void plainBodyPassesAndEncodedBodyIsDecoded() throws Exception {
        String json = "{\"code\":1,\"msg\":\"成功\"}";
        server.enqueue(new MockResponse().setBody(json));
        assertEquals(json, call());

        // NO_WRAP keeps the encoded body on one line with no line breaks added, so the decoded
        // result must match json exactly.
        String encoded = Base64.encodeToString(json.getBytes("UTF-8"), Base64.NO_WRAP);
        server.enqueue(new MockResponse().setBody(encoded).setHeader("Content-Transfer-Encoding", "base64"));
        assertEquals(json, call());
    }
}
