/*
 * Exercises the API client against two servers: the ApiServerRule server, used while
 * ApiClient.apiUrl is left alone, and a local recording HttpServer started for each test, which a
 * test points ApiClient.apiUrl at when it needs replies the rule's server never gives. The
 * recording server stores every request as {path, raw query, form body} in hits. It answers with
 * whatever status, content type and body the test set beforehand, except that a User.getConfig
 * query always gets an errno 0 reply. Asynchronous calls report into a Result, and await polls
 * through the rule until errno is set. EncryptedStringRequest parsing and HttpDispatcher are also
 * driven directly.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.volley.NetworkResponse;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.ApiServerRule;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    @Rule
    public ApiServerRule server = new ApiServerRule();

    /** A recording server for the replies the API server never gives: {path, query, form} per request. */
    private HttpServer http;
    private String base;
    /**
     * Filled by the server's handler thread and read by the test thread, hence the copy-on-write
     * list.
     */
    private final List<String[]> hits = new CopyOnWriteArrayList<String[]>();
    /**
     * Volatile because the handler thread reads status, type and body while the test thread sets
     * them before each call.
     */
    private volatile int status = 200;
    private volatile String type = "application/json";
    private volatile String body = "";

    /**
     * Holds the outcome of one API call: errno stays null until either callback runs, which is
     * what await waits for. onError leaves response null, so a test can tell a failure from a
     * success by it.
     */
    static class Result implements ApiCallback {
        volatile Integer errno;
        volatile ApiResponse response;

        public void onSuccess(ApiResponse r) {
            response = r;
            // errno is written after response, so once await sees errno set, response is already
            // visible through the volatile ordering.
            errno = r.errno;
        }

        public void onError(int e, String m) {
            errno = e;
        }
    }

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, and a backlog of 0 takes the system default.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", ex -> {
            // The raw query is recorded still percent-encoded, exactly as the client sent it, so
            // two requests can be compared string for string.
            String query = ex.getRequestURI().getRawQuery();
            hits.add(new String[] {ex.getRequestURI().getPath(), query,
                    new String(ex.getRequestBody().readAllBytes(), "UTF-8")});
            // User.getConfig always succeeds so the session retry can get its config; every other
            // method gets the test's body.
            byte[] out = (query.contains("method=User.getConfig") ? "{\"errno\":0,\"data\":{}}" : body)
                    .getBytes("UTF-8");
            ex.getResponseHeaders().set("Content-Type", type);
            // The length is the byte count of out, not the character count, since the UTF-8 text
            // can take more bytes than characters.
            ex.sendResponseHeaders(status, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        http.start();
        // base keeps the endpoint path /intf.php, which the tests check arrives unchanged.
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/intf.php";
    }

    @After
    public void tearDown() {
        // Stopped with no delay so each test's server and port are gone before the next setUp.
        http.stop(0);
    }

    private Result await(Result r) throws Exception {
        // Waits through the rule's waitFor until either callback has run; if errno is still null
        // when waitFor gives up, the assertion fails the test.
        assertTrue(server.waitFor(() -> r.errno != null, 10000));
        return r;
    }

    @Test
    public void reportWifiGoesToTheApiServerAndReturnsItsAnswer() throws Exception {
        // A fresh server answers 1002 until the device fetched User.getConfig: the call goes through anyway.
        Result r = new Result();
        // apiUrl is left as it is, so the request goes to the rule's server, which is expected to
        // echo the MAC lowercased with report set to 1.
        AsyncApiHelper.reportWifi("AA:BB:CC:00:11:22", "咖啡店", "密码错误", r);
        await(r);

        assertEquals(0, (int) r.errno);
        JSONObject data = (JSONObject) r.response.data;
        assertEquals("aa:bb:cc:00:11:22", data.getString("mac"));
        assertEquals(1, data.getInt("report"));
        assertEquals("http://127.0.0.1:" + server.getPort() + "/intf.php", ApiClient.apiUrl);
    }

    @Test
    public void sessionInvalidFetchesConfigAndRetriesOnce() throws Exception {
        // Every reply from this server except User.getConfig is 1002, so the expected path is: the
        // call, a User.getConfig fetch, one retry with the same query, then 1002 is given up on,
        // making three hits.
        ApiClient.apiUrl = base;
        body = "{\"errno\":1002,\"errmsg\":\"会话已失效\"}";
        Result r = new Result();
        AsyncApiHelper.reportWifi("AA:BB:CC:00:11:22", "咖啡店", "密码错误", r);
        await(r);

        assertEquals(1002, (int) r.errno);
        assertEquals(3, hits.size());
        assertTrue(hits.get(0)[1].startsWith("method=Wifi.report&m2="));
        assertTrue(hits.get(1)[1].startsWith("method=User.getConfig&m2="));
        // The retry reuses the first query unchanged, m2 included.
        assertEquals(hits.get(0)[1], hits.get(2)[1]);
        assertEquals("/intf.php", hits.get(0)[0]);
        // The first form pair is params= followed by URL-encoded ciphertext; substring(7) drops
        // the seven characters of "params=" before it is decoded and decrypted with the method
        // name as key.
        String form = hits.get(0)[2].split("&")[0];
        assertTrue(form.startsWith("params="));
        JSONObject params = new JSONObject(CryptoUtil.decrypt(URLDecoder.decode(form.substring(7), "UTF-8"),
                "Wifi.report"));
        assertEquals("AA:BB:CC:00:11:22", params.getString("mac"));
        assertEquals("咖啡店", params.getString("ssid"));
        assertEquals("密码错误", params.getString("reason"));
    }

    @Test
    public void htmlReplyGivesMinus302() throws Exception {
        ApiClient.apiUrl = base;
        // An HTML page where JSON is expected must map to -302 with no retry, so only one request
        // reaches the server.
        type = "text/html";
        body = "<html><body>请先登录</body></html>";
        Result r = new Result();
        AsyncApiHelper.getHotPoints("0", r);

        assertEquals(-302, (int) await(r).errno);
        assertEquals(1, hits.size());
    }

    @Test
    public void lobbyWithoutSomeSectionsStillReadsTheOthers() throws Exception {
        ApiClient.apiUrl = base;
        // Only the signin and video sections are present, and the strings "1", "3" and "7" are
        // expected to be read as true, "3" and 7.
        body = "{\"errno\":0,\"data\":{\"signin\":{\"done\":\"1\",\"day\":\"3\"},\"video\":{\"id\":\"7\"}}}";
        Result r = new Result();
        AsyncApiHelper.getLobbyMain("", r);

        LobbyData lobby = (LobbyData) await(r).response.data;
        assertTrue(lobby.signinDone);
        assertEquals("3", lobby.signinDay);
        assertEquals(7, lobby.videoId);
    }

    @Test
    public void failedFeedbackIsReportedEvenWhenNotSaved() throws Exception {
        ApiClient.apiUrl = base;
        // A 503 with an empty body makes the call fail, so onError runs and response stays null.
        status = 503;
        Result r = new Result();
        AsyncApiHelper.sendFailInfo(new java.util.ArrayList<FailedWifiRecord>(), false, r);

        assertNull(await(r).response);
    }

    @Test
    public void encryptedReplyWithoutCharsetKeepsItsText() {
        String text = "{\"ssid\":\"咖啡馆 WiFi\"}";
        // A NetworkResponse built from bytes alone has no Content-Type header and so no charset,
        // yet the non-ASCII text must come back intact.
        EncryptedStringRequest request = new EncryptedStringRequest(0, base, null, null);
        byte[] reply = CryptoUtil.encrypt(text).getBytes();
        assertEquals(text, request.parseNetworkResponse(new NetworkResponse(reply)).result);
    }

    /**
     * Sends one request and blocks up to 10 seconds on the latch; the result is "ok " plus the
     * body on success, or the errno plus the body on error. The one-element array lets the
     * anonymous callbacks hand the value back.
     */
    private String send(HttpDispatcher dispatcher) throws Exception {
        final String[] out = new String[1];
        final CountDownLatch done = new CountDownLatch(1);
        dispatcher.sendRequest(new HttpRequest(base + "?q=1", null) {
            public void onSuccess(String response) {
                out[0] = "ok " + response;
                done.countDown();
            }

            public void onError(int errno, String response) {
                out[0] = errno + " " + response;
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return out[0];
    }

    @Test
    public void httpDispatcherGivesBodyOn200And1003Otherwise() throws Exception {
        // Any non-200 status is expected to map to 1003 while still passing the body along; hits
        // then show that the path and the raw query q=1 were sent as given.
        HttpDispatcher dispatcher = HttpDispatcher.getInstance(RuntimeEnvironment.getApplication());
        body = "pong";
        assertEquals("ok pong", send(dispatcher));
        status = 503;
        body = "busy";
        assertEquals("1003 busy", send(dispatcher));
        assertEquals("/intf.php", hits.get(0)[0]);
        assertEquals("q=1", hits.get(1)[1]);
    }
}
