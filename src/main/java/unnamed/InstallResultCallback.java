/*
 * Receives the outcome of DownloadTask.install on the main thread.
 */
package unnamed;

public interface InstallResultCallback {
    /**
     * true when the APK was installed without asking the user.
     */
    void onResult(boolean result);
}
