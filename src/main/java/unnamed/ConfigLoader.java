/*
 * Starts the configuration fetch through ApiClient, passing it a null argument.
 */
package unnamed;

/**
 * Loads the network configuration from the server (the API address it names).
 */
public class ConfigLoader {

    public static void load() {
        ApiClient.fetchConfig(null);
    }
}
