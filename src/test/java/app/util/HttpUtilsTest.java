/*
 * Checks HttpUtils.fetchString against a JDK HttpServer on a free local port, started before each
 * test and stopped after it. /login sets a cookie, /echo replies with the Cookie header it
 * received, and any other path gives 404. Together these show that cookies are kept per host and
 * that errors give null.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpUtilsTest {
    private HttpServer server;
    private int port;

    /**
     * Sending the exact body length makes the response fixed-length rather than chunked.
     */
    private static void answer(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, which is read back after start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/login")) {
                exchange.getResponseHeaders().add("Set-Cookie", "session=abc; Path=/");
                answer(exchange, 200, "ok");
            } else if (path.equals("/echo")) {
                String cookie = exchange.getRequestHeaders().getFirst("Cookie");
                answer(exchange, 200, "cookie=" + cookie);
            } else {
                answer(exchange, 404, "missing");
            }
        });
        server.start();
        port = server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void fetchesStringsAndSendsBackCookiesPerHost() {
        assertEquals("ok", HttpUtils.fetchString("http://127.0.0.1:" + port + "/login"));
        // The cookie set by /login is sent back to the same host.
        assertEquals("cookie=session=abc", HttpUtils.fetchString("http://127.0.0.1:" + port + "/echo"));
        assertEquals("cookie=null", HttpUtils.fetchString("http://localhost:" + port + "/echo"));
    }

    @Test
    public void notFoundAndUnreachableGiveNull() {
        // Emptying the pool first means the idle count below reflects only this request.
        HttpUtils.HTTP_CLIENT.connectionPool().evictAll();
        assertNull(HttpUtils.fetchString("http://127.0.0.1:" + port + "/nothing"));
        // the error response is closed, so its connection is back in the pool
        assertEquals(1, HttpUtils.HTTP_CLIENT.connectionPool().idleConnectionCount());
        // With the server stopped, the request fails and must also give null.
        server.stop(0);
        assertNull(HttpUtils.fetchString("http://127.0.0.1:" + port + "/echo"));
    }
}
