/*
 * SessionManager calls these on a copy of its listener list, so a listener may remove itself while
 * it is being notified.
 */
package unnamed;

/**
 * Told by SessionManager of the signed-in user: the figures loaded, a failed load, a sign-in or
 * account change, and a logout.
 */
public interface SessionListener {
    void onShareInfoLoaded(ShareInfo shareInfo);

    void onError(String msg);

    void onLogout();

    void onShareInfoChanged(ShareInfo shareInfo, boolean success);
}
