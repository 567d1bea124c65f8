/*
 * Two-method listener that receives an AccessPoint at the start and at the finish.
 */
package unnamed;

public abstract interface DownloadCallback {
    public abstract void onStarted(AccessPoint network);

    public abstract void onFinished(AccessPoint network);
}
