/*
 * Handles the result of an automatic APK install. On failure it asks the system to open the
 * downloaded file as an Android package so the user can install it by hand. On success it shows a
 * short toast.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

class ApkInstallCallback
        implements InstallResultCallback {

    final DownloadTask parent;
    /**
     * Read only on the failure path, to build the install Uri.
     */
    private final String filePath;
    private final Context context;

    ApkInstallCallback(DownloadTask downloadTask, String filePath, Context context) {
        this.parent = downloadTask;
        this.filePath = filePath;
        this.context = context;
    }

    @Override
    public void onResult(boolean result) {
        //自动安装失败则弹出对话框
        if (!result) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Needed because the given context may not be an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // From Android 7 on, another app may only read the APK through a content Uri.
            File file = new File(this.filePath);
            Uri uri = Build.VERSION.SDK_INT >= 24
                    ? FileProvider.getUriForFile(context, "cn.allfreewifi.android.fileprovider", file) : Uri.fromFile(file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            context.startActivity(intent);
        } else if (context != null) {
            // Any exception from the toast is swallowed, so the callback never fails here.
            try {
                ToastUtils.showToast(this.context, "游戏已安装成功！");
            } catch (Exception e) {
            }
        }
    }
}
