/*
 * Checks the API layer made of RxApiRequest and ApiRetrofit: how failures reach an OnDataLoader as
 * a code and a message, how requests are signed, and what the cache flag of api(baseUrl, cached)
 * changes in what is sent. A local HttpServer answers every path with the same success JSON. It
 * records each request's method, URI, Host and sign header in seen, in arrival order. Each call
 * goes through subscriberGson into a Recorder, and Waits.until holds the test until a result is
 * set, since it may arrive later.
 */
package com.jaltenia.app.api;

import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import com.jaltenia.app.Waits;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLHandshakeException;

import mobi.brisatia.mobile.utils.StringUtils;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;
import rx.Observable;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ApiLayerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> seen = new ArrayList<>();
    private HttpServer server;
    private String baseUrl;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, and baseUrl is built from the port actually
        // bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The handler runs on the server's threads, so additions to seen are synchronized.
            synchronized (seen) {
                seen.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " host=" + exchange.getRequestHeaders().getFirst("Host")
                        + " sign=" + exchange.getRequestHeaders().getFirst("sign"));
            }
            // Every request gets code 200 with an empty data array, so list calls succeed with
            // "ok|[]".
            byte[] body = "{\"code\":200,\"message\":\"ok\",\"data\":[]}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // The Retrofit instance is created with the app's cache directory before any request, and
        // the cached calls below rely on that cache.
        ApiRetrofit.createInstance(context, context.getCacheDir());
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server at once.
        server.stop(0);
    }

    /** Records what reached the loader as "code|message". */
    private static class Recorder<T> extends OnDataLoader<T> {
        /**
         * Stays null until a callback fires; tests poll it.
         */
        String result;

        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(T response) {
            // A success is stored as "ok|" plus the response's toString, for example "ok|[]" for
            // an empty list.
            result = "ok|" + response;
        }

        @Override
        public void onFailure(String code, String message) {
            // A failure is stored as "code|message", with the code passed as given, even if it is
            // empty.
            result = code + "|" + message;
        }
    }

    private String outcome(Throwable error) {
        Recorder<Object> recorder = new Recorder<>();
        // Feeds the error straight into subscriberGson, so only the error mapping is tested and no
        // request is made.
        new RxApiRequest().subscriberGson(Observable.<RxApiResult<Object>>error(error), false, recorder);
        Waits.until(() -> recorder.result != null);
        return recorder.result;
    }

    @Test
    public void errorsBecomeCodes() {
        String network = RxApiRequest.ERROR_NETWORK_TEXT;
        // Unknown host, timeout, TLS handshake failure and any other IO error each get their own
        // negative code with the same network message. An HTTP error keeps its status as the code.
        // An RxApiException passes its code and message through. Any other exception gives an
        // empty code and the exception's toString.
        assertEquals("-10001|" + network, outcome(new UnknownHostException()));
        assertEquals("-10003|" + network, outcome(new SocketTimeoutException()));
        assertEquals("-10006|" + network, outcome(new SSLHandshakeException("bad")));
        assertEquals("-10005|" + network, outcome(new IOException()));
        assertEquals("404|" + network, outcome(new HttpException(Response.error(404, ResponseBody.create(MediaType.parse("text/plain"), "")))));
        assertEquals("401|wrong token", outcome(new RxApiException("401", "wrong token")));
        assertEquals("|java.lang.IllegalStateException: x", outcome(new IllegalStateException("x")));

        // A result that does arrive but carries code 500 is still a failure, reported with the
        // result's own code and message.
        RxApiResult<Object> refused = new RxApiResult<>();
        refused.code = 500;
        refused.message = "refused";
        Recorder<Object> recorder = new Recorder<>();
        new RxApiRequest().subscriberGson(Observable.just(refused), false, recorder);
        Waits.until(() -> recorder.result != null);
        assertEquals("500|refused", recorder.result);
    }

    @Test
    public void requestsAreSignedAndTheCacheMarkerIsStripped() {
        RxApiRequest request = new RxApiRequest();
        Recorder<Object> posted = new Recorder<>();
        // The favorite call is posted, and its sign header must be the MD5 of the assertion's
        // fixed leading text and the values 99, false, 3 and 12, joined by "&" in that order.
        request.subscriberGson(request.api(baseUrl, false).favorite(3, 12, 99, false), false, posted);
        Waits.until(() -> posted.result != null);
        String host = "127.0.0.1:" + server.getAddress().getPort();
        assertEquals("POST /api/sns/favorite host=" + host + " sign=" + StringUtils.md5("abcdef&99&false&3&12"), seen.get(0));

        // Of the two cached calls, only the first reaches the server and the second is answered
        // from the cache, so three requests are recorded in all.
        for (int i = 0; i < 2; i++) {
            Recorder<java.util.List<com.jaltenia.app.model.Score>> cached = new Recorder<>();
            request.subscriberGson(request.api(baseUrl, true).getScoreList(12, 1, 20), false, cached);
            Waits.until(() -> cached.result != null);
            assertEquals("ok|[]", cached.result);
        }
        Recorder<java.util.List<com.jaltenia.app.model.Score>> forced = new Recorder<>();
        // The same call without caching reaches the server again.
        request.subscriberGson(request.api(baseUrl, false).getScoreList(12, 1, 20), false, forced);
        Waits.until(() -> forced.result != null);

        assertEquals(3, seen.size());
        assertEquals("GET /api/score/list?uid=12&pageNo=1&pageSize=20 host=" + host + " sign=" + StringUtils.md5("abcdef&1&20&12"), seen.get(1));
        // The cached and uncached requests arrive identical, Host included, so the cache marker
        // never reaches the server.
        assertEquals(seen.get(1), seen.get(2));

        // Only the host loses the marker; a value with the marker's text is sent as it is.
        Recorder<java.util.List<com.jaltenia.app.model.Album>> found = new Recorder<>();
        // This is the first cached search, so it reaches the server as the fourth request with its
        // keyword unchanged.
        request.subscriberGson(request.api(baseUrl, true).search("cache.story", 1, 20), false, found);
        Waits.until(() -> found.result != null);
        assertEquals("GET /api/audio/search?keywords=cache.story&pageNo=1&pageSize=20 host=" + host
                + " sign=" + StringUtils.md5("abcdef&cache.story&1&20"), seen.get(3));
    }

    @Test
    public void loginAndVerifyCodePostTheirFields() {
        RxApiRequest request = new RxApiRequest();
        Recorder<com.jaltenia.app.model.User> login = new Recorder<>();
        // Login and verifyCode are both posted, and each sign covers the call's two values in the
        // order the assertions give.
        request.subscriberGson(request.api(baseUrl, false).userLogin("ann", "secret"), false, login);
        Waits.until(() -> login.result != null);
        Recorder<Object> verify = new Recorder<>();
        request.subscriberGson(request.api(baseUrl, false).verifyCode("ann@example.org", "1234"), false, verify);
        Waits.until(() -> verify.result != null);
        String host = "127.0.0.1:" + server.getAddress().getPort();
        assertEquals("POST /user/login host=" + host + " sign=" + StringUtils.md5("abcdef&secret&ann"), seen.get(0));
        assertEquals("POST /api/app/verifyCode host=" + host + " sign=" + StringUtils.md5("abcdef&ann@example.org&1234"), seen.get(1));
    }
}
