/*
 * Runs Application.loadDebugConfig on the application it was given. The caller decides which
 * thread the runnable runs on.
 */
package unnamed;

import com.qihoo.freewifi.Application;

/**
 * The application's start tasks: reads the debug setting that points the app at another host.
 */
public class InitRunnable implements Runnable {
    private final Application application;

    public InitRunnable(Application application) {
        this.application = application;
    }

    @Override
    public void run() {
        application.loadDebugConfig();
    }
}
