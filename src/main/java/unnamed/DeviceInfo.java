/*
 * Static helpers over system services and preferences. setLocation writes each field of a fix as
 * its own string through PrefsUtil, and each getter reads one string back and parses it, with an
 * empty string as the default when none is stored.
 */
package unnamed;

import android.content.Context;
import android.location.Location;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * The device's id and type, and the last location fix. The fix is kept in the app's shared
 * preferences, so the service process reads the fix that the ui process stored.
 */
public class DeviceInfo {

    public static String getDeviceId(Context context) {
        // ANDROID_ID from the secure settings; getId returns the same value.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getId(Context context) {
        return getDeviceId(context);
    }

    /** The phone type (TelephonyManager.PHONE_TYPE_*). */
    public static int getType(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A device without a telephony service reports PHONE_TYPE_NONE instead of failing.
        return tm == null ? TelephonyManager.PHONE_TYPE_NONE : tm.getPhoneType();
    }

    /** Keeps location as the last fix. */
    public static void setLocation(Context context, Location location) {
        // Each value is stored as the text String.valueOf gives; a null location throws
        // NullPointerException here.
        PrefsUtil.putString(context, "location_lat", String.valueOf(location.getLatitude()));
        PrefsUtil.putString(context, "location_lng", String.valueOf(location.getLongitude()));
        PrefsUtil.putString(context, "location_alt", String.valueOf(location.getAltitude()));
        // The time the fix was taken, as Location reports it, not the time it was stored.
        PrefsUtil.putString(context, "location_time", String.valueOf(location.getTime()));
    }

    /** The time of the last fix (ms since 1970); 0 when there is none. */
    public static long getLocationTime(Context context) {
        return DisplayUtils.parseLong(PrefsUtil.getString(context, "location_time", ""));
    }

    public static double getLatitude(Context context) {
        return DisplayUtils.parseDouble(PrefsUtil.getString(context, "location_lat", ""));
    }

    public static double getLongitude(Context context) {
        return DisplayUtils.parseDouble(PrefsUtil.getString(context, "location_lng", ""));
    }

    public static double getAltitude(Context context) {
        return DisplayUtils.parseDouble(PrefsUtil.getString(context, "location_alt", ""));
    }

    private DeviceInfo() {
    }
}
