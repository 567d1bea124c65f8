/*
 * Holds shared CarrierInfo constants and maps SSIDs to them. fromName matches a bare name, while
 * fromNetwork also checks the access point's security. isMainCarrier reports whether a CarrierInfo
 * equals chinaTelecom, chinaMobile or chinaUnicom.
 */
package unnamed;

public class CarrierType
{
  public static CarrierInfo defaultCarrier = new CarrierInfo("", R.drawable.carrier_default);

  public static CarrierInfo chinaTelecom = new CarrierInfo("中国电信", R.drawable.carrier_china_telecom);

  public static CarrierInfo chinaMobile = new CarrierInfo("中国移动", R.drawable.carrier_china_mobile);

  public static CarrierInfo chinaUnicom = new CarrierInfo("中国联通", R.drawable.carrier_china_unicom);

  public static CarrierInfo airport = new CarrierInfo("机场", R.drawable.carrier_airport);

  public static CarrierInfo guangyaWifi = new CarrierInfo("广讯WiFi", R.drawable.carrier_default);
  public static CarrierInfo xiaoyunWifi = new CarrierInfo("小云WiFi", R.drawable.carrier_default);
  public static CarrierInfo shuxiongWifi = new CarrierInfo("树熊WiFi", R.drawable.carrier_default);

  /**
   * Operator SSIDs match case-sensitively and airport SSIDs ignore case. Any other name gives
   * defaultCarrier.
   */
  public static CarrierInfo fromName(String name)
  {
    if ((name.equals("CMCC")) || (name.equals("CMCC-WEB")))
      return chinaMobile;

    if (name.equals("ChinaNet"))
      return chinaTelecom;

    if (name.equals("ChinaUnicom"))
      return chinaUnicom;

    if ((name.equalsIgnoreCase("airport-free-wifi")) || (name.equalsIgnoreCase("airport wifi Free")))
      return airport;

    return defaultCarrier;
  }

  /**
   * Unlike fromName, an operator SSID counts only when the network is open. A secured network with
   * chinaMobile's SSID yields defaultCarrier here but chinaMobile from fromName. Airport SSIDs
   * match at any security.
   */
  public static CarrierInfo fromNetwork(AccessPoint network)
  {
    String ssid = network.getSsid();

    if (((ssid.equals("CMCC")) || (ssid.equals("CMCC-WEB"))) && (network.getSecurity() == AccessPoint.SECURITY_NONE))
      return chinaMobile;

    if ((ssid.equals("ChinaNet")) && (network.getSecurity() == AccessPoint.SECURITY_NONE))
      return chinaTelecom;

    if ((ssid.equals("ChinaUnicom")) && (network.getSecurity() == AccessPoint.SECURITY_NONE))
      return chinaUnicom;

    if ((ssid.equalsIgnoreCase("airport-free-wifi")) || (ssid.equalsIgnoreCase("airport wifi Free")))
      return airport;

    return defaultCarrier;
  }

  public static boolean isCarrierNetwork(AccessPoint network)
  {
    if (null == network)
      return false;

    CarrierInfo cinfo = network.getCarrier();

    return isMainCarrier(cinfo);
  }

  /**
   * Uses equals rather than identity, so a copy or a parcel round trip of an operator constant
   * still counts. The airport and default entries do not.
   */
  public static boolean isMainCarrier(CarrierInfo cinfo)
  {
    return (chinaTelecom.equals(cinfo)) || (chinaMobile.equals(cinfo)) || (chinaUnicom.equals(cinfo));
  }
}
