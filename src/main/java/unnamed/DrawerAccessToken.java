package unnamed;

/**
 * Passed to DrawerHandler's public constructor; it carries nothing.
 */
public final class DrawerAccessToken {
}
