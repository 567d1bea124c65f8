/*
 * Holds the outcome of a connection check and ships it between processes as a Parcelable. The
 * state code, the error code, the portal login flag and a bit set of passed checks travel as four
 * ints. Each isXxxCheckPassed method tests one bit of passed.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The result of the engine's check of the current connection. state: 0 checked, 1 the internet
 * is not reached, 2 a security check failed, 3 not checked. errorCode is 0 when state is 0.
 */
public class ConnectStatus
  implements Parcelable
{
  public static final int STATE_OK = 0;
  public static final int STATE_UNREACHABLE = 1;
  public static final int STATE_RISK = 2;
  public static final int STATE_UNCHECKED = 3;

  /** Check bits: DNS answers, no page rewriting, DHCP from the gateway, no WEP, TLS intact. */
  static final int CHECK_DNS = 1;
  static final int CHECK_HTTP = 2;
  static final int CHECK_GATEWAY = 4;
  static final int CHECK_CIPHER = 8;
  static final int CHECK_TLS = 16;
  /**
   * The five bits together: 1 + 2 + 4 + 8 + 16 = 31.
   */
  static final int CHECK_ALL = 31;

  public static final Parcelable.Creator<ConnectStatus> CREATOR = new Parcelable.Creator<ConnectStatus>()
  {
    @Override
    public ConnectStatus createFromParcel(Parcel in)
    {
      ConnectStatus status = new ConnectStatus();
      status.errorCode = in.readInt();
      // Field order must match writeToParcel: errorCode, state, authenticated as an int, passed.
      status.state = in.readInt();
      status.authenticated = in.readInt() != 0;
      status.passed = in.readInt();
      return status;
    }

    @Override
    public ConnectStatus[] newArray(int size)
    {
      return new ConnectStatus[size];
    }
  };

  /**
   * A new status starts unchecked with errorCode -1 until its fields are filled in.
   */
  public int errorCode = -1;
  public int state = STATE_UNCHECKED;
  boolean authenticated;
  /**
   * Bit set of CHECK_* values; for example 5 (1 + 4) means the DNS and gateway checks passed and
   * the other three did not.
   */
  int passed;

  /** False behind a portal that still wants a login. */
  public boolean isAuthenticated()
  {
    return this.authenticated;
  }

  public boolean isFirstCheckPassed()
  {
    return (this.passed & CHECK_DNS) != 0;
  }

  public boolean isSecondCheckPassed()
  {
    return (this.passed & CHECK_HTTP) != 0;
  }

  public boolean isThirdCheckPassed()
  {
    return (this.passed & CHECK_GATEWAY) != 0;
  }

  public boolean isFourthCheckPassed()
  {
    return (this.passed & CHECK_CIPHER) != 0;
  }

  public boolean isFifthCheckPassed()
  {
    return (this.passed & CHECK_TLS) != 0;
  }

  @Override
  public int describeContents()
  {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags)
  {
    dest.writeInt(this.errorCode);
    dest.writeInt(this.state);
    // A boolean goes as 1 or 0, and the creator reads any nonzero int back as true.
    dest.writeInt(this.authenticated ? 1 : 0);
    dest.writeInt(this.passed);
  }
}
