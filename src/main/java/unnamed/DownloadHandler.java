/*
 * Routes messages posted to this handler to static callbacks on the DownloadService it was built
 * with, choosing the callback by message.what. Cases that need a payload check its type first. A
 * message whose obj is not a DownloadTask or String falls to a break and is dropped without
 * effect.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import cn.u360.lightapp.download.DownloadService;

public class DownloadHandler extends Handler {
    final DownloadService service;

    public DownloadHandler(DownloadService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message message) {
        // Codes not listed here end at default and do nothing. So do listed codes that carry a
        // payload of the wrong type.
        switch (message.what) {
            default:
                break;

            case 9:
                if (message.obj instanceof DownloadTask) {
                    DownloadService.onDownloaded(service, (DownloadTask) message.obj);
                    return;
                }
                break;

            case -1:
                if (message.obj instanceof String) {
                    DownloadService.showText(service, (String) message.obj);
                    return;
                }
                break;

            case 4:
                // arg1 carries the progress value. This case never reads obj, so it runs for any
                // payload.
                DownloadService.showProgress(service, message.arg1);
                return;

            case 8:
                if (message.obj instanceof DownloadTask) {
                    // arg1 0 ends the task without a toast (the user was already told why); any other value shows one.
                    if (message.arg1 == 0) {
                        DownloadService.onDownloadFailed(service, (DownloadTask) message.obj, false);
                        return;
                    } else {
                        DownloadService.onDownloadFailed(service, (DownloadTask) message.obj, true);
                        return;
                    }
                }
                break;
        }
    }
}
