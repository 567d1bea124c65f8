/*
 * Runs the long-lived background service that tracks the Wi-Fi connection through a WifiProxy and
 * shows its state in a notification or floating view. Each connected start sends reports and runs
 * an upgrade check at most once per day. onCreate wires the proxy listener, the broadcast
 * receivers, the rate limiter and the daemon. onStartCommand handles starts from the daemon or
 * from an upgrade intent, then runs onConnected. Handler message 360 drives a one-second floater
 * refresh cycle, and the static accessors let the helper objects built with this service reach its
 * private state and methods.
 */
package com.qihoo.freewifi.service;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.qihoo.alliance.AppInfo;
import com.qihoo.freewifi.R;

import java.net.URLEncoder;
import java.util.Date;
import java.util.List;

import unnamed.AppConfig;
import unnamed.AppStats;
import unnamed.AccessPoint;
import unnamed.Bootstrap;
import unnamed.CarrierType;
import unnamed.ConfigLoader;
import unnamed.ConnectStatus;
import unnamed.ConnectionListener;
import unnamed.ConnectionStateListener;
import unnamed.DaemonManager;
import unnamed.DaemonRestartTask;
import unnamed.DateFormats;
import unnamed.DelayedCheckTask;
import unnamed.DelayedStatusTask;
import unnamed.DeviceInfo;
import unnamed.FloaterManager;
import unnamed.IntentParser;
import unnamed.Logger;
import unnamed.NetworkChangeReceiver;
import unnamed.NetworkUtils;
import unnamed.NotificationHelper;
import unnamed.OperatorReporter;
import unnamed.PackageWhitelist;
import unnamed.PrefsUtil;
import unnamed.RateLimiter;
import unnamed.ReportTask;
import unnamed.ServiceHandler;
import unnamed.ServiceRestarter;
import unnamed.StatisticsUtil;
import unnamed.UpgradeChecker;
import unnamed.UpgradeInfo;
import unnamed.UrlBuilder;
import unnamed.VersionUtils;
import unnamed.WifiBinder;
import unnamed.WifiCallback;
import unnamed.WifiCallbackImpl;
import unnamed.WifiProxy;
import unnamed.WifiState;
import unnamed.ConnectionCheckTask;

/**
 * Main background service: keeps the connection state, shows the
 * notification or floater and checks for updates.
 */
public class WifiService extends Service {
    private static final String TAG = "WifiService";

    private WifiProxy connectionManager;

    private ActivityManager mActivityManager;

    private NotificationHelper notificationHelper;

    private RateLimiter rateLimiter;

    private List<String> whitelistPackages;

    /**
     * These static accessors only forward to private fields and methods of the given service; they
     * do no checking of their own.
     */
    public static WifiProxy peekConnectionManager(WifiService service) {
        return service.connectionManager;
    }

    /**
     * Replaces the list that isTopAppWhitelisted consults and returns that same list.
     */
    public static List setWhitelistPackages(WifiService service, List list) {
        service.whitelistPackages = list;
        return list;
    }

    public static void handleConnected(WifiService service, Context context) {
        service.onConnected(context);
    }

    public static void requestStatusUpdate(WifiService service) {
        service.scheduleStatusUpdate();
    }

    public static NotificationHelper getNotifier(WifiService service) {
        return service.notificationHelper;
    }

    public static void refreshFloater(WifiService service) {
        service.updateFloaterState();
    }

    public static void runBackgroundTask(WifiService service) {
        service.startBackgroundTask();
    }

    public static Handler getHandler(WifiService service) {
        return service.handler;
    }

    public static RateLimiter getRateLimiter(WifiService service) {
        return service.rateLimiter;
    }

    public static void triggerScheduleCheck(WifiService service) {
        service.scheduleCheck();
    }

    /**
     * These helpers are built in field initializers, so they exist before onCreate runs, and each
     * holds a reference to this service.
     */
    private ConnectionListener stateListener = new ConnectionStateListener(this);
    /* 用handle异步处理UI视图操作 */
    private Handler handler = new ServiceHandler(this);

    /* 网络环境监听器 */
    private final BroadcastReceiver networkReceiver = new NetworkChangeReceiver(this);

    /**
     * Passed to rateLimiter.tryAcquire in scheduleCheck.
     */
    public WifiCallback callback = new WifiCallbackImpl(this);

    /**
     * Per-connection work: initialises URLs, configuration and bootstrap state every time. Only
     * when the network is available does it send reports (when user_agreement is true, which is
     * the default) and run the daily upgrade check.
     */
    private void onConnected(Context context) {
        Logger.info(TAG, "onConnected enter");
        // 初始化url
        UrlBuilder.init();
        // 加载网络配置
        ConfigLoader.load();
        Bootstrap.init();

        if (NetworkUtils.isNetworkAvailable(context)) {
            // 获取用户设置-用户协议
            boolean isUserAgreementOk = PrefsUtil.getBoolean(context,
                    "user_agreement", true);

            if (isUserAgreementOk) {
                // 检查是否要上报
                try {
                    // ReportTask failures, including OutOfMemoryError, are swallowed so that the
                    // operator and statistics reporting below still run.
                    ReportTask t = new ReportTask(this);
                    t.execute();
                } catch (OutOfMemoryError e) {

                } catch (Throwable t) {
                }
                OperatorReporter.getInstance().start(this);
                Logger.verbose(TAG, "onConnected call StatisticsUtil ");
                // 进行统计
                StatisticsUtil.getInstance(this).report();
            }

            // 检测版本升级
            String lastUpdateDate = PrefsUtil.getString(context,
                    "last_update_date", "");
            long ts = System.currentTimeMillis();
            Date today = new Date(ts);
            String todayStr = DateFormats.DATE_FORMAT.format(today);
            Logger.info(TAG, "onConnected check date");
            // Example: if last_update_date holds yesterday's formatted date, the strings differ,
            // so today's date is stored and the check runs; a second connect on the same day finds
            // them equal and skips it. Because the date is stored before checking, a failed check
            // is not retried that day.
            if (!todayStr.equals(lastUpdateDate)) {
                PrefsUtil.putString(context, "last_update_date",
                        todayStr);
                try {
                    VersionUtils.resetVersionCheck(context);
                    // 检测版本后台更新
                    Logger.info(TAG, "检查新版本");
                    UpgradeChecker upgrade = new UpgradeChecker(this);
                    upgrade.checkUpdate(true);

                } catch (Throwable t) {
                }

            }
        }

    }

    @Override
    @Deprecated
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public void onCreate() {
        Logger.debug(TAG, "onCreate enter");

        // The proxy is created first because the listener, the daemon and every later notification
        // update use it.
        connectionManager = new WifiProxy(this);
        try {
            // A RemoteException here is only printed, so the service keeps running without state
            // callbacks.
            connectionManager.addListener(stateListener);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        whitelistPackages = PackageWhitelist.load(this);

        // 监听应用安装广播
        IntentFilter appFilter = new IntentFilter();
        appFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        appFilter.addDataScheme("package");
        // The same receiver is registered twice with separate filters. A filter carrying the
        // "package" data scheme would not match the connectivity and screen broadcasts, which have
        // no data.
        registerReceiver(networkReceiver, appFilter);

        // 注册网络变化及亮屏、灭屏广播
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(networkReceiver, filter);

        notificationHelper = new NotificationHelper(this);
        // The limiter key joins the device id and the channel with "@"; 30 and 5 are passed to
        // RateLimiter as given.
        rateLimiter = new RateLimiter(DeviceInfo.getDeviceId(this) + "@"
                + AppConfig.channel, 30, 5);

        Runnable initialCheck = new DelayedCheckTask(this);
        // The first delayed check fires 10 seconds (10 * 1000 ms) after creation.
        handler.postDelayed(initialCheck, 10 * 1000);
        AppStats.init(this, "100000");
        // DaemonManager receives the proxy before startWork is called; onDestroy calls stopWork.
        DaemonManager.getInstance().start(this, connectionManager);
        DaemonManager.getInstance().startWork();
    }

    /**
     * 尝试后台进行状态更新
     */
    private synchronized void scheduleCheck() {
        try {
            // 尝试去检查状态
            if (rateLimiter.isLimited()) {
                return;
            }
            // The method is synchronized, so concurrent callers cannot both pass these checks.
            // Nothing is posted while isLimited() is true, and a status task is posted for 10
            // seconds later only when tryAcquire returns 1; any exception is swallowed.
            if (rateLimiter.tryAcquire(callback) == 1) {
                // 更新状态...
                Runnable delayedCheck = new DelayedStatusTask(this);
                handler.postDelayed(delayedCheck, 10 * 1000);
            }
        } catch (Exception e) {
        }
        try {
            Thread.sleep(1);
        } catch (Exception e) {
        }
    }

    /**
     * Each call starts a new plain thread, so repeated calls run ConnectionCheckTask in parallel
     * rather than queueing it.
     */
    private void startBackgroundTask() {
        ConnectionCheckTask task = new ConnectionCheckTask(this);
        Thread taskThread = new Thread(task);
        taskThread.start();
    }

    /**
     * 在wifiService开始的时候
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.debug(TAG, "onStartCommand enter");
        // Posted on every start, before the intent is examined; onDestroy removes it if the
        // service ends within the 5 seconds.
        handler.postDelayed(new DaemonRestartTask(this), 5 * 1000);
        try {
            if (intent != null) {
                try {
                    AppInfo appInfo = IntentParser.parseAppInfo(intent);
                    if (appInfo != null) {
                        // 这里需要编码
                        String name = appInfo.appName;
                        try {
                            // The app name is URL-encoded as UTF-8 before being stored under
                            // alive_from; if encoding fails, the raw name is stored instead.
                            name = URLEncoder.encode(name, "UTF-8");
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                        PrefsUtil.putString(this, "alive_from",
                                name);
                    }
                } catch (Throwable t) {
                }

                try {
                    String from = intent.getStringExtra("from");
                    // The extra must equal "deamon" exactly as spelled. The service stops itself
                    // when there is no current network or the SSID does not map to a main carrier,
                    // and restarts through ServiceRestarter otherwise. Both paths return
                    // START_NOT_STICKY and skip onConnected. If reading the network throws, the
                    // catch falls through to the normal path below.
                    if ("deamon".equals(from)) {
                        // 守护进程
                        Logger.debug(TAG, "onStartCommand restart from deamon");
                        AccessPoint current = connectionManager
                                .getCurrentNetwork();
                        if (current == null
                                || (current != null && !CarrierType.isMainCarrier(CarrierType
                                        .fromName(current.getSsid())))) {
                            // 拉起没有意义
                            Logger.debug(TAG,
                                    "onStartCommand current is not operator connect");
                            stopSelf();
                        } else if (current != null
                                && CarrierType.isMainCarrier(CarrierType.fromName(current.getSsid()))) {
                            ServiceRestarter.restart(this);
                        }

                        // 表示结束时直接终止掉
                        return START_NOT_STICKY;
                    } else if ("upgrade".equals(from)) {
                        // 升级提示
                        UpgradeChecker upgradeChecker = new UpgradeChecker(
                                this);
                        // The apkinfo extra must be an UpgradeInfo; any other type throws a
                        // ClassCastException, which the surrounding catch swallows.
                        upgradeChecker.applyUpgrade((UpgradeInfo) intent
                                .getSerializableExtra("apkinfo"));
                    }
                } catch (Throwable t) {
                }
            } else {
                Logger.warn(TAG, "received null intent");
            }
        } catch (Exception e) {
        }

        // Every other start, including one with a null intent, runs onConnected while connected.
        // It returns START_STICKY so the system recreates the service after it is killed.
        if (NetworkUtils.isConnected(this)) {
            onConnected(this);
        }

        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Pending messages and runnables, including message 360 and the delayed tasks, are dropped
        // first so that none run after destruction.
        handler.removeCallbacksAndMessages(null);
        try {
            // One unregister call removes both registrations of networkReceiver; the exception is
            // swallowed if it was not registered.
            unregisterReceiver(networkReceiver);
        } catch (Exception e) {
        }
        if (connectionManager != null) {
            try {
                connectionManager.removeListener(stateListener);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            connectionManager.release();
        }
        DaemonManager.getInstance().stopWork();

    }

    private void updateFloaterState() {
        boolean disableDisplay = PrefsUtil
                .getBoolean(this,
                        "disable_notification_and_floater",
                        false);
        boolean floaterSwitchSet = PrefsUtil.hasKey(this,
                "show_floater_switch");
        boolean showFloater = PrefsUtil.getBoolean(this,
                "show_floater_switch",
                false);
        // The floater path needs display not disabled, and show_floater_switch both present and
        // true; otherwise the 360 cycle is stopped and the view hidden. While enabled, the
        // notification shows only when the top app is whitelisted, and message 360 is queued again
        // 1000 ms later.
        if (disableDisplay || !floaterSwitchSet || !showFloater) {
            hideFloater();
            return;
        }

        if (isTopAppWhitelisted()) {
            showConnectedNotification();
        } else {
            hideNotification();
        }

        handler.sendEmptyMessageDelayed(
                360, 1000);

    }

    private void scheduleStatusUpdate() {
        // Any pending 360 message is removed before one is sent immediately, so repeated requests
        // collapse into a single message instead of stacking up.
        handler.removeMessages(360);
        handler.sendEmptyMessage(360);
    }

    private void hideFloater() {
        // Dropping pending 360 messages cancels the one-second re-queue set up by
        // updateFloaterState.
        handler.removeMessages(360);
        hideNotification();
    }

    private void showConnectedNotification() {
        FloaterManager.getInstance(WifiService.this).prepare();
        try {
            int state = connectionManager.getState();
            // The proxy's int state is used as an index into WifiState.values(), so it must follow
            // the enum's declaration order.
            updateNotification(WifiState.values()[state]);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void hideNotification() {
        FloaterManager.getInstance(WifiService.this).hide();

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new WifiBinder wrapping this service.
        return new WifiBinder(this);
    }

    // return false if failed, do not show
    private boolean isTopAppWhitelisted() {
        // Returns false instead of throwing when the activity manager or the task list is
        // unavailable. A failed getRunningTasks clears the cached manager so the next call fetches
        // it again.
        if (mActivityManager == null) {
            try {
                mActivityManager = (ActivityManager) this
                        .getSystemService(Context.ACTIVITY_SERVICE);
            } catch (Throwable whatever) {
                return false;
            }
        }

        List<ActivityManager.RunningTaskInfo> tasks = null;
        try {
            tasks = mActivityManager.getRunningTasks(1);
        } catch (Throwable whatever) {
            mActivityManager = null;
        }

        if (tasks == null || tasks.size() == 0) {
            return false;
        }

        String pkgName = tasks.get(0).topActivity.getPackageName();

        // Only the top task's package is tested, so the result is true only when the foreground
        // activity belongs to a package in whitelistPackages, which onCreate sets.
        if (whitelistPackages.contains(pkgName)) {
            return true;
        }

        return false;
    }

    public void updateNotification(WifiState state) {
        // ssid stays empty when the proxy throws or no access point is current, so the titles
        // below are then formatted with an empty name.
        String ssid = "";
        AccessPoint ap = null;
        try {
            ap = connectionManager.getCurrentNetwork();
        } catch (RemoteException e) {
        }

        if (ap != null) {
            ssid = ap.getDisplayName();
        }

        String titleText = null;
        int iconResource = 0;

        // States not listed here leave iconResource at 0 and titleText null, and the check below
        // then displays nothing.
        switch (state) {

        case DISABLED:
            iconResource = R.drawable.notify_wifi_disabled;
            titleText = this
                    .getString(R.string.notify_wifi_disabled);
            break;

        case IDLE:
            iconResource = R.drawable.notify_idle;
            int results = 0;
            try {
                results = connectionManager.getScannedList(true).size();
            } catch (RemoteException e) {
            }

            // Only the size of getScannedList(true) is used: for example, 3 entries puts the count
            // 3 into the title, while 0 uses the no-free-Wi-Fi string.
            if (results > 0) {
                titleText = "发现" + results + "个免费WiFi";
            } else {
                titleText = this
                        .getString(R.string.notify_no_free_wifi);
            }
            break;
        // Every in-progress connection state shares one title, formatted with the SSID.
        case CONNECTING_IPADDR:
        case CONNECTING_AUTH:
        case CONNECTING:
        case CHECKING:
        case LOGINING:
            titleText = this.getString(
                    R.string.notify_connecting, ssid);
            iconResource = R.drawable.notify_connected;
            break;
        case CONNECTED:
            ConnectStatus info = connectionManager.getConnectInfo();
            if (info.errorCode == ConnectStatus.STATE_OK) {
                if (!info.isAuthenticated()) {
                    iconResource = R.drawable.notify_unauthenticated;
                    titleText = this.getString(
                            R.string.notify_need_auth,
                            ssid);
                } else {
                    iconResource = R.drawable.notify_connected;
                    titleText = ssid;
                }
            } else {
                // When the error code is not STATE_OK, only STATE_UNREACHABLE and STATE_RISK set
                // an icon; any other state leaves it at 0, so nothing is shown.
                if (info.state == ConnectStatus.STATE_UNREACHABLE) {
                    iconResource = R.drawable.notify_check_failed_1;
                    titleText = this.getString(
                            R.string.notify_check_failed_1,
                            ssid);
                } else if (info.state == ConnectStatus.STATE_RISK) {
                    iconResource = R.drawable.notify_check_failed_2;
                    titleText = this.getString(
                            R.string.notify_check_failed_2, ssid);
                }
            }
            break;
        }

        if (iconResource != 0 && !TextUtils.isEmpty(titleText)) {
            boolean disableDisplay = PrefsUtil
                    .getBoolean(
                            this,
                            "disable_notification_and_floater",
                            false);
            // These are the same conditions as in updateFloaterState: disabled display, a missing
            // show_floater_switch or a false value all route to the plain notification instead of
            // the floater.
            if (this == null
                    || disableDisplay
                    || !PrefsUtil
                            .hasKey(this,
                                    "show_floater_switch")
                    || !PrefsUtil
                            .getBoolean(this,
                                    "show_floater_switch",
                                    false)) {
                FloaterManager.getInstance(this).showNotification(iconResource,
                        titleText);
            } else {
                FloaterManager.getInstance(this).showFloater(iconResource,
                        titleText);
            }

        }
    }

    public NotificationHelper getNotificationHelper() {
        // Created lazily, so callers get a helper even before onCreate has assigned one.
        if (notificationHelper == null) {
            notificationHelper = new NotificationHelper(this);
        }
        return notificationHelper;
    }

    public NotificationManager getNotificationManager() {
        return getNotificationHelper().getManager();
    }

    public WifiProxy getConnectionManager() {
        return connectionManager;
    }

}
