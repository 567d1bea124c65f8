/*
 * Holds one session as public fields. startTime is 0 while the session is not being timed.
 * stopTiming zeroes it and tells SessionTracker, and restoreTiming reads SessionTracker's stored
 * start time. isRestorable treats any stored value above zero as a session to resume.
 */
package unnamed;

import com.qihoo.freewifi.Application;

/**
 * The signed-in use of one network: who, on which SSID, and since when.
 */
public class NetworkSession {
    public String account;
    public String ssid;
    public String extra;
    public long accountCreatedTime;
    public boolean heartbeatForced;
    public long startTime;

    public boolean isHeartbeatForced() {
        return heartbeatForced;
    }

    /**
     * Wall-clock milliseconds; SessionTracker is not told of this start.
     */
    public void startTiming() {
        startTime = System.currentTimeMillis();
    }

    public void stopTiming() {
        startTime = 0;
        SessionTracker.onTimingStopped(Application.getInstance());
    }

    /**
     * Takes up the start time of the session that was running before.
     */
    public void restoreTiming() {
        startTime = SessionTracker.getStartTime(Application.getInstance());
    }

    public static boolean isRestorable() {
        return SessionTracker.getStartTime(Application.getInstance()) > 0;
    }
}
