/*
 * A plain data holder with public fields and no logic. It carries the access point's identity and
 * location as strings, plus errPassword, failReason, status and a numeric latitude and longitude.
 */
package unnamed;

/**
 * A failed connection, reported by AsyncApiHelper.sendFailInfo and stored when the report fails.
 */
public class FailedWifiRecord {

    public static class ApInfo {
        public String mac;
        public String ssid;
        public String password;
        public String latitude;
        public String longitude;
        public String altitude;
    }

    public ApInfo apInfo;
    public String errPassword;
    public String failReason;
    public int status;
    public double latitude;
    public double longitude;
}
