/*
 * Static, mutable backend settings shared by the whole app, plus url, which joins a chosen host
 * and a path.
 */
package lib.core.net;

import android.content.Context;
import android.text.TextUtils;

import com.smart.clean.phone.boost.app.R;

import app.boost.logic.service.ServiceLocator;

/**
 * Endpoints of the app's backend, set by the application at start.
 */
public class NetworkConfig {
    /** System property naming the backend's machine (host[:port]); it overrides the backend_host resource. */
    public static final String HOST_PROPERTY = "backend.host";

    /**
     * Last-resort host for url, after the system property and the resource.
     */
    public static String host;
    public static String secret;
    public static String configPath;
    public static String countryPath;
    public static String logPath;
    public static String crashPath;
    public static String region;
    public static boolean debug;

    /**
     * The URL of a backend path. The setting backend.host (the system property, else the app's
     * backend_host resource) names the machine; host is used when neither is set. Null when there
     * is no path or no machine.
     */
    public static String url(String path) {
        String server = System.getProperty(HOST_PROPERTY);
        Context context = ServiceLocator.getContext();
        // The resource is read only when a context exists; an empty resource string falls through
        // to host.
        if (TextUtils.isEmpty(server) && context != null) {
            server = context.getString(R.string.backend_host);
        }
        if (TextUtils.isEmpty(server)) {
            server = host;
        }
        if (TextUtils.isEmpty(server) || path == null) {
            return null;
        }
        return (server.startsWith("http://") || server.startsWith("https://") ? server : "http://" + server) + path;
    }
}
