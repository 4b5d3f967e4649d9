// Stand-in for the ad server (not to be had here): a small HTTP server on this machine's loopback
// that answers the call-interval request of app.ad with the interval it was started with. Point
// app.ad.ServerConfig.baseUrl at baseUrl() to use it.
package adserver;

import app.ad.CryptoUtil;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class LocalAdServer {
    private final HttpServer server;
    private final int callIntervalSeconds;

    private LocalAdServer(int callIntervalSeconds) throws IOException {
        this.callIntervalSeconds = callIntervalSeconds;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/call_interval.adsvc", this::answerCallInterval);
        server.start();
    }

    /**
     * Starts a server on a free loopback port that answers every valid call-interval request with
     * callIntervalSeconds.
     */
    public static LocalAdServer start(int callIntervalSeconds) throws IOException {
        return new LocalAdServer(callIntervalSeconds);
    }

    public String baseUrl() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * GET /call_interval.adsvc/?m_i={encrypted query}&e_version=2: 200 with
     * {"call_interval":"N"} when m_i decrypts, else 400.
     */
    private void answerCallInterval(HttpExchange exchange) throws IOException {
        String encrypted = null;
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("m_i=")) {
                    encrypted = pair.substring(4);
                }
            }
        }
        int status = 200;
        String body = "{\"call_interval\":\"" + callIntervalSeconds + "\"}";
        try {
            CryptoUtil.decrypt(encrypted, false);
        } catch (Exception e) {
            status = 400;
            body = "{\"error\":\"bad m_i\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
