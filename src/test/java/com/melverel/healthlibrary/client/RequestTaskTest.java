/*
 * Runs RequestTask against a local HttpServer that records each request and always replies with
 * code 1. The encoder hook maps each index to a URL, and the parser hook turns the reply into a
 * BaseBean. Each run sends index, reqtype and city, waits on the main looper until the handler has
 * a message and checks that no second one arrives. An unresolvable URL, a refused URL and an index
 * whose parse yields null cover the failure codes. tearDown clears the hooks so that no later test
 * inherits them.
 */
package com.melverel.healthlibrary.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.melverel.healthlibrary.bean.BaseBean;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * RequestTask: the index picks the URL, reqtype picks GET / form POST and neither is sent; the
 * reply reaches the handler as what 1 (arg1 = index), failures as 2 (unknown host), 3 (no bean)
 * and 4 (network).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RequestTaskTest {

    private HttpServer server;
    /**
     * One entry per request the server received, as method, URI and body, in the order they
     * arrived.
     */
    private final List<String> seen = new ArrayList<String>();
    /**
     * Copies of the handler's messages, cleared at the start of each run.
     */
    private final List<Message> messages = new ArrayList<Message>();
    private final Map<String, String> urls = new HashMap<String, String>();
    /**
     * Sent as the city parameter; tests change it to check the encoding.
     */
    private String city = "abc";
    /**
     * When set, run sends a multipart request with these paths as filedata parts.
     */
    private String[] files;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The looper recycles msg after handleMessage returns, so a copy is kept.
            Message copy = new Message();
            copy.copyFrom(msg);
            messages.add(copy);
        }
    };

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws java.io.IOException {
                InputStream in = ex.getRequestBody();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buf = new byte[512];
                // Reads the whole body, which is empty for a GET.
                for (int n; (n = in.read(buf)) > 0;) {
                    body.write(buf, 0, n);
                }
                seen.add(ex.getRequestMethod() + " " + ex.getRequestURI() + " " + body.toString("UTF-8"));
                byte[] reply = "{\"code\":\"1\"}".getBytes("UTF-8");
                // The content length is the exact byte count of the UTF-8 reply.
                ex.sendResponseHeaders(200, reply.length);
                OutputStream out = ex.getResponseBody();
                out.write(reply);
                out.close();
            }
        });
        server.start();
        final String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
        // Binding a socket and then closing it leaves a port with no listener, so a connection to
        // it is refused.
        ServerSocket closed = new ServerSocket(0);
        final String refused = "http://127.0.0.1:" + closed.getLocalPort() + "/api";
        closed.close();
        urls.put("5", base + "5");
        urls.put("6", base + "6");
        urls.put("7", base + "7");
        // The .invalid domain never resolves, which gives an unknown host.
        urls.put("8", "http://no-such-host.invalid/api8");
        urls.put("9", refused);
        // This URL already has a query, so the city parameter must be appended after &.
        urls.put("10", base + "10?code=js");
        ClientHooks.setRequestEncoder(new RequestEncoder() {
            @Override
            public String encode(String index) {
                return urls.get(index);
            }
        });
        ClientHooks.setResponseParser(new ResponseParser() {
            @Override
            public BaseBean parse(String content, int index) {
                // index 7 stands for an answer no bean reads
                return index == 7 ? null : new BaseBean(content.contains("\"1\"") ? "1" : "0");
            }
        });
    }

    @After
    public void tearDown() {
        server.stop(0);
        // Clearing the static hooks keeps later tests from reaching this stopped server.
        ClientHooks.setRequestEncoder(null);
        ClientHooks.setResponseParser(null);
    }

    private Message run(RequestTask task, String index, String reqtype) throws Exception {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("index", index);
        params.put("reqtype", reqtype);
        params.put("city", city);
        messages.clear();
        if (files != null) {
            task.startMultipart(params, files, "filedata");
        } else {
            task.start(params);
        }
        // Polls up to 200 times 25 ms, about 5 seconds, idling the main looper so that posted
        // messages are delivered.
        for (int i = 0; i < 200 && messages.isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A short extra wait and idle lets a stray second message show up before exactly one is
        // asserted.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, messages.size());
        return messages.get(0);
    }

    private RequestTask newTask() {
        return new RequestTask(RuntimeEnvironment.getApplication(), handler);
    }

    @Test
    public void indexAndReqtypeRouteTheRequestAndTheBeanReachesTheHandler() throws Exception {
        Message get = run(newTask(), "5", "1");
        assertEquals(1, get.what);
        assertEquals(5, get.arg1);
        assertEquals("1", ((BaseBean) get.obj).getCode());

        Message post = run(newTask(), "6", "2");
        assertEquals(1, post.what);
        assertEquals(6, post.arg1);

        // A GET puts only city in the query; the trailing space stands for the empty body.
        assertEquals("GET /api5?city=abc ", seen.get(0));
        assertTrue(seen.get(1), seen.get(1).startsWith("POST /api6 "));
        assertTrue(seen.get(1), seen.get(1).contains("city=abc"));
        // index and reqtype only steer the request and are never sent.
        assertFalse(seen.get(1), seen.get(1).contains("reqtype") || seen.get(1).contains("index"));
    }

    @Test
    public void spacesAndChineseTextReachTheServerIntactInTheQueryAndInMultipartParts() throws Exception {
        city = "Hong Kong 香港";
        assertEquals(1, run(newTask(), "10", "1").what);
        // The space becomes + and the Chinese text is percent-encoded as UTF-8 bytes.
        assertEquals("GET /api10?code=js&city=Hong+Kong+%E9%A6%99%E6%B8%AF ", seen.get(0));

        File pic = new File(Files.createTempDirectory("pic").toFile(), "血压.jpg");
        Files.write(pic.toPath(), "picture".getBytes("UTF-8"));
        files = new String[] { pic.getPath() };
        assertEquals(1, run(newTask(), "6", "2").what);
        // The file name keeps its Chinese characters.
        assertTrue(seen.get(1), seen.get(1).contains("filename=\"血压.jpg\""));
        // Values in multipart parts go out as raw UTF-8, without URL encoding.
        assertTrue(seen.get(1), seen.get(1).contains("\r\n\r\nHong Kong 香港\r\n"));
    }

    @Test
    public void failuresReachTheHandlerAsCodes2To4() throws Exception {
        // An unknown host gives what 2.
        assertEquals(2, run(newTask(), "8", "2").what);
        // A refused connection gives 4.
        assertEquals(4, run(newTask(), "9", "2").what);
        Message noBean = run(newTask(), "7", "2");
        assertEquals(3, noBean.what);
        // A missing bean gives 3 and still carries the index in arg1.
        assertEquals(7, noBean.arg1);
    }
}
