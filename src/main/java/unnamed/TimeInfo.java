/*
 * Plain mutable holder; the fields carry no checks or derived values.
 */
package unnamed;

/**
 * The user's free online time from User.getInfo, in seconds.
 */
public class TimeInfo {
    public long remaining;
    public long total;
}
