// Stand-in for the DataEye analytics server: a JDK HttpServer on this machine that keeps each posted event batch and answers an EventResponse.
package example.analytics;

import com.google.gson.Gson;
import com.ixtafen.lib.dataeye.msg.EventRequest;
import com.ixtafen.lib.dataeye.msg.EventResponse;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Serves POST /GLTV/bq/BqEventServlet?key=... on port 7018 of the loopback address. A batch for
 * the app key it serves is kept; another key or a body that is no event list gets CODE_FAIL.
 */
public final class AnalyticsServer {
    public static final int PORT = 7018;

    public final List<EventRequest[]> batches = new CopyOnWriteArrayList<>();
    private final String appKey;
    private final HttpServer server;

    public AnalyticsServer(String appKey) throws IOException {
        this.appKey = appKey;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext("/GLTV/bq/BqEventServlet", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        EventResponse response = new EventResponse();
        String query = "&" + exchange.getRequestURI().getQuery() + "&";
        try (InputStreamReader body = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            EventRequest[] batch = new Gson().fromJson(body, EventRequest[].class);
            if (!"POST".equals(exchange.getRequestMethod()) || !query.contains("&key=" + appKey + "&")) {
                response.setErrMsg("unknown app key");
            } else if (batch == null) {
                response.setErrMsg("no events");
            } else {
                batches.add(batch);
            }
        } catch (RuntimeException e) {
            response.setErrMsg(e.toString());
        }
        if (response.getErrMsg() != null) {
            response.setResultCode(EventResponse.CODE_FAIL);
        }
        byte[] answer = new Gson().toJson(response).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }
}
