/*
 * Holds one Wi-Fi network as the app knows it: SSID, BSSID and security type from the radio;
 * signal and saved network id; and what the app has learned, namely password, use count, the
 * user's own speed and an AccessPointExtra. It travels between components as a Parcelable, written
 * and read field by field in one fixed order. updateFrom merges another record of the same network
 * into this one and records where the merged data came from. equals and hashCode identify a
 * network by SSID and security, so records seen through different BSSIDs compare equal.
 */
package unnamed;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * One Wi-Fi network as the app shows it: from a scan, a saved configuration or the database.
 */
public class AccessPoint
  implements Parcelable
{
  /**
   * These values double as indexes into the engine_security_names array in getSecurityString, so
   * the array needs an entry for each.
   */
  public static final int SECURITY_NONE = 0;
  public static final int SECURITY_WEP = 1;
  public static final int SECURITY_PSK = 2;
  public static final int SECURITY_EAP = 3;
  /** The signal of a network that is not in range. */
  public static final int RSSI_NONE = -127;

  public static final Parcelable.Creator<AccessPoint> CREATOR = new Parcelable.Creator<AccessPoint>()
  {
    @Override
    public AccessPoint createFromParcel(Parcel in)
    {
      return new AccessPoint(in);
    }

    @Override
    public AccessPoint[] newArray(int size)
    {
      return new AccessPoint[size];
    }
  };

  String ssid;
  String bssid;
  int security;
  int rssi = RSSI_NONE;
  /**
   * Stays -1 unless set elsewhere in the package, as the fields here are package-visible.
   */
  int networkId = -1;
  String password;
  int useCount;
  String userSpeed;
  AccessPointExtra extra;
  /**
   * Written as its ordinal, so reordering DataSource changes what parcels already written read
   * back as.
   */
  DataSource source = DataSource.SCAN;

  public AccessPoint(String ssid, String bssid, int security)
  {
    this.ssid = ssid;
    this.bssid = bssid;
    this.security = security;
  }

  /**
   * Must read exactly the fields writeToParcel writes, in the same order; any mismatch shifts
   * every later value.
   */
  AccessPoint(Parcel in)
  {
    this.ssid = in.readString();
    this.bssid = in.readString();
    this.security = in.readInt();
    this.rssi = in.readInt();
    this.networkId = in.readInt();
    this.password = in.readString();
    this.useCount = in.readInt();
    this.userSpeed = in.readString();
    this.extra = in.readParcelable(AccessPointExtra.class.getClassLoader());
    this.source = DataSource.values()[in.readInt()];
  }

  @Override
  public void writeToParcel(Parcel dest, int flags)
  {
    // Same order as the Parcel constructor.
    dest.writeString(this.ssid);
    dest.writeString(this.bssid);
    dest.writeInt(this.security);
    dest.writeInt(this.rssi);
    dest.writeInt(this.networkId);
    dest.writeString(this.password);
    dest.writeInt(this.useCount);
    dest.writeString(this.userSpeed);
    dest.writeParcelable(this.extra, flags);
    dest.writeInt(this.source.ordinal());
  }

  @Override
  public int describeContents()
  {
    return 0;
  }

  public static String getSecurityString(Context context, int security)
  {
    return context.getResources().getStringArray(R.array.engine_security_names)[security];
  }

  public String getSsid()
  {
    return this.ssid;
  }

  public String getBssid()
  {
    return this.bssid;
  }

  /** The access point's MAC address, which is its BSSID. */
  public String getMac()
  {
    return this.bssid;
  }

  public String getDisplayName()
  {
    // Networks with an empty or null SSID show their BSSID instead.
    return TextUtils.isEmpty(this.ssid) ? this.bssid : this.ssid;
  }

  public int getSecurity()
  {
    return this.security;
  }

  /** The encryption type the server takes: the SECURITY_ constant. */
  public int getEncType()
  {
    return this.security;
  }

  /** The signal in levels 0 to levels - 1. */
  public int getSignalLevel(int levels)
  {
    // Maps the RSSI onto levels buckets; an out-of-range network keeps RSSI_NONE, which gives
    // level 0.
    return WifiManager.calculateSignalLevel(this.rssi, levels);
  }

  public int getSignal(int levels)
  {
    return getSignalLevel(levels);
  }

  public int getNetworkId()
  {
    return this.networkId;
  }

  public String getPassword()
  {
    return this.password;
  }

  public int getUseCount()
  {
    return this.useCount;
  }

  /** The user's own speed test result, or null. */
  public String getUserSpeed()
  {
    return this.userSpeed;
  }

  public AccessPointExtra getExtra()
  {
    return this.extra;
  }

  public void setExtra(AccessPointExtra extra)
  {
    this.extra = extra;
  }

  /** The other users' average speed travels with the extra. */
  public AccessPointExtra getSpeedInfo()
  {
    return this.extra;
  }

  public DataSource getSource()
  {
    return this.source;
  }

  public CarrierInfo getCarrier()
  {
    return CarrierType.fromNetwork(this);
  }

  /**
   * Takes what other knows and this does not: the radio fields stay, the rest is taken where
   * other has it, and source becomes the given one.
   */
  public void updateFrom(AccessPoint other, DataSource source)
  {
    if (other.password != null)
      this.password = other.password;
    if (other.userSpeed != null)
      this.userSpeed = other.userSpeed;
    if (other.extra != null)
      this.extra = other.extra;
    // The use count never goes down in a merge: merging 3 into 5 keeps 5, and merging 7 into 5
    // gives 7.
    this.useCount = Math.max(this.useCount, other.useCount);
    this.source = source;
  }

  /**
   * The same network: same SSID and same security, whatever the BSSID.
   */
  @Override
  public boolean equals(Object o)
  {
    if (!(o instanceof AccessPoint))
      return false;
    AccessPoint ap = (AccessPoint)o;
    // TextUtils.equals treats two null SSIDs as equal, so hidden networks with the same security
    // match each other.
    return TextUtils.equals(this.ssid, ap.ssid) && this.security == ap.security;
  }

  @Override
  public int hashCode()
  {
    // Built from the same two fields as equals, so equal access points always hash alike in sets
    // and maps.
    return (this.ssid == null ? 0 : this.ssid.hashCode()) * 31 + this.security;
  }
}
