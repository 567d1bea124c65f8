/*
 * Turns the system's Wi-Fi broadcasts into a WifiState in a process-wide singleton over
 * WifiManager and ConnectivityManager. Broadcasts land in updateState, which maps the detailed
 * state and replaces the current network when the SSID changes. On a new connection it starts one
 * check on a worker thread, whose result comes back through the main-thread handler to onChecked,
 * which moves CHECKING to CONNECTED. checkId ties each check to its network, so results for a
 * replaced network are dropped. start must run for broadcasts and periodic scans to flow; connect,
 * forget and the lists work without it.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The Wi-Fi engine: one per process, over WifiManager and the system's Wi-Fi broadcasts. It keeps
 * the state, the current network and the check of the current connection, and tells its
 * listeners on the main thread.
 */
public class WifiCore
{
  /** onError codes: the password was refused, no such network, the system refused the config. */
  public static final int ERROR_AUTHENTICATING = 1;
  public static final int ERROR_NOT_FOUND = 2;
  public static final int ERROR_CONFIG = 3;

  static String CHECK_HOST = "connectivitycheck.gstatic.com"; // tests point it at this machine
  private static final String CHECK_PATH = "/generate_204";
  /**
   * A scan runs every 15 s. Each probe waits at most 5 s to connect and 5 s to read.
   */
  private static final int SCAN_INTERVAL = 15000;
  private static final int CHECK_TIMEOUT = 5000;

  static WifiCore instance;

  private final Context context;
  private final WifiManager wifiManager;
  private final ConnectivityManager connectivity;
  private final Handler handler = new Handler(Looper.getMainLooper());
  /**
   * Copy-on-write, so listeners can be added or removed from any thread while a notification loop
   * walks a snapshot.
   */
  private final List<WifiStateListener> listeners = new CopyOnWriteArrayList<WifiStateListener>();

  /**
   * Volatile, so getters on other threads see the latest state, network and status without taking
   * the lock.
   */
  private volatile WifiState state = WifiState.DISABLED;
  private volatile AccessPoint current;
  private volatile ConnectStatus status = new ConnectStatus();
  private ConnectDetail detail;
  /** Counts current networks; a check whose number is stale is dropped. */
  private int checkId;
  /**
   * Holds the checkId of the last started check. Starting at -1 means the first connection, at
   * checkId 0, always starts one.
   */
  private int checkStarted = -1;
  private boolean started;
  private boolean autoScan = true;

  /**
   * WIFI_STATE_CHANGED and NETWORK_STATE_CHANGED both fall through to updateState. The former
   * carries no NetworkInfo extra, so it passes null and updateState reads ConnectivityManager
   * instead.
   */
  private final BroadcastReceiver receiver = new BroadcastReceiver()
  {
    @Override
    public void onReceive(Context context, Intent intent)
    {
      String action = intent.getAction();
      if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action))
      {
        // New lists: an idle listener shows them again.
        if (WifiCore.this.state == WifiState.IDLE)
          notifyState();
      }
      else if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(action))
      {
        // Only an authentication failure is reported; other supplicant changes are ignored.
        if (intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, 0) == WifiManager.ERROR_AUTHENTICATING)
          notifyError(ERROR_AUTHENTICATING);
      }
      else
        updateState((NetworkInfo)intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO));
    }
  };

  private final Runnable scanTask = new Runnable()
  {
    @Override
    public void run()
    {
      // While Wi-Fi is off the scan is skipped but the loop stays alive, so scanning resumes when
      // Wi-Fi comes on. Only removeCallbacks in stop or setAutoScan ends the loop.
      if (WifiCore.this.wifiManager.isWifiEnabled())
        WifiCore.this.wifiManager.startScan();
      WifiCore.this.handler.postDelayed(this, SCAN_INTERVAL);
    }
  };

  private WifiCore(Context context)
  {
    this.context = context;
    this.wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
    this.connectivity = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
  }

  public static synchronized WifiCore getInstance(Context context)
  {
    if (instance == null)
      instance = new WifiCore(context.getApplicationContext());
    return instance;
  }

  public void addListener(WifiStateListener listener)
  {
    // A listener already registered is not added twice, so it never gets each event twice.
    if (!this.listeners.contains(listener))
      this.listeners.add(listener);
  }

  public void removeListener(WifiStateListener listener)
  {
    this.listeners.remove(listener);
  }

  /** Starts following the system; a second start does nothing. */
  public synchronized void start()
  {
    if (this.started)
      return;
    this.started = true;
    IntentFilter filter = new IntentFilter();
    filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
    filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
    filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
    filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
    // Registering before the first read means any change after that read arrives as a broadcast.
    this.context.registerReceiver(this.receiver, filter);
    for (WifiStateListener l : this.listeners)
      l.onStart();
    // Reads the current state at once instead of waiting for a broadcast. Listeners hear onStart
    // before this first state.
    updateState(null);
    if (this.autoScan)
      this.handler.post(this.scanTask);
  }

  public synchronized void stop()
  {
    if (!this.started)
      return;
    this.started = false;
    this.context.unregisterReceiver(this.receiver);
    this.handler.removeCallbacks(this.scanTask);
    for (WifiStateListener l : this.listeners)
      l.onStop();
  }

  /** Scans every SCAN_INTERVAL ms while started. Returns the setting it had. */
  public synchronized boolean setAutoScan(boolean auto)
  {
    boolean old = this.autoScan;
    this.autoScan = auto;
    // Removing any queued run first keeps at most one scan loop, even when auto scan is switched
    // on twice.
    this.handler.removeCallbacks(this.scanTask);
    if (auto && this.started)
      this.handler.post(this.scanTask);
    return old;
  }

  /** Forgets the current network and its check and reads the system's state again. */
  public synchronized void reset()
  {
    // Bumping checkId makes onChecked drop the result of any check still running.
    this.checkId++;
    this.current = null;
    this.status = new ConnectStatus();
    updateState(null);
    this.wifiManager.startScan();
  }

  public WifiState getState()
  {
    return this.state;
  }

  public boolean isWorking()
  {
    WifiState s = this.state;
    // Counts every state declared from CONNECTING through LOGINING, so the result depends on
    // WifiState's declaration order.
    return s.compareTo(WifiState.CONNECTING) >= 0 && s.compareTo(WifiState.LOGINING) <= 0;
  }

  public boolean isWifiOpen()
  {
    return this.wifiManager.isWifiEnabled();
  }

  public boolean isSupported()
  {
    return this.wifiManager != null;
  }

  public boolean isLoggedIn()
  {
    return this.status.isAuthenticated();
  }

  public ConnectStatus getConnectInfo()
  {
    return this.status;
  }

  /** The network being joined or joined, or null when idle. */
  public AccessPoint getCurrentNetwork()
  {
    return this.current;
  }

  public String getCurrentSsid()
  {
    WifiInfo info = this.wifiManager.getConnectionInfo();
    String ssid = info == null ? null : unquote(info.getSSID());
    // The platform reports "<unknown ssid>" when no name is available. That value, null and an
    // empty name all give null.
    return (ssid == null || ssid.length() == 0 || "<unknown ssid>".equals(ssid)) ? null : ssid;
  }

  /** Every network in range, one per SSID and security at its strongest, strongest first. */
  public List<AccessPoint> getScannedList()
  {
    List<ScanResult> results = this.wifiManager.getScanResults();
    List<WifiConfiguration> configs = configs();
    // Keyed by security followed by SSID. A PSK and an open network both named "Cafe" stay two
    // entries, while several access points of one network collapse to the strongest.
    LinkedHashMap<String, AccessPoint> map = new LinkedHashMap<String, AccessPoint>();
    if (results != null)
      for (ScanResult r : results)
      {
        // Hidden networks report an empty SSID and are left out.
        if (r.SSID == null || r.SSID.length() == 0)
          continue;
        AccessPoint ap = new AccessPoint(r.SSID, r.BSSID, securityOf(r));
        ap.rssi = r.level;
        AccessPoint old = map.get(ap.security + ap.ssid);
        // On equal signal the first result seen is kept.
        if (old == null || old.rssi < ap.rssi)
          map.put(ap.security + ap.ssid, ap);
      }
    for (WifiConfiguration c : configs)
    {
      // A configuration is keyed the same way with its quotes removed, so a scanned network gets a
      // networkId only when both name and security match.
      AccessPoint ap = map.get(securityOf(c) + unquote(c.SSID));
      if (ap != null)
        ap.networkId = c.networkId;
    }
    List<AccessPoint> list = new ArrayList<AccessPoint>(map.values());
    Collections.sort(list, new Comparator<AccessPoint>()
    {
      @Override
      public int compare(AccessPoint a, AccessPoint b)
      {
        // Sorts by rssi in descending order, so -40 comes before -70.
        return b.rssi - a.rssi;
      }
    });
    return list;
  }

  /** The networks in range that ask no password. */
  public List<AccessPoint> getFreeList()
  {
    List<AccessPoint> list = new ArrayList<AccessPoint>();
    for (AccessPoint ap : getScannedList())
      if (ap.security == AccessPoint.SECURITY_NONE)
        list.add(ap);
    return list;
  }

  /** The networks the system keeps a configuration for, with their signal when in range. */
  public List<AccessPoint> getSavedList()
  {
    List<AccessPoint> scanned = getScannedList();
    List<AccessPoint> list = new ArrayList<AccessPoint>();
    for (WifiConfiguration c : configs())
    {
      AccessPoint ap = new AccessPoint(unquote(c.SSID), c.BSSID, securityOf(c));
      ap.networkId = c.networkId;
      ap.source = DataSource.SAVED;
      // indexOf relies on AccessPoint.equals to find the scanned entry. A saved network out of
      // range keeps whatever rssi its constructor gave.
      int i = scanned.indexOf(ap);
      if (i >= 0)
        ap.rssi = scanned.get(i).rssi;
      list.add(ap);
    }
    return list;
  }

  /** Joins the saved network of that SSID, or else the one in range. */
  public void connect(String ssid)
  {
    // A saved configuration with that SSID wins over a scanned network, whatever its security, and
    // the first match is joined.
    for (WifiConfiguration c : configs())
      if (ssid.equals(unquote(c.SSID)))
      {
        join(c.networkId);
        return;
      }
    for (AccessPoint ap : getScannedList())
      if (ssid.equals(ap.ssid))
      {
        // A scanned network goes through connect(AccessPoint), which adds a configuration when
        // none matches.
        connect(ap);
        return;
      }
    // When the network is neither saved nor in range, listeners get ERROR_NOT_FOUND and nothing is
    // joined.
    notifyError(ERROR_NOT_FOUND);
  }

  /** Joins the network, adding a configuration (with its password) when it has none. */
  public void connect(AccessPoint ap)
  {
    int id = ap.networkId;
    // A negative networkId means no known configuration. One with the same SSID and security is
    // looked up, and the last match wins.
    if (id < 0)
      for (WifiConfiguration c : configs())
        if (ap.ssid.equals(unquote(c.SSID)) && ap.security == securityOf(c))
          id = c.networkId;
    if (id < 0)
      id = this.wifiManager.addNetwork(configOf(ap));
    if (id < 0)
    {
      notifyError(ERROR_CONFIG);
      return;
    }
    // The id is written back so a later connect or forget of this AccessPoint skips the lookup.
    ap.networkId = id;
    join(id);
  }

  public void forget(String ssid)
  {
    // Every configuration with that SSID is removed, whatever its security, and the list is saved
    // once at the end.
    for (WifiConfiguration c : configs())
      if (ssid.equals(unquote(c.SSID)))
        this.wifiManager.removeNetwork(c.networkId);
    this.wifiManager.saveConfiguration();
  }

  public void forget(AccessPoint ap)
  {
    if (ap.networkId < 0)
    {
      forget(ap.ssid);
      return;
    }
    this.wifiManager.removeNetwork(ap.networkId);
    this.wifiManager.saveConfiguration();
  }

  public void enableNetwork(int networkId)
  {
    this.wifiManager.enableNetwork(networkId, false);
  }

  public void disableNetwork(int networkId)
  {
    this.wifiManager.disableNetwork(networkId);
  }

  /** Keeps the network's configuration, joinable on its own. */
  public void markNetwork(AccessPoint ap)
  {
    if (ap.networkId < 0)
      return;
    this.wifiManager.enableNetwork(ap.networkId, false);
    this.wifiManager.saveConfiguration();
  }

  /** Keeps the configuration but no longer joins it on its own. */
  public void unmarkNetwork(AccessPoint ap)
  {
    if (ap.networkId < 0)
      return;
    this.wifiManager.disableNetwork(ap.networkId);
    this.wifiManager.saveConfiguration();
  }

  public void disconnect()
  {
    this.wifiManager.disconnect();
  }

  private void join(int networkId)
  {
    // Passing true to enableNetwork disables the other configured networks so the system joins
    // this one. reconnect then starts the attempt.
    this.wifiManager.enableNetwork(networkId, true);
    this.wifiManager.reconnect();
  }

  private List<WifiConfiguration> configs()
  {
    List<WifiConfiguration> configs = this.wifiManager.getConfiguredNetworks();
    // The system may return null, for example while Wi-Fi is off, so callers always get a list to
    // iterate.
    return configs == null ? new ArrayList<WifiConfiguration>() : configs;
  }

  /**
   * Follows the system: a network that reaches CONNECTED is checked once (CHECKING), and the
   * state becomes CONNECTED with the check's result.
   */
  synchronized void updateState(NetworkInfo info)
  {
    // Broadcasts without a NetworkInfo, and calls from start and reset, read the Wi-Fi NetworkInfo
    // directly.
    if (info == null)
      info = this.connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
    WifiState newState = WifiState.IDLE;
    // Wi-Fi being off overrides whatever the NetworkInfo says.
    if (!this.wifiManager.isWifiEnabled())
      newState = WifiState.DISABLED;
    else if (info != null)
      newState = stateOf(info.getDetailedState());

    // Any state ordered before CONNECTING drops the current network and its status. The checkId
    // bump voids any pending check.
    if (newState.compareTo(WifiState.CONNECTING) < 0)
    {
      if (this.current != null)
      {
        this.checkId++;
        this.current = null;
        this.status = new ConnectStatus();
      }
    }
    else
    {
      WifiInfo wi = this.wifiManager.getConnectionInfo();
      String ssid = unquote(wi.getSSID());
      // A new SSID, or the first one, starts a fresh current network and status. The same SSID
      // keeps both, so repeated broadcasts while connected do not restart the check.
      if (this.current == null || !TextUtils.equals(this.current.ssid, ssid))
      {
        this.checkId++;
        this.current = currentOf(wi, ssid);
        this.status = new ConnectStatus();
      }
      if (newState == WifiState.CHECKING)
      {
        // Example: the system reports CONNECTED for a new network at checkId 5 while checkStarted
        // is 4, so a check starts and the state stays CHECKING. Later broadcasts find checkStarted
        // at 5. Once the result is in, they report CONNECTED instead of falling back to CHECKING.
        if (this.checkStarted != this.checkId)
          startCheck(this.checkId, this.current, wi);
        else if (this.status.state != ConnectStatus.STATE_UNCHECKED)
          newState = WifiState.CONNECTED;
      }
    }
    // Listeners hear only real changes, not every broadcast.
    if (newState != this.state)
    {
      this.state = newState;
      notifyState();
    }
  }

  private static WifiState stateOf(NetworkInfo.DetailedState ds)
  {
    switch (ds)
    {
      case CONNECTING:
        return WifiState.CONNECTING;
      case AUTHENTICATING:
        return WifiState.CONNECTING_AUTH;
      case OBTAINING_IPADDR:
      // Poor-link verification and the system's own portal check count as still obtaining an
      // address.
      case VERIFYING_POOR_LINK:
      case CAPTIVE_PORTAL_CHECK:
        return WifiState.CONNECTING_IPADDR;
      case CONNECTED:
        // A system CONNECTED becomes CHECKING, and only the check's outcome raises it to
        // CONNECTED.
        return WifiState.CHECKING;
      default:
        return WifiState.IDLE;
    }
  }

  private AccessPoint currentOf(WifiInfo wi, String ssid)
  {
    int security = AccessPoint.SECURITY_NONE;
    // Security comes from the saved configuration with the same networkId. With none found it
    // stays SECURITY_NONE.
    for (WifiConfiguration c : configs())
      if (c.networkId == wi.getNetworkId())
        security = securityOf(c);
    AccessPoint ap = new AccessPoint(ssid, wi.getBSSID(), security);
    ap.rssi = wi.getRssi();
    ap.networkId = wi.getNetworkId();
    return ap;
  }

  private void startCheck(final int id, final AccessPoint ap, WifiInfo wi)
  {
    // Recorded before the thread starts, so a broadcast arriving meanwhile does not start a second
    // check for the same network.
    this.checkStarted = id;
    // The address, link speed and DHCP data are read on the calling thread, then carried to the
    // worker and back.
    final ConnectDetail connectDetail = new ConnectDetail(ipOf(wi.getIpAddress()), wi.getLinkSpeed());
    final DhcpInfo dhcp = this.wifiManager.getDhcpInfo();
    Thread thread = new Thread("WifiCore-check")
    {
      @Override
      public void run()
      {
        final ConnectStatus result = check(ap, dhcp);
        WifiCore.this.handler.post(new Runnable()
        {
          @Override
          public void run()
          {
            onChecked(id, result, connectDetail);
          }
        });
      }
    };
    // As a daemon thread it does not hold up VM exit while a probe is blocked.
    thread.setDaemon(true);
    thread.start();
  }

  synchronized void onChecked(int id, ConnectStatus result, ConnectDetail connectDetail)
  {
    // A result for a network that was already replaced or reset is dropped.
    if (id != this.checkId)
      return;
    this.status = result;
    this.detail = connectDetail;
    // If the state has moved on, the result is still stored, but neither CONNECTED nor onConnected
    // is sent. A later CHECKING for the same SSID then becomes CONNECTED in updateState without
    // any onConnected.
    if (this.state != WifiState.CHECKING)
      return;
    this.state = WifiState.CONNECTED;
    notifyState();
    for (WifiStateListener l : this.listeners)
      l.onConnected(this.current, this.detail);
  }

  /**
   * Runs on a worker thread, over the default network. Not reaching the
   * check page is state 1; a page other than its empty 204 is a portal still to log in to; then
   * the five checks, any failure being state 2.
   */
  ConnectStatus check(AccessPoint ap, DhcpInfo dhcp)
  {
    ConnectStatus result = new ConnectStatus();
    int code;
    try
    {
      // Redirects are not followed, so a portal's redirect shows up as its own code, for example
      // 302, rather than 204.
      code = responseCode("http://" + CHECK_HOST + CHECK_PATH);
    }
    catch (IOException e)
    {
      // An I/O failure here skips all the other checks.
      result.errorCode = ConnectStatus.STATE_UNREACHABLE;
      result.state = ConnectStatus.STATE_UNREACHABLE;
      return result;
    }
    // Only an exact 204 counts as authenticated. A 200 login page leaves authenticated false and
    // CHECK_HTTP unset.
    result.authenticated = code == 204;
    if (result.authenticated)
      result.passed |= ConnectStatus.CHECK_HTTP;
    if (resolvesPublic(CHECK_HOST))
      result.passed |= ConnectStatus.CHECK_DNS;
    // Passes when the DHCP server is the gateway itself. A gateway of 0 fails.
    if (dhcp != null && dhcp.gateway != 0 && dhcp.serverAddress == dhcp.gateway)
      result.passed |= ConnectStatus.CHECK_GATEWAY;
    // Every security type except WEP passes, open networks included.
    if (ap.security != AccessPoint.SECURITY_WEP)
      result.passed |= ConnectStatus.CHECK_CIPHER;
    try
    {
      // Only completing the TLS request matters; its status code is ignored.
      responseCode("https://" + CHECK_HOST + CHECK_PATH);
      result.passed |= ConnectStatus.CHECK_TLS;
    }
    catch (IOException e)
    {
    }
    // Risk needs both authentication and at least one failed check. For example, all checks
    // passing except the gateway gives STATE_RISK, while a portal still to log in to gets STATE_OK
    // with authenticated false.
    boolean risk = result.authenticated && result.passed != ConnectStatus.CHECK_ALL;
    result.state = risk ? ConnectStatus.STATE_RISK : ConnectStatus.STATE_OK;
    // errorCode mirrors state, so an unauthenticated portal also carries STATE_OK.
    result.errorCode = result.state;
    return result;
  }

  private static int responseCode(String url) throws IOException
  {
    HttpURLConnection conn = (HttpURLConnection)new URL(url).openConnection();
    conn.setInstanceFollowRedirects(false);
    conn.setConnectTimeout(CHECK_TIMEOUT);
    conn.setReadTimeout(CHECK_TIMEOUT);
    conn.setUseCaches(false);
    try
    {
      return conn.getResponseCode();
    }
    finally
    {
      // The connection is closed even when getResponseCode throws.
      conn.disconnect();
    }
  }

  private static boolean resolvesPublic(String host)
  {
    try
    {
      InetAddress a = InetAddress.getByName(host);
      // A name that resolves to a private, loopback, link-local or wildcard address fails the DNS
      // check, and so does a failed lookup.
      return !(a.isSiteLocalAddress() || a.isLoopbackAddress() || a.isLinkLocalAddress() || a.isAnyLocalAddress());
    }
    catch (IOException e)
    {
      return false;
    }
  }

  private void notifyState()
  {
    for (WifiStateListener l : this.listeners)
      l.onState(this.state);
  }

  private void notifyError(int errorCode)
  {
    for (WifiStateListener l : this.listeners)
      l.onError(errorCode);
  }

  static int securityOf(ScanResult r)
  {
    // Null capabilities read as open. WEP is tested first and SAE counts as PSK, so
    // "[WPA2-PSK-CCMP][ESS]" gives PSK and "[ESS]" gives NONE.
    String caps = r.capabilities == null ? "" : r.capabilities;
    if (caps.contains("WEP"))
      return AccessPoint.SECURITY_WEP;
    if (caps.contains("PSK") || caps.contains("SAE"))
      return AccessPoint.SECURITY_PSK;
    if (caps.contains("EAP"))
      return AccessPoint.SECURITY_EAP;
    return AccessPoint.SECURITY_NONE;
  }

  static int securityOf(WifiConfiguration c)
  {
    if (c.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK))
      return AccessPoint.SECURITY_PSK;
    if (c.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP) || c.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X))
      return AccessPoint.SECURITY_EAP;
    // WEP is inferred from a first key being present; otherwise the configuration counts as open.
    return c.wepKeys != null && c.wepKeys[0] != null ? AccessPoint.SECURITY_WEP : AccessPoint.SECURITY_NONE;
  }

  private static WifiConfiguration configOf(AccessPoint ap)
  {
    WifiConfiguration c = new WifiConfiguration();
    // Text SSIDs and passwords are wrapped in quotes, which unquote strips again on the way back.
    c.SSID = "\"" + ap.ssid + "\"";
    // A null password stays null, leaving the key unset.
    String password = ap.password == null ? null : "\"" + ap.password + "\"";
    switch (ap.security)
    {
      case AccessPoint.SECURITY_PSK:
        c.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        c.preSharedKey = password;
        break;
      case AccessPoint.SECURITY_EAP:
        // EAP gets key management bits only; no identity or credentials are set here.
        c.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_EAP);
        c.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.IEEE8021X);
        break;
      case AccessPoint.SECURITY_WEP:
        c.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        c.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
        c.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
        c.wepKeys[0] = password;
        break;
      default:
        c.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
    }
    return c;
  }

  static String unquote(String ssid)
  {
    // Only a string of two or more characters with a quote at both ends loses them, so "\"Cafe\""
    // becomes Cafe while a lone quote is returned as is.
    if (ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\""))
      return ssid.substring(1, ssid.length() - 1);
    return ssid;
  }

  private static String ipOf(int ip)
  {
    // The lowest byte comes first, so 0x04030201 gives 1.2.3.4.
    return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >>> 24);
  }
}
