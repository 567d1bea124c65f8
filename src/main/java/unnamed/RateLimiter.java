/*
 * Counts check starts in a queue of elapsed-realtime stamps. Stamps older than the period are
 * dropped before the count is compared with maxCount, and a single holder field allows one check
 * at a time. Every method locks on the limiter.
 */
package unnamed;

import android.os.SystemClock;

import java.util.LinkedList;

/**
 * Lets the service's status check run at most maxCount times in periodMinutes, and one at a
 * time: a check holds the limiter from tryAcquire until release.
 */
public class RateLimiter {
    private final String name;
    private final long periodMillis;
    private final int maxCount;
    private final LinkedList<Long> starts = new LinkedList<Long>();
    private Object holder;

    public RateLimiter(String name, int periodMinutes, int maxCount) {
        this.name = name;
        // The long factor keeps the product out of int arithmetic; for example, 30 minutes gives
        // 1800000 ms.
        this.periodMillis = periodMinutes * 60 * 1000L;
        this.maxCount = maxCount;
    }

    public synchronized boolean isLimited() {
        long now = SystemClock.elapsedRealtime();
        // Stamps are kept in start order, so pruning from the front stops at the first stamp still
        // inside the window.
        while (!starts.isEmpty() && now - starts.getFirst() >= periodMillis) {
            starts.removeFirst();
        }
        // Example: with maxCount 3, a 10-minute period and starts at 0, 2 and 9 min, at 11 min the
        // first stamp drops, leaving size 2, so it is not limited.
        return starts.size() >= maxCount;
    }

    /** Returns 1 when the holder may run its check now, 0 when one is running or the limit is reached. */
    public synchronized int tryAcquire(Object holder) {
        if (this.holder != null || isLimited()) {
            Logger.debug("RateLimiter", name + " busy or limited");
            return 0;
        }
        this.holder = holder;
        // A start is counted when the slot is acquired, so a check counts even if it is released
        // at once.
        starts.addLast(SystemClock.elapsedRealtime());
        return 1;
    }

    public synchronized void release() {
        // Frees the slot no matter who calls it; the holder object is not compared.
        holder = null;
    }
}
