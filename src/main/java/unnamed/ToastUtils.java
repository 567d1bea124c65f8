/*
 * Short-toast helpers plus a free-space query for external storage; all static, with no state.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.widget.Toast;

public class ToastUtils {

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId, int duration) {
        Toast.makeText(context, resId, duration).show();
    }

    /** Bytes free on the SD card; 0 when it is not mounted. */
    public static long getAvailableSpace() {
        if (!FileUtil.isSdCardMounted()) {
            return 0;
        }
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // The cast to long comes before the multiplication so large cards don't overflow int:
        // 1,000,000 blocks of 4096 bytes is 4,096,000,000.
        return (long) stat.getAvailableBlocks() * stat.getBlockSize();
    }

    private ToastUtils() {
    }
}
