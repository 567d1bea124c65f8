/*
 * Carries a connection's IP address and link speed across processes as a Parcelable; the creator
 * turns a parcel back into an instance.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How the current connection was made: the address DHCP gave and the link speed in Mbps.
 */
public class ConnectDetail
  implements Parcelable
{
  public static final Parcelable.Creator<ConnectDetail> CREATOR = new Parcelable.Creator<ConnectDetail>()
  {
    @Override
    public ConnectDetail createFromParcel(Parcel in)
    {
      // Reads in the order writeToParcel writes, the string first and then the int; changing one
      // side alone breaks the other.
      return new ConnectDetail(in.readString(), in.readInt());
    }

    @Override
    public ConnectDetail[] newArray(int size)
    {
      return new ConnectDetail[size];
    }
  };

  public final String ip;
  public final int linkSpeed;

  public ConnectDetail(String ip, int linkSpeed)
  {
    this.ip = ip;
    this.linkSpeed = linkSpeed;
  }

  @Override
  public int describeContents()
  {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags)
  {
    dest.writeString(this.ip);
    dest.writeInt(this.linkSpeed);
  }
}
