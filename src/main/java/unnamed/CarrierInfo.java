/*
 * Pairs a carrier display name with an icon resource. It is Parcelable through CarrierInfoCreator,
 * and equality covers both fields.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class CarrierInfo
  implements Parcelable
{
  public static Parcelable.Creator<CarrierInfo> CREATOR = new CarrierInfoCreator();
  public String name;
  public int iconRes;

  /**
   * Reads in the same order writeToParcel writes, name then iconRes. Changing one order without
   * the other mixes up the fields.
   */
  public CarrierInfo(Parcel in)
  {
    this.name = in.readString();
    this.iconRes = in.readInt();
  }

  public CarrierInfo(String name, int iconRes)
  {
    this.name = name;
    this.iconRes = iconRes;
  }

  @Override
  public int describeContents()
  {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags)
  {
    dest.writeString(this.name);
    dest.writeInt(this.iconRes);
  }

  @Override
  public boolean equals(Object o)
  {
    if ((null == o) || (!(o instanceof CarrierInfo)))
      return false;

    if (this == o)
      return true;

    CarrierInfo cinfo = (CarrierInfo)o;

    return (this.name.equals(cinfo.name)) && (this.iconRes == cinfo.iconRes);
  }

  /**
   * Hashes on name alone, which stays consistent with equals because equal objects share a name.
   * Two infos with one name and different icons collide but are unequal.
   */
  @Override
  public int hashCode()
  {
    return this.name.hashCode();
  }

  public CarrierInfo copy()
  {
    return new CarrierInfo(this.name, this.iconRes);
  }
}
