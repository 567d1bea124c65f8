/*
 * Fetches the reload action of the loading view held by the listener and runs it synchronously on
 * whichever thread runs this.
 */
package unnamed;

import cn.u360.lightapp.ui.OnlineLoadingView;

/**
 * Runs the loading view's reload once the loading state is showing.
 */
final class ShowLoadingRunnable implements Runnable {
    private final ViewClickListener listener;

    ShowLoadingRunnable(ViewClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        OnlineLoadingView.getReload(listener.view).run();
    }
}
