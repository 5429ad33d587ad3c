package base.util;

import android.util.Log;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lib.common.utils.JsonUtil;
import lib.core.net.NetworkConfig;

/**
 * Analytics event log: one event is a category, an action and optional parameters. Each event goes
 * to the debug log and, in the background and in order, to the backend (host + logPath); an event
 * the backend does not take is dropped.
 */
public class LogUtil {
    private static final String TAG = "Event";
    private static final ExecutorService SENDER = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "event-log");
        thread.setDaemon(true);
        return thread;
    });

    public static void logEvent(String category, String action, JSONObject params) {
        Log.d(TAG, category + "/" + action + (params == null ? "" : " " + params));
        final String url = NetworkConfig.url(NetworkConfig.logPath);
        if (url == null) {
            return;
        }
        JSONObject event = new JSONObject();
        JsonUtil.put(event, "category", category);
        JsonUtil.put(event, "action", action);
        JsonUtil.put(event, "params", params);
        JsonUtil.put(event, "time", System.currentTimeMillis());
        final byte[] body = event.toString().getBytes(StandardCharsets.UTF_8);
        SENDER.execute(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(3000);
                connection.setReadTimeout(5000);
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
                connection.getResponseCode();
                connection.disconnect();
            } catch (Exception e) {
                Log.w(TAG, "event not sent to " + url + ": " + e);
            }
        });
    }
}
