/*
 * A serializable data holder for one heartbeat record: the account and SSID, a rate, and several
 * timestamps. It has no logic of its own.
 */
package unnamed;

import java.io.Serializable;

/**
 * One heartbeat record per SSID, as HeartbeatManager stores it.
 */
public class HeartbeatInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String account;
    public String ssid;
    public String extra;
    public int rate;
    public int hbSrc;
    public long lastHeartbeatTime;
    public long startHeartbeatTime;
    public long startHeartbeatNanoTime;
    public long logonCardCacheTime;
    public long accountCreatedTime;

    /**
     * The no-argument constructor leaves every field null or zero.
     */
    public HeartbeatInfo() {
    }

    public HeartbeatInfo(String account, String ssid, int rate) {
        this.account = account;
        this.ssid = ssid;
        this.rate = rate;
    }
}
