/*
 * Downloads an APK in the background into a temporary file. It resumes from the file's current
 * length with an HTTP Range request, retries after growing pauses, and renames the file to the
 * final path once the task reports it complete. Progress percentages travel from the worker
 * through publishProgress to onProgress, which posts them to the handler and stores them on the
 * task. When the work ends, onDownloadFinished posts a result message unless cancel was called.
 * cancel only sets a volatile flag that the read loop and the retry loop check, so a running read
 * stops at the next buffer.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.u360.lightapp.download.DownloadService;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ApkDownloadTask extends AsyncTask<Object, Object, Object> {
    private Context context;
    private Handler handler;
    private DownloadTask task;
    /**
     * Written by cancel on the caller's thread and read by the worker thread, which is why it is
     * volatile.
     */
    private volatile boolean cancelled;
    private int progress;
    private boolean storageFull;

    public ApkDownloadTask(Context context, DownloadTask task, Handler handler) {
        this.storageFull = false;
        this.cancelled = false;
        this.context = context;
        this.handler = handler;
        this.task = task;
        this.cancelled = false;
        progress = 0;
    }

    /**
     * Returns the final APK path on success, or when the file was already downloaded. Returns null
     * when the URL is empty, the size is 0, free space is short, the task was cancelled, or five
     * attempts failed. Rejecting a zero size up front also keeps the percentage divisions below
     * from dividing by zero.
     */
    protected String download(String... params) {
        String result = null;
        long totalSize = task.getTotalSize();
        boolean trying = true;

        if (!TextUtils.isEmpty(task.getUrl()) && totalSize != 0) {
            File rootFile = new File(task.getApkPath()).getParentFile();
            if (!rootFile.exists()) {
                rootFile.mkdirs();
            }
            result = task.getApkPath();
            File apkFile = new File(result);

            if (!DownloadService.isDownloaded(context, task)) {
                // Requires the file size plus a 5242880-byte (5 MiB) margin to be free. Otherwise
                // nothing is fetched and onDownloadFinished reports the storage case.
                if (ToastUtils.getAvailableSpace() > totalSize + 5242880l) {
                    String tempPath = task.getTempPath();
                    File tempFile = new File(tempPath);
                    trying = true;
                    int maxRetry = 5;
                    int currentTry = 0;

                    // Allows five attempts at most. After failure n the pause is 1000 * n * n ms,
                    // giving 1 s, 4 s, 9 s, 16 s and 25 s, and the check at the top ends the loop
                    // once n reaches 5.
                    while (!cancelled && trying) {
                        if (currentTry >= maxRetry) {
                            result = null;
                            break;
                        }

                        trying = false;

                        try {
                            long downloaded = 0;
                            byte[] buffer = new byte[30720];
                            boolean appendFlag = false;
                            int percentage = 0;

                            // An existing partial file sets the resume point. For example, 512000
                            // bytes of 2048000 gives 25 as the first reported percentage.
                            if (tempFile.exists() && (downloaded = tempFile.length()) > 0) {
                                appendFlag = true;
                                percentage = (int) (100l * downloaded / totalSize);
                                if (percentage < 0) {
                                    percentage = 0;
                                } else if (percentage > 100) {
                                    percentage = 100;
                                }
                            }

                            publishProgress(new Integer[]{percentage});
                            String href = task.getUrl();
                            HttpURLConnection conn = (HttpURLConnection) new URL(href).openConnection();
                            conn.setConnectTimeout(5000);
                            conn.setRequestMethod("GET");
                            if (appendFlag) {
                                // Asks for everything from the first byte not yet on disk, for
                                // example "bytes=512000-".
                                conn.setRequestProperty("Range", "bytes=" + downloaded + "-");
                            }

                            // 服务器不支持断点续传时返回整个文件，从头写起
                            if (appendFlag && conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                                appendFlag = false;
                                downloaded = 0;
                            }

                            DataInputStream inputStream = new DataInputStream(conn.getInputStream());
                            FileOutputStream outputStream = new FileOutputStream(tempFile, appendFlag);

                            int length;
                            int newPercentage;
                            // newPercentage holds the value last compared against, so a message is
                            // published only when the integer percentage rises. Several small
                            // reads within one percent post nothing.
                            for (newPercentage = 0; !cancelled && (length = inputStream.read(buffer, 0, buffer.length)) != -1; newPercentage = percentage) {
                                outputStream.write(buffer, 0, length);
                                downloaded += length;
                                percentage = (int) (100l * downloaded / totalSize);
                                if (percentage > newPercentage) {
                                    publishProgress(new Integer[]{percentage});
                                }
                            }

                            inputStream.close();
                            outputStream.close();
                            System.gc();
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }

                        // Completion is judged only by the temp file's length after the attempt.
                        // If an exception interrupts the stream, the bytes already written are
                        // kept for the next resume.
                        if (task.isComplete(tempFile.length())) {
                            tempFile.renameTo(apkFile);
                        } else {
                            trying = true;
                            ++currentTry;
                            long pause = (long) (1000 * currentTry * currentTry);
                            try {
                                Thread.sleep(pause);
                            } catch (Exception exception) {
                                // ignored
                            }
                        }
                    }

                    // cancelled or out of retries before the file was complete
                    if (trying) {
                        result = null;
                    }

                } else {
                    storageFull = true;
                    result = null;
                }
            }
        }

        return result;
    }

    /**
     * Runs on the UI thread with download's result. A storage shortage posts message 8 with arg1
     * 0. Otherwise, if the task was not cancelled, an existing file posts message 9 and any other
     * outcome posts 8 with arg1 1. A cancelled task posts nothing unless storage was short.
     */
    protected void onDownloadFinished(String apkName) {
        Message localMessage;
        if (storageFull) {
            ToastUtils.showToast(context, "下载失败，SD卡存储空间不足");
            storageFull = false;
            localMessage = handler.obtainMessage(8);
            localMessage.obj = task;
            localMessage.arg1 = 0;
            handler.sendMessage(localMessage);
        } else if (!cancelled) {
            if (!TextUtils.isEmpty(apkName) && new File(apkName).exists()) {
                localMessage = handler.obtainMessage(9);
                localMessage.obj = task;
                handler.sendMessage(localMessage);
            } else {
                localMessage = handler.obtainMessage(8);
                localMessage.obj = task;
                localMessage.arg1 = 1;
                handler.sendMessage(localMessage);
            }
        }
    }

    public void cancel() {
        cancelled = true;
    }

    /**
     * Runs on the UI thread for each publishProgress call. Updates that arrive after cancel are
     * dropped, so the handler and the task stop receiving progress.
     */
    protected void onProgress(Integer... params) {
        int percentage;
        Message localMessage;
        if (!cancelled) {
            localMessage = handler.obtainMessage(4);
            percentage = params[0];
            localMessage.arg1 = percentage;
            progress = percentage;
            handler.sendMessage(localMessage);
            task.setProgress(progress);
        }
    }

    public String getName() {
        return task.getName();
    }

    @Override
    protected Object doInBackground(Object... objs) {
        return download((String[]) objs);
    }

    @Override
    protected void onPostExecute(Object result) {
        onDownloadFinished((String) result);
    }

    @Override
    protected void onProgressUpdate(Object... objs) {
        onProgress((Integer[]) objs);
    }
}
