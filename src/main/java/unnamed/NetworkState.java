/*
 * Three network states, with no data or behaviour of their own.
 */
package unnamed;

public enum NetworkState {
    INIT,
    G3WLAN,
    WIFIIN
}
