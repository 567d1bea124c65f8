package unnamed;

public abstract interface DownloadCallback {
    public abstract void onStarted(WifiNetwork network);

    public abstract void onFinished(WifiNetwork network);
}
