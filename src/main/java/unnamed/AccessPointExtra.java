/*
 * Carries an access point's location as longitude and latitude strings plus the users' average
 * speed, and crosses components as a Parcelable. The creator and writeToParcel handle the three
 * fields in one shared order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What is known about an access point beyond the radio: its place and the users' average speed.
 */
public class AccessPointExtra
  implements Parcelable
{
  public static final Parcelable.Creator<AccessPointExtra> CREATOR = new Parcelable.Creator<AccessPointExtra>()
  {
    @Override
    public AccessPointExtra createFromParcel(Parcel in)
    {
      // Reads longitude, latitude, then speed, the order writeToParcel uses; changing one side
      // alone garbles the values.
      AccessPointExtra extra = new AccessPointExtra();
      extra.longitude = in.readString();
      extra.latitude = in.readString();
      extra.averageSpeed = in.readDouble();
      return extra;
    }

    @Override
    public AccessPointExtra[] newArray(int size)
    {
      return new AccessPointExtra[size];
    }
  };

  public String longitude;
  public String latitude;
  /** In the unit DisplayUtils.formatSpeed takes, divided by 1024. */
  public double averageSpeed;

  @Override
  public int describeContents()
  {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags)
  {
    dest.writeString(this.longitude);
    dest.writeString(this.latitude);
    dest.writeDouble(this.averageSpeed);
  }
}
