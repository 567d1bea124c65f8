package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

class ApkInstallCallback
        implements InstallResultCallback {

    final DownloadTask2 parent;
    private final String filePath;
    private final Context context;

    ApkInstallCallback(DownloadTask2 downloadTask, String filePath, Context context) {
        this.parent = downloadTask;
        this.filePath = filePath;
        this.context = context;
    }

    @Override
    public void onResult(boolean result) {
        //自动安装失败则弹出对话框
        if (!result) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setFlags(268435456);
            intent.setDataAndType(Uri.fromFile(new File(this.filePath)), "application/vnd.android.package-archive");
            context.startActivity(intent);
        } else if (context != null) {
            try {
                ToastUtils.showToast(this.context, "游戏已安装成功！");
            } catch (Exception e) {
            }
        }
    }
}
