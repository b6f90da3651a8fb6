package com.yw.babyowner;

import android.os.Looper;

import com.hjq.http.EasyConfig;
import com.yw.babyowner.api.Api;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app against a scripted backend on this machine: each API path answers the JSON that
 * the test gave with reply(), and every request is kept for the test to read.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected MockWebServer server;
    private final Map<String, String> replies = new ConcurrentHashMap<>();
    protected final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();

    @Before
    public void startBackend() throws IOException {
        // A test that ended before a ButterKnife click was re-enabled would block every later click.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request);
                String body = replies.get(request.getPath());
                return new MockResponse().setBody(body != null ? body : "{\"code\":0,\"msg\":\"no reply\"}");
            }
        });
        // The home tab's requests, answered as for a user with no community and this version.
        reply(Api.HOMEPAGE, "{\"code\":1,\"data\":{\"nav\":[{\"name\":\"投票查询\"},{\"name\":\"维修资金\"},{\"name\":\"业主报事\"},{\"name\":\"收支报告\"}]}}");
        reply(Api.VERSION, "{\"code\":1,\"data\":{\"newversion\":\"1.0.0\"}}");
        reply(Api.ADV, "{\"code\":1,\"data\":null}");
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        pointAtBackend();
        EasyConfig.getInstance().removeParam("token");
    }

    protected void pointAtBackend() {
        String url = server.url("/").toString();
        EasyConfig.getInstance().setServer(url.substring(0, url.length() - 1));
    }

    @After
    public void stopBackend() throws IOException {
        server.shutdown();
    }

    /** The backend answers path with json from now on. */
    protected void reply(String path, String json) {
        replies.put(path, json);
    }

    /** Waits (running the main looper) until the app has sent a request to path, and returns the last. */
    protected RecordedRequest request(final String path) {
        waitUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return last(path) != null;
            }
        });
        return last(path);
    }

    protected RecordedRequest last(String path) {
        RecordedRequest found = null;
        for (RecordedRequest r : requests) {
            if (r.getPath().equals(path)) {
                found = r;
            }
        }
        return found;
    }

    protected int count(String path) {
        int n = 0;
        for (RecordedRequest r : requests) {
            if (r.getPath().equals(path)) {
                n++;
            }
        }
        return n;
    }

    /** A form field of a request, or null. */
    protected static String param(RecordedRequest request, String name) {
        for (String pair : request.getBody().clone().readUtf8().split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2 && kv[0].equals(name)) {
                try {
                    return URLDecoder.decode(kv[1], "UTF-8");
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return null;
    }

    /** Runs the main looper, letting replies from the backend arrive, until condition holds (5 s at most). */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("condition not reached in 5 s");
    }

    /** Stores a logged-in user as the login screens do. */
    protected static void login(String token) {
        BaseApplication.SpUtils.putString("token", token);
        BaseApplication.SpUtils.putBoolean("isLogin", true);
        EasyConfig.getInstance().addParam("token", token);
    }
}
