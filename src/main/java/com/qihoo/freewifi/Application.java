/*
 * Sets up process-wide state when the app starts, and the same code runs in both the UI process
 * and the service process. onCreate stores the singleton first, then runs these steps in order:
 * the init task, security migration, services, the image loader and statistics. Most steps branch
 * on isServiceProcess, which finds the current process name once and caches it in a static field.
 * loadDebugConfig can replace the endpoint strings and debug flags held as static fields in
 * ApiClient, JsonUtil, ActivityConfig and AppConfig. The Volley queue built in initServices is
 * exposed through getRequestQueue.
 */
package com.qihoo.freewifi;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.qihoo.freewifi.service.WifiService;
import com.qihoo.freewifi.utils.SecurityUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import unnamed.AppConfig;
import unnamed.ActivityConfig;
import unnamed.ApiClient;
import unnamed.FileUtil;
import unnamed.HeartbeatManager;
import unnamed.InitRunnable;
import unnamed.JsonUtil;
import unnamed.LocationHelper;
import unnamed.Logger;
import unnamed.ServiceBootstrap;
import unnamed.Statistics;
import unnamed.WifiServiceManager;

public class Application extends android.app.Application {

    private static final String TAG = Application.class.getSimpleName();

    /**
     * 实例化一次
     */
    private static Application instance;

    /**
     * Name of the current process, filled lazily by getProcessName. It stays null if no running
     * process matches our pid, so a later call repeats the lookup.
     */
    private static String processName;

    public static String getTag() {
        return TAG;
    }

    /**
     * Returns null until onCreate has run. initImageLoader depends on it, because it builds its
     * downloader from getInstance().
     */
    public static Application getInstance() {
        return instance;
    }

    // 从本应用私有目录下的 dbgmode.txt 读取调试用的主机地址和开关（其他应用不能写入该目录）
    public void loadDebugConfig() {
        // No setting is applied unless external storage is mounted, even though the file itself is
        // read from internal storage.
        if (!FileUtil.isSdCardMounted()) {
            return;
        }

        File debugModeFile = new File(getFilesDir(), "dbgmode.txt");
        if (!debugModeFile.exists()) {
            return;
        }

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(debugModeFile);
            BufferedReader reader = new BufferedReader(new InputStreamReader(fis));

            String val;
            String line;
            // Each line is one key=value setting. Unknown keys are ignored. A repeated key
            // overwrites the earlier value, so the last line wins.
            while ((line = reader.readLine()) != null) {

                // readLine already drops line terminators; these calls also remove every space,
                // including spaces inside the value, so "apihost = foo" is read as host "foo".
                line = line.replace("\n", "");
                line = line.replace("\r", "");
                line = line.replace(" ", "");

                if (line.startsWith("apihost=")) {

                    val = line.substring("apihost=".length());
                    // substring never returns null here. An empty value such as "apihost=" leaves
                    // the default URLs unchanged.
                    if (val != null && val.length() > 0) {
                        // One host value sets the API URL in both ApiClient and JsonUtil.
                        ApiClient.apiUrl = String.format("http://%s/intf.php", val);
                        JsonUtil.apiUrl = String.format("http://%s/intf.php", val);
                    }
                } else if (line.startsWith("webhost=")) {

                    val = line.substring("webhost=".length());
                    if (val != null && val.length() > 0) {
                        ApiClient.webUrl = String.format("http://%s/", val);
                        ActivityConfig.activityUrl = String.format("http://%s/activity/newyear2015", val);
                    }
                } else if (line.startsWith("stathost=")) {

                    val = line.substring("stathost=".length());
                    if (val != null && val.length() > 0) {
                        ApiClient.statsUrl = String.format("http://%s/intf.php", val);
                    }
                } else if (line.startsWith("capihost=")) {

                    val = line.substring("capihost=".length());
                    if (val != null && val.length() > 0) {
                        JsonUtil.capiUrl = String.format("http://%s/intf.php", val);
                    }
                } else if (line.startsWith("hapihost=")) {

                    val = line.substring("hapihost=".length());
                    if (val != null && val.length() > 0) {
                        // One host yields two base paths, one ending in /h/ and one ending in /d/.
                        JsonUtil.hapiUrlH = String.format("http://%s/h/", val);
                        JsonUtil.hapiUrlD = String.format("http://%s/d/", val);
                    }
                } else if (line.startsWith("dbg_ua=")) {

                    val = line.substring("dbg_ua=".length());
                    // Any value that starts with "true", for example "true1", turns the flag on.
                    // Any other value, including an empty one, turns it off explicitly, whereas
                    // the host keys keep their defaults when empty.
                    if (val.startsWith("true")) {
                        AppConfig.debugUa = true;
                    } else {
                        AppConfig.debugUa = false;
                    }
                } else if (line.startsWith("dbg_miop=")) {

                    val = line.substring("dbg_miop=".length());
                    if (val.startsWith("true")) {
                        AppConfig.debugMiop = true;
                    } else {
                        AppConfig.debugMiop = false;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Only the underlying stream is closed; the reader wraps it and holds no other file
            // handle.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before every other step, because later steps call getInstance().
        instance = this;

        runInitTasks();

        try {
            // Failures here are swallowed so the rest of startup still runs; initSecurity runs
            // either way.
            new SecurityUtils();
        } catch (Throwable e) {
            // do nothing
        }
        initSecurity();

        initServices();
        try {
            // Catches Throwable so that an image-loader failure cannot skip initStatistics.
            initImageLoader(getApplicationContext());
        } catch (Throwable e) {
            // do nothing
        }
        initStatistics();
    }

    private void runInitTasks() {
        // In the UI process the task runs on a new thread so onCreate is not blocked. In the
        // service process it runs synchronously, finishing before security and service setup.
        Runnable run = new InitRunnable(this);
        if (!isServiceProcess(this)) {
            new Thread(run).start();
        } else {
            run.run();
        }
    }

    private void initStatistics() {
        Statistics.init("YOUR_APP_ID", "YOUR_APP_KEY", "YOUR_APP_SECRET");
    }

    private void initServices() {
        // Created in every process. getRequestQueue returns null until this line has run.
        requestQueue = Volley.newRequestQueue(this);

        // The UI process starts location tracking, starts WifiService and initialises
        // WifiServiceManager. The service process only runs ServiceBootstrap.
        if (!isServiceProcess(this)) {
            LocationHelper.init(this);
            try {
                startService(new Intent(this, WifiService.class));
            } catch (Throwable e) {
                // do nothing
            }

            WifiServiceManager.init(this);
        } else {
            try {
                ServiceBootstrap.init(this);
            } catch (Throwable e) {
                // do nothing
            }
        }
    }

    private void initSecurity() {
        HeartbeatManager.migrateHeartbeat(this);
    }

    public void bindWifiService() {
        Logger.debug(TAG, "bindService");
        WifiServiceManager.bindWifiService(this);
    }

    public boolean isServiceBound() {
        return WifiServiceManager.isServiceBound();
    }

    // 未绑定时通过 am 命令启动服务（失败则用 startService），然后绑定
    public void startWifiService() {
        // Does nothing when the service is already bound.
        if (!isServiceBound()) {
            try {
                // Launches the service through the activity-manager shell command. The fallback
                // startService runs only if exec itself throws; the command's exit status is not
                // checked.
                Runtime.getRuntime()
                        .exec("am startservice --user 0 -n cn.allfreewifi.android/com.qihoo.freewifi.service.WifiService");
            } catch (Throwable e) {
                try {
                    startService(new Intent(getInstance(), WifiService.class));
                } catch (Throwable e2) {
                    // do nothing
                }
            }
            // Binds after either start attempt, whether or not that attempt succeeded.
            bindWifiService();
        }
    }

    public static boolean isServiceProcess(Context context) {
        // If the process name cannot be found, the result is null, and the process is then treated
        // as the UI process.
        return "cn.allfreewifi.android.service".equals(getProcessName(context));
    }

    private static String getProcessName(Context context) {
        // Checks twice around the lock so only one thread walks the process list.
        if(processName == null) {
            synchronized (Application.class) {
                if(processName == null) {
                    int pid        = Process.myPid();
                    ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
                    List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();
                    for(ActivityManager.RunningAppProcessInfo processInfo : runningAppProcesses) {
                        // The running process whose pid equals ours gives the name.
                        if(processInfo.pid == pid) {
                            processName = processInfo.processName;
                            break;
                        }
                    }
                }
            }
        }

        return processName;
    }


    private RequestQueue requestQueue;
    public RequestQueue getRequestQueue() {
        return requestQueue;
    }
    public static void initImageLoader(Context context) {
        // Uses 3 download threads, LIFO order so the most recently requested images load first,
        // and a disk cache of 50 × 1024 × 1024 = 52,428,800 bytes with MD5-hashed file names.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(3)
                .imageDownloader(new BaseImageDownloader(getInstance()))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024) // 50 Mb
                .tasksProcessingOrder(QueueProcessingType.LIFO).build();
        ImageLoader.getInstance().init(config);
    }
}
