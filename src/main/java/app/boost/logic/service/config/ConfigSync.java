/*
 * Keeps the remote config JSON in memory and in SharedPreferences. The constructor loads the
 * stored copy, and sync replaces it whenever a valid document is fetched. Fetches run one at a
 * time on a single daemon thread. A successful body is parsed there, then posted to the main
 * thread, where onConfigReceived stores it and notifies the listeners.
 */
package app.boost.logic.service.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import common.lib.core.api.Manager;
import common.lib.core.impl.BaseObservable;
import lib.core.config.remote.api.RemoteConfig;
import lib.core.net.NetworkConfig;

/**
 * Fetches the remote config from the backend (host + configPath) and keeps it, also for the next
 * start (the locator's RemoteConfig); listeners run on the main thread when a new config arrives.
 */
public class ConfigSync extends BaseObservable<Runnable> implements RemoteConfig, Manager {
    private static final String TAG = "ConfigSync";
    private static final String PREFS = "remote_config";
    private static final String KEY = "config";
    /**
     * One thread, so overlapping sync calls run one after another.
     */
    private static final ExecutorService FETCHER = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "config-sync");
        thread.setDaemon(true);
        return thread;
    });

    private final SharedPreferences prefs;
    /**
     * Null until a stored or fetched config exists.
     */
    protected JSONObject configJson;

    public ConfigSync(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        try {
            String kept = prefs.getString(KEY, null);
            configJson = kept == null ? null : new JSONObject(kept);
        } catch (Exception e) {
            configJson = null;
        }
    }

    /** Fetches the config in the background; an unreachable backend leaves the kept one. */
    public Future<?> sync() {
        // The URL is resolved on the caller's thread; a null URL turns the task into a no-op.
        final String url = NetworkConfig.url(NetworkConfig.configPath);
        final Handler main = new Handler(Looper.getMainLooper());
        return FETCHER.submit(() -> {
            if (url == null) {
                return;
            }
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                // At most 3 s to connect and 5 s of waiting between reads.
                connection.setConnectTimeout(3000);
                connection.setReadTimeout(5000);
                // An HTTP error status makes getInputStream throw, so only successful bodies reach
                // the parser.
                try (InputStream in = connection.getInputStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    // A body that is not a JSON object throws here, and the config already kept
                    // stays in place.
                    JSONObject json = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
                    // Posted so configJson and the listeners change only on the main thread.
                    main.post(() -> onConfigReceived(json));
                } finally {
                    connection.disconnect();
                }
            } catch (Exception e) {
                Log.w(TAG, "no config from " + url + ": " + e);
            }
        });
    }

    @Override
    public JSONObject getConfigJson() {
        return configJson;
    }

    /** Keeps a newly received config and tells the listeners. */
    protected void onConfigReceived(JSONObject json) {
        configJson = json;
        // apply writes the copy for the next start asynchronously.
        prefs.edit().putString(KEY, json.toString()).apply();
        notifyListeners(Runnable::run);
    }
}
