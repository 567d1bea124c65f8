/*
 * Raw Parcelable.Creator for CarrierInfo whose interface methods delegate to typed helpers: read
 * builds a CarrierInfo from the Parcel, and createArray allocates an array of the given size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

final class CarrierInfoCreator
  implements Parcelable.Creator
{
  @Override
  public Object createFromParcel(Parcel source)
  {
    return read(source);
  }

  @Override
  public Object[] newArray(int size)
  {
    return createArray(size);
  }

  public CarrierInfo read(Parcel in)
  {
    return new CarrierInfo(in);
  }

  public CarrierInfo[] createArray(int size)
  {
    return new CarrierInfo[size];
  }
}
