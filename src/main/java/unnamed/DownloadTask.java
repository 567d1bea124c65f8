/*
 * Describes one APK download by name, URL and expected size, and derives its final and temporary
 * paths on external storage. isComplete compares a downloaded length with the expected size.
 * install runs "pm install -r" on a background thread and posts the outcome to the main thread
 * through ApkInstallCallback.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.Serializable;

/**
 * One light-app APK to download: it is written to a temp file beside the APK and renamed when
 * complete.
 */
public class DownloadTask implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String name;
    private final String url;
    private final long totalSize;
    private int progress;

    public DownloadTask(String name, String url, long totalSize) {
        this.name = name;
        this.url = url;
        this.totalSize = totalSize;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public String getApkPath() {
        // The name goes into the path unchanged. For example, the name "game" gives a path ending
        // in "/apk/game.apk".
        return FileUtil.getSdCardPath() + "/u360/apk/" + name + ".apk";
    }

    public String getTempPath() {
        return getApkPath() + ".tmp";
    }

    public boolean isComplete(long length) {
        // Only an exact match counts, so a length larger than totalSize is not complete either.
        return length == totalSize;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * Tries a silent install off the main thread, then reports to ApkInstallCallback on it.
     */
    public void install(final Context context) {
        final String apkPath = getApkPath();
        final InstallResultCallback callback = new ApkInstallCallback(this, apkPath, context);
        // The handler is bound to the main looper, so the callback runs on the main thread
        // whatever thread calls install.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean installed = false;
                try {
                    // waitFor blocks this worker thread until pm exits, and exit code 0 means
                    // installed. A non-zero exit and an exception from exec both leave the result
                    // false.
                    installed = Runtime.getRuntime().exec(new String[]{"pm", "install", "-r", apkPath}).waitFor() == 0;
                } catch (Exception e) {
                    // not allowed here: the user installs it
                }
                // The result is copied into a final local so that the posted Runnable can read it.
                final boolean result = installed;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(result);
                    }
                });
            }
        }).start();
    }
}
