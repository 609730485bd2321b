/*
 * Runs every feed request and statistics post, one at a time, on a single daemon worker thread.
 * request builds the URL on the caller's thread, then fetches and parses the page on the worker.
 * It maps the outcome to a code: the server's ret, or NETWORK or PARSE. It posts the callback to
 * the main looper: onSuccess for code 0, otherwise onError with the message and the parsed
 * response, if any.
 */
package app.feed.request;

import android.os.Handler;
import android.os.Looper;

import app.feed.core.ErrorCode;
import app.feed.params.RequestParams;
import app.feed.response.NewsResponse;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Talks to the feed server over HTTP on a worker thread; callbacks run on the main thread.
 */
public class RequestManager {
    private static final RequestManager INSTANCE = new RequestManager();

    /** The feed server's base URL: the system property feed.server.url, else this machine. */
    public String baseUrl = System.getProperty("feed.server.url", "http://127.0.0.1:8765");

    /**
     * One thread means requests and event posts run in the order submitted, never in parallel.
     * Daemon threads do not hold the process open.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "feed-request");
        thread.setDaemon(true);
        return thread;
    });

    public static RequestManager getInstance() {
        return INSTANCE;
    }

    public void request(RequestCallback callback, RequestParams params) {
        // Each present field adds its own & prefix and null fields add nothing. With category news
        // and every other field null, the URL ends in /feed?&category=news.
        String url = baseUrl + "/feed?" + query("category", params.category) + query("group", params.group)
                + query("scene", params.scene) + query("action", params.action) + query("feed_type", params.feedType)
                + query("extra", params.extra);
        executor.execute(() -> {
            NewsResponse response = null;
            int code;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                // NewsResponse.parse turns a body without ret into PARSE, so an unexpected body
                // still reaches onError.
                response = NewsResponse.parse(new JSONObject(read(connection.getInputStream())));
                code = response.ret;
            } catch (IOException e) {
                code = ErrorCode.NETWORK;
            } catch (JSONException e) {
                code = ErrorCode.PARSE;
            }
            // Copied into final locals because the main-thread lambda can capture only effectively
            // final values.
            NewsResponse result = response;
            int resultCode = code;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (resultCode == 0) {
                    callback.onSuccess(result);
                } else {
                    callback.onError(resultCode, ErrorCode.getMessage(resultCode), result);
                }
            });
        });
    }

    /** Sends a statistics event (JSON) to the feed server, off the main thread. */
    public void postEvent(String json) {
        executor.execute(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + "/stats").openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(json.getBytes(StandardCharsets.UTF_8));
                }
                // Reading the response waits for the server to answer; the body itself is unused.
                read(connection.getInputStream());
            } catch (IOException ignored) {
                // Statistics are best effort.
            }
        });
    }

    private static String query(String name, String value) {
        // Values are form-encoded, so a space becomes + and & becomes %26.
        return value == null ? "" : "&" + name + "=" + URLEncoder.encode(value, StandardCharsets.UTF_8);
    }

    private static String read(InputStream in) throws IOException {
        // try (in) closes the stream once it has been read, on success or failure.
        try (in) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
