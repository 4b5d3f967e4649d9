/*
 * Fetches a slot's call interval from the ad server in one blocking HTTP GET and keeps the answer
 * in the public response field. init must come first, since it supplies the Context and AdData
 * that request builds its encrypted query from. request then opens the connection, reads the JSON
 * body and wraps its call_interval text in a Response. Any failure leaves response null, so a
 * caller reads response after request returns and treats null as no interval.
 */
package app.ad.cache.request;

import android.content.Context;
import android.util.Log;

import app.ad.AdLog;
import app.ad.ServerConfig;
import app.ad.cache.AdRequestBuilder;

import com.mmc.man.data.AdData;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Asks the ad server at ServerConfig.baseUrl how long a slot waits before its next ad call:
 * GET {baseUrl}/call_interval.adsvc/?m_i={encrypted query}&e_version=2, answered with JSON such as
 * {"call_interval":"30"} (seconds). Blocks, so it runs off the main thread.
 */
public class AdCallNextTimeRequest {
    /**
     * Applies separately to connecting and to reading, 10 s each.
     */
    private static final int TIMEOUT_MS = 10000;

    private Context context;
    private AdData adData;

    /**
     * The server's answer, or null when there was none.
     */
    public Response response = null;

    public static class Response {
        private final String callInterval;

        public Response(String callInterval) {
            this.callInterval = callInterval;
        }

        /**
         * The interval in seconds as text, null when the answer has none.
         */
        public String getCallInterval() {
            return callInterval;
        }
    }

    public void init(Context context, AdData adData) {
        this.context = context;
        this.adData = adData;
    }

    public void request() {
        // Cleared first so that a failed call doesn't leave the previous answer in place.
        response = null;
        HttpURLConnection connection = null;
        try {
            String query = new AdRequestBuilder(context, adData).buildEncryptedQuery(null, null, false);
            // The query is CryptoUtil's URL-safe Base64 text, so it goes into the URL without
            // escaping.
            URL url = new URL(ServerConfig.baseUrl + "/call_interval.adsvc/?m_i=" + query + "&e_version=2");
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            int code = connection.getResponseCode();
            // A non-200 answer, such as a 404, is logged and leaves response null.
            if (code != HttpURLConnection.HTTP_OK) {
                AdLog.error("AdCallNextTimeRequest.request : HTTP " + code);
                return;
            }
            JSONObject json = new JSONObject(read(connection.getInputStream()));
            // optString with a null fallback gives null when the key is absent, and turns a
            // numeric value such as 30 into "30".
            response = new Response(json.optString("call_interval", null));
            AdLog.debug("AdCallNextTimeRequest call_interval : " + response.getCallInterval());
        } catch (Exception e) {
            // Any failure lands here with response still null, whether a bad URL, an I/O error or
            // a body that isn't JSON.
            AdLog.error("AdCallNextTimeRequest.request : " + Log.getStackTraceString(e));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws Exception {
        // try-with-resources closes the stream even when a read fails. The whole body is collected
        // before decoding, so a multi-byte UTF-8 character split across two buffers still decodes
        // correctly.
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = stream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }
}
