/*
 * Checks that UserInfoRequest sends a POST to a local MockWebServer with the expected path, query
 * and app headers, and hands the raw response body to its subscriber. setUp starts the server and
 * points the shared AppConfig.BASE_URL at it before each test, and tearDown stops it afterwards.
 * The test subscribes, reads the request the server recorded, and then turns the main looper until
 * a body or an error arrives.
 */
package com.raltalia.chat.api.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.raltalia.chat.AppConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.Subscriber;

@RunWith(RobolectricTestRunner.class)
public class UserInfoRequestTest {
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        // BASE_URL is a static field, so every later request in the process goes to this server
        // until something else assigns it.
        AppConfig.BASE_URL = server.url("/").toString();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void sendReachesTheServerWithTheAppHeadersAndGivesTheBody() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":1,\"msg\":\"ok\"}"));
        // One-element arrays let the anonymous subscriber write results that the test thread reads
        // later. Locals captured by an inner class must be effectively final.
        final String[] body = new String[1];
        final Throwable[] error = new Throwable[1];
        Map<String, String> map = new HashMap<>();
        map.put("id", "1");

        new UserInfoRequest().send(map).subscribe(new Subscriber<ResponseBody>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                error[0] = e;
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    // string() reads the body once. A read failure is put into error, so the wait
                    // loop below ends instead of running out its ten seconds.
                    body[0] = responseBody.string();
                } catch (Exception e) {
                    error[0] = e;
                }
            }
        });

        // takeRequest returns null if nothing arrives within ten seconds. The next line would then
        // fail with a NullPointerException rather than an assertion message.
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("POST", request.getMethod());
        // The map entry id=1 travels as a query parameter even though the method is POST.
        assertEquals("/api.php/portal/Consumer/getUserInfo?id=1", request.getPath());
        assertEquals("1.1", request.getHeader("version"));
        assertEquals("default", request.getHeader("channel"));
        assertEquals("okhttp/3.8.1", request.getHeader("User-Agent"));
        // The token header is sent with an empty value rather than left out, so getHeader gives ""
        // and not null.
        assertEquals("", request.getHeader("Access_Token"));
        long end = System.currentTimeMillis() + 10000;
        // Robolectric does not run main-looper work by itself, so each round idles the looper to
        // let a posted delivery arrive. The deadline caps the wait at ten seconds.
        while (body[0] == null && error[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNull(error[0]);
        assertEquals("{\"code\":1,\"msg\":\"ok\"}", body[0]);
    }
}
