/*
 * Holds the web activity page address.
 */
package unnamed;

/**
 * Address of the web activity page; Application.loadDebugConfig points it at the debug web host.
 */
public class ActivityConfig {
    /**
     * Computed once, when the class is first used, from ApiClient.webUrl at that moment.
     */
    public static String activityUrl = ApiClient.webUrl + "activity/newyear2015";

    private ActivityConfig() {
    }
}
