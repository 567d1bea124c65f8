/*
 * Runs APK downloads for light apps as a started service. onStartCommand takes a DownloadTask from
 * the task extra, keys it by URL in running, and starts an ApkDownloadTask that is given the
 * DownloadHandler. The static methods onDownloaded, onDownloadFailed, showProgress and showText
 * act on the service instance passed to them. finish drops a task from running and, once none is
 * left, cancels the progress notification and stops the service; onDestroy cancels whatever is
 * still running.
 */
package cn.u360.lightapp.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import java.io.File;
import java.util.HashMap;

import unnamed.ApkDownloadTask;
import unnamed.DownloadHandler;
import unnamed.DownloadTask;
import unnamed.ToastUtils;

/**
 * Downloads the light-app APK given in the "task" extra, shows its progress and installs it when
 * done. A task whose URL is already downloading is not started twice.
 */
public class DownloadService extends Service {
    public static final String EXTRA_TASK = "task";
    /**
     * One notification id is shared by all downloads, so progress from several tasks replaces the
     * same notification.
     */
    private static final int NOTIFY_ID = 360;
    private static final String CHANNEL_ID = "lightapp_download";

    /**
     * Keyed by task URL. An entry lives from the start of its download until finish removes it,
     * and an empty map means the service may stop.
     */
    private final HashMap<String, ApkDownloadTask> running = new HashMap<String, ApkDownloadTask>();
    private DownloadHandler handler;

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new DownloadHandler(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or a missing extra leaves task null, and the command then does nothing.
        DownloadTask task = intent == null ? null : (DownloadTask) intent.getSerializableExtra(EXTRA_TASK);
        if (task != null) {
            if (running.containsKey(task.getUrl())) {
                // A second request for a URL already in running only posts a message with what -1
                // through the handler; no second download starts.
                handler.obtainMessage(-1, task.getName() + " 正在下载").sendToTarget();
            } else {
                ApkDownloadTask download = new ApkDownloadTask(this, task, handler);
                running.put(task.getUrl(), download);
                download.execute(new String[0]);
            }
        }
        // The system is not asked to restart the service with a null intent after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        for (ApkDownloadTask download : running.values()) {
            download.cancel();
        }
        super.onDestroy();
    }

    public static boolean isDownloaded(Context context, DownloadTask task) {
        File apk = new File(task.getApkPath());
        // The task counts as downloaded only when the file at getApkPath exists and isComplete
        // accepts its current length.
        return apk.exists() && task.isComplete(apk.length());
    }

    public static void onDownloaded(DownloadService service, DownloadTask task) {
        // The task leaves running before install starts. If it was the last one, stopSelf has
        // already been called by then.
        service.finish(task);
        task.install(service.getApplicationContext());
    }

    /**
     * notify is false when the user was already told why (no room on the SD card).
     */
    public static void onDownloadFailed(DownloadService service, DownloadTask task, boolean notify) {
        service.finish(task);
        if (notify) {
            ToastUtils.showToast(service, task.getName() + " 下载失败");
        }
    }

    public static void showProgress(DownloadService service, int progress) {
        NotificationManager manager = (NotificationManager) service.getSystemService(NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists leaves it in place, so from Android O on it
            // is created on every progress update.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "下载",
                    NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(service, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(service);
        }
        builder.setSmallIcon(android.R.drawable.stat_sys_download).setContentTitle("正在下载")
                .setContentText(progress + "%").setProgress(100, progress, false).setOngoing(true);
        manager.notify(NOTIFY_ID, builder.getNotification());
    }

    public static void showText(DownloadService service, String text) {
        ToastUtils.showToast(service, text);
    }

    private void finish(DownloadTask task) {
        running.remove(task.getUrl());
        // Only the last task to finish clears the notification and stops the service. With two
        // downloads, the first to finish leaves both in place.
        if (running.isEmpty()) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(NOTIFY_ID);
            stopSelf();
        }
    }
}
