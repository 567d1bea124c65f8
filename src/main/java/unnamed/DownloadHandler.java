package unnamed;

import android.os.Handler;
import android.os.Message;

import cn.u360.lightapp.download.DownloadService;

public class DownloadHandler extends Handler {
    final DownloadService service;

    /**
     * The implicit no-argument Handler constructor binds to the constructing thread's looper, so
     * that thread must have one.
     */
    public DownloadHandler(DownloadService downloadservice) {
        service = downloadservice;
    }

    @Override
    public void handleMessage(Message message) {
        // Messages whose obj has the wrong type are ignored.
        switch (message.what) {
            default:
                break;

            case 9: // '\t'
                if (message.obj instanceof DownloadTask) {
                    DownloadService.handleTask(service, (DownloadTask) message.obj);
                    return;
                }
                break;

            case -1:
                if (message.obj instanceof String) {
                    DownloadService.handleText(service, (String) message.obj);
                    return;
                }
                break;

            case 4: // '\004'
                DownloadService.handleCode(service, message.arg1);
                return;

            case 8: // '\b'
                if (message.obj instanceof DownloadTask) {
                    // arg1 0 reports the task result as false; any other value reports it as true.
                    if (message.arg1 == 0) {
                        DownloadService.handleTaskResult(service, (DownloadTask) message.obj, false);
                        return;
                    } else {
                        DownloadService.handleTaskResult(service, (DownloadTask) message.obj, true);
                        return;
                    }
                }
                break;
        }
    }
}
