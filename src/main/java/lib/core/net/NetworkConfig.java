package lib.core.net;

/**
 * Endpoints of the app's backend, set by the application at start.
 */
public class NetworkConfig {
    public static String host;
    public static String secret;
    public static String configPath;
    public static String countryPath;
    public static String logPath;
    public static String crashPath;
    public static String region;
    public static boolean debug;
}
