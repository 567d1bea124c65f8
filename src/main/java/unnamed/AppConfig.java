/*
 * Holds global flags and the distribution channel name, read by the rest of the app.
 */
package unnamed;

/**
 * Build and debug switches. debugUa and debugMiop are set from the debug file by
 * Application.loadDebugConfig.
 */
public class AppConfig {
    public static final boolean DEBUG = false;
    public static boolean debugUa = false;
    public static boolean debugMiop = false;
    // 渠道号
    public static String channel = "default";

    private AppConfig() {
    }
}
